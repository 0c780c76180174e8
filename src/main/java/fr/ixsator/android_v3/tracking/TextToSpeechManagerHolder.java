/*
 * Holds the single TextToSpeechManager, created the first time getInstance touches this class.
 */
package fr.ixsator.android_v3.tracking;

class TextToSpeechManagerHolder {
    static final TextToSpeechManager instance = new TextToSpeechManager();
}
