/* Stand-in for pocketsphinx-android's RecognitionListener: the callbacks through which heard speech enters the app. */
package edu.cmu.pocketsphinx;

/**
 * Lacks pocketsphinx's onError and onTimeout.
 */
public interface RecognitionListener {

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);
}
