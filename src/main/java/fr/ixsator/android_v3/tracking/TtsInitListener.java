/*
 * Receives the engine's init result for TextToSpeechManager and writes the manager's ready flag
 * directly. On success it switches to the device's current locale when the engine reports that
 * locale available (a non-negative result), then sets pitch 1.2 and speech rate 1.8. Any other
 * status leaves ready false.
 */
package fr.ixsator.android_v3.tracking;

import android.speech.tts.TextToSpeech;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {

    final TextToSpeechManager manager;

    TtsInitListener(TextToSpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int status) {
    	LoggerFactory.createNullLogger().log("manager", "TTS status " + status);
        if (status == TextToSpeech.SUCCESS) {
            manager.ready = true;
            Locale lang = AppRegistry.main.context.getResources().getConfiguration().locale;
            if(manager.engine.isLanguageAvailable(lang) >= 0) {
                manager.engine.setLanguage(lang);
            }
            manager.engine.setPitch(1.2f);
            manager.engine.setSpeechRate(1.8f);
        } else {
            manager.ready = false;
        }
    }

}
