/*
 * Holds a TextToSpeechManager and a string so that running it later speaks that string.
 */
package fr.ixsator.android_v3.tool;

import fr.ixsator.android_v3.tracking.TextToSpeechManager;

class TrackingCommandRunnable
  implements Runnable
{
  private final String value;
  private final TextToSpeechManager tracking;
  
  TrackingCommandRunnable(TextToSpeechManager paramTrackingHelper, String paramString)
  {
    this.tracking = paramTrackingHelper;
    this.value = paramString;
  }
  
  @Override
  public void run()
  {
    this.tracking.speak(this.value);
  }
}
