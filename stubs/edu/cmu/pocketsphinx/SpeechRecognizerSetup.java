/* Stand-in for pocketsphinx-android's SpeechRecognizerSetup: takes the model settings and makes the recognizer. */
package edu.cmu.pocketsphinx;

import java.io.File;

public class SpeechRecognizerSetup {

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    /**
     * The model file is ignored here. pocketsphinx-android stores it for the recognizer.
     */
    public SpeechRecognizerSetup setAcousticModel(File model) {
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        return this;
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        return this;
    }

    public SpeechRecognizer getRecognizer() {
        return new SpeechRecognizer();
    }
}
