/*
 * Stand-in for pocketsphinx-android's SpeechRecognizer. It cannot hear: there is no microphone
 * or decoder here. It keeps the named searches and the one it listens with; heard speech reaches
 * the app only through its RecognitionListener callbacks.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SpeechRecognizer {
    private final Set<String> searches = new HashSet<String>();
    private String searchName;

    /**
     * Ignores the listener; pocketsphinx registers it.
     */
    public void addListener(RecognitionListener listener) {
    }

    public void addGrammarSearch(String name, File file) {
        searches.add(name);
    }

    public void startListening(String name) {
        if (!searches.contains(name))
            throw new IllegalArgumentException("no search " + name);
        searchName = name;
    }

    public void stop() {
        searchName = null;
    }

    /** The search it listens with, or null when stopped. */
    public String getSearchName() {
        return searchName;
    }
}
