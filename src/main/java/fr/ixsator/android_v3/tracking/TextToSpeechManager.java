/*
 * Wraps an Android TextToSpeech engine in one shared instance, obtained through getInstance.
 * initialize creates the engine, and TtsInitListener sets ready and configures it once the engine
 * reports success. speak queues text only after that; before then it logs and drops the text.
 */
package fr.ixsator.android_v3.tracking;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import fr.ixsator.android_v3.logging.LoggerFactory;

public class TextToSpeechManager {
	TextToSpeech engine = null;
    boolean ready = false;
    private TextToSpeech.OnInitListener listener = new TtsInitListener(this);

    public static TextToSpeechManager getInstance() {
        return TextToSpeechManagerHolder.instance;
    }

    TextToSpeechManager() {}

    public void initialize(Context context) {

        try {
        	engine = new TextToSpeech(context, listener);
        	LoggerFactory.createNullLogger().log("manager", "TTS instance " );
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void speak(String text) {
        if(ready) {
        	engine.speak(text, TextToSpeech.QUEUE_ADD, null);
        } else {
        	LoggerFactory.createNullLogger().log("error", "TTS Not Initialized");
        }
    }

    public boolean isReady() {
        return ready;
    }

}
