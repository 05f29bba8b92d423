/*
 * Broadcast receiver that runs an offline pocketsphinx recognizer and answers a spoken question
 * about the time aloud in Russian. A "START" broadcast builds the text-to-speech engine, the hour
 * and minute word tables and the recognizer, then starts a digits grammar search. A "STOP"
 * broadcast shuts speech down and flips the shared listenState. Recognition callbacks loop through
 * switchSearch, which always stops the recognizer and restarts it only while listenState is 7. A
 * partial hypothesis containing a variant of the question triggers say(), and each final
 * hypothesis is rebroadcast as "SENDSTR" with the current minute prepended.
 */
package edu.cmu.What_Time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class BroadWork extends BroadcastReceiver implements
        RecognitionListener, TextToSpeech.OnInitListener {

    // 7 while listening is enabled, 8 once stopped
    static int listenState = 7;
    private static final String LOG = "myLogs";
    private static final String KWS_SEARCH_NAME = "wakeup";
    private static final String KEYPHRASE = "время";
    private static final String MENU_SEARCH = "menu";
    private static final String DIGITS_SEARCH = "digits";
    SpeechRecognizer recognizer;
    TextToSpeech tts;
    /**
     * Minute words keyed 0 to 59, filled in startListening; say() looks up Calendar.MINUTE here.
     */
    HashMap<Integer, String> arr;
    /**
     * Hour words keyed 0 to 24; Calendar.HOUR_OF_DAY yields only 0 to 23, so every lookup in say()
     * finds an entry.
     */
    HashMap<Integer, String> arr2;
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        Log.d(LOG, action);
        // State is reset to 7 before startListening, because its final switchSearch starts the
        // recognizer only when listenState is 7. Any action other than START or STOP is ignored.
        if (action.equals("START")) {
            listenState = 7;
            startListening();
        } else if (action.equals("STOP")) {
            stopListening();

        }
    }

    /**
     * Creates a new speech engine, new tables and a new recognizer on every call. mContext must
     * already be set, which onReceive does before calling this.
     */
    public void startListening() {
        Log.d(LOG, "StartService");
        tts = new TextToSpeech(mContext.getApplicationContext(), this);
        tts.setLanguage(Locale.US);
        arr = new HashMap<Integer, String>();
        arr2 = new HashMap<Integer, String>();
        arr.put(0, "ноль минут");
        arr.put(1, "одна минута");
        arr.put(2, "две минуты");
        arr.put(3, "три минуты");
        arr.put(4, "четыре минуты");
        arr.put(5, "пять минут");
        arr.put(6, "шесть минут");
        arr.put(7, "семь минут");
        arr.put(8, "восемь минут");
        arr.put(9, "девять минут");
        arr.put(10, "десять минут");
        arr.put(11, "одиннадцать минут");
        arr.put(12, "двенадцать минут");
        arr.put(13, "тринадцать минут");
        arr.put(14, "четырнадцать минут");
        arr.put(15, "пятнадцать минут");
        arr.put(16, "шестнадцать минут");
        arr.put(17, "семнадцать минут");
        arr.put(18, "восемнадцать минут");
        arr.put(19, "девятнадцать минут");
        arr.put(20, "двадцать минут");
        arr.put(21, "двадцать одна минута");
        arr.put(22, "двадцать две минуты");
        arr.put(23, "двадцать три минуты");
        arr.put(24, "двадцать четыре минуты");
        arr.put(25, "двадцать пять минут");
        arr.put(26, "двадцать шесть минут");
        arr.put(27, "двадцать семь минут");
        arr.put(28, "двадцать восемь минут");
        arr.put(29, "двадцать девять минут");
        arr.put(30, "тридцать минут");
        arr.put(31, "тридцать одна минута");
        arr.put(32, "тридцать две минуты");
        arr.put(33, "тридцать три минуты");
        arr.put(34, "тридцать четыре минуты");
        arr.put(35, "тридцать пять минут");
        arr.put(36, "тридцать шесть минут");
        arr.put(37, "тридцать семь минут");
        arr.put(38, "тридцать восемь минут");
        arr.put(39, "тридцать девять минут");
        arr.put(40, "сорок минут");
        arr.put(41, "сорок одна минута");
        arr.put(42, "сорок две минуты");
        arr.put(43, "сорок три минуты");
        arr.put(44, "сорок четыре минуты");
        arr.put(45, "сорок пять минут");
        arr.put(46, "сорок шесть минут");
        arr.put(47, "сорок семь минут");
        arr.put(48, "сорок восемь минут");
        arr.put(49, "сорок девять минут");
        arr.put(50, "пятьдесят минут");
        arr.put(51, "пятьдесят одна минута");
        arr.put(52, "пятьдесят две минуты");
        arr.put(53, "пятьдесят три минуты");
        arr.put(54, "пятьдесят четыре минуты");
        arr.put(55, "пятьдесят пять минут");
        arr.put(56, "пятьдесят шесть минут");
        arr.put(57, "пятьдесят семь минут");
        arr.put(58, "пятьдесят восемь минут");
        arr.put(59, "пятьдесят девять минут");


        arr2.put(0, "ноль часов");
        arr2.put(1, "один час");
        arr2.put(2, "два часа");
        arr2.put(3, "три часа");
        arr2.put(4, "четыре часа");
        arr2.put(5, "пять часов");
        arr2.put(6, "шесть часов");
        arr2.put(7, "семь часов");
        arr2.put(8, "восемь часов");
        arr2.put(9, "девять часов");
        arr2.put(10, "десять часов");
        arr2.put(11, "одиннадцать часов");
        arr2.put(12, "двенадцать часов");
        arr2.put(13, "тринадцать часов");
        arr2.put(14, "четырнадцать часов");
        arr2.put(15, "пятнадцать часов");
        arr2.put(16, "шестнадцать часов");
        arr2.put(17, "семнадцать часов");
        arr2.put(18, "восемнадцать часов");
        arr2.put(19, "девятнадцать часов");
        arr2.put(20, "двадцать часов");
        arr2.put(21, "двадцать один час");
        arr2.put(22, "двадцать два часа");
        arr2.put(23, "двадцать три часа");
        arr2.put(24, "двадцать четыре часа");


        File assetDir = null;
        try {
            // A failure to copy the model assets becomes an unchecked exception, so onReceive
            // aborts before any recognizer exists.
            assetDir = Assets.syncAssets(mContext.getApplicationContext());
        } catch (IOException e) {
            throw new RuntimeException("failed to synchronize assets", e);
        }

        // The acoustic model and dictionary paths are relative to the synced asset directory.
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(
                        new File(assetDir,
                                "models/hmm/msu_ru_nsh.cd_cont_1000_8gau_16000"))
                .setDictionary(
                        new File(assetDir, "models/lm/msu_ru_nsh.dic"))
                .setKeywordThreshold(1e-5f).getRecognizer();
        recognizer.addListener(this);
        File digitsGrammar = new File(assetDir, "models/grammar/digits.gram");
        recognizer.addGrammarSearch(DIGITS_SEARCH, digitsGrammar);

        // Starts the digits search through switchSearch, so listening begins only while
        // listenState is 7.
        switchSearch(DIGITS_SEARCH);
    }

    /**
     * Only sets listenState to 8 and releases text-to-speech. The recognizer keeps running until
     * the next switchSearch call, which then stops it without restarting.
     */
    public void stopListening() {
        Log.d(LOG, "stopListening");
        listenState = 8;
        Log.d(LOG, "stopListening" + listenState);
        // tts is null when STOP arrives on an object whose startListening never ran.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * The status is only logged; nothing waits for initialization.
     */
    @Override
    public void onInit(int status) {
        Log.d(LOG, "onInit");
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    /**
     * Restarting the digits search after each utterance keeps recognition looping until
     * listenState changes.
     */
    @Override
    public void onEndOfSpeech() {
        switchSearch(DIGITS_SEARCH);

    }

    /**
     * Matches the question by substring against the full phrase and several truncated variants of
     * its first word. After a match, the time is spoken and the search is restarted.
     */
    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        String text = hypothesis.getHypstr();
        Log.d(LOG, "Patrial " + text);
        String rest = "сколько время";
        String rest1 = "олька время";
        String rest2 = "сколь время";
        String rest3 = "коль время";
        String rest4 = "скольк время";
        if (text.contains(rest) || text.contains(rest1) || text.contains(rest4) || text.contains(rest2) || text.contains(rest3)) {
            say();
            switchSearch(DIGITS_SEARCH);
        }
    }

    /**
     * Prefixes the current minute to the final text, so minute 7 and hypothesis "abc" give "7
     * abc". The result is sent as a broadcast with action "SENDSTR" under extra "key".
     */
    @Override
    public void onResult(Hypothesis hypothesis) {
        Calendar calendar = Calendar.getInstance();
        int mins1 = calendar.get(Calendar.MINUTE);
        String minut = String.valueOf(mins1);
        String text2 = hypothesis.getHypstr();
        String text3 = minut + " " + text2;
        Intent intent = new Intent("SENDSTR");
        intent.putExtra("key", text3);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    private void switchS() {
        recognizer.stop();
    }

    /**
     * Stopping comes first, so any running search is ended. The restart happens only while
     * listenState is 7, which is how STOP takes effect.
     */
    private void switchSearch(String searchName) {
        Log.d(LOG, "Switch");
        recognizer.stop();
        Log.d(LOG, "zzz=" + listenState);
        if (listenState == 7) {
            recognizer.startListening(searchName);
        }
    }

    /**
     * At 14:05 this speaks arr2.get(14) + " " + arr.get(5). QUEUE_FLUSH drops any speech still
     * queued, so only the latest time is heard.
     */
    public void say() {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);
        String hourWords = arr2.get(hours);
        String minuteWords = arr.get(mins);
        tts.speak(hourWords + " " + minuteWords, TextToSpeech.QUEUE_FLUSH, null);
    }

}
