/*
 * Runs as a foreground service that holds a partial wake lock and listens continuously with a
 * PocketSphinx grammar search. When a partial hypothesis contains one of two fixed phrases, it
 * speaks the current hour and minute as Russian words through TextToSpeech. onCreate fills the two
 * phrase maps, syncs the recognizer assets and starts listening. Both onEndOfSpeech and a phrase
 * match restart the same search through switchSearch, so listening never stops while the service
 * lives. onResult broadcasts the current minute plus the final hypothesis, and onDestroy tears
 * down the recognizer and speech engine and then releases the wake lock.
 */
package edu.cmu.What_Time;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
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
import java.util.concurrent.TimeUnit;

public class Service1 extends Service implements RecognitionListener, TextToSpeech.OnInitListener
{
	private static final String LOG = "myLogs";
	/* Named searches allow to quickly reconfigure the decoder */
    private static final String DIGITS_SEARCH = "digits";
    /**
     * Maps each minute 0..59 to its Russian phrase, with the noun already in the right grammatical
     * form; say() looks up Calendar.MINUTE here, and that value always falls in this range.
     */
    HashMap<Integer, String> arr;
	/**
	 * Maps hours to their Russian phrases; say() looks up Calendar.HOUR_OF_DAY, which ranges
	 * 0..23.
	 */
	HashMap<Integer, String> arr2;
    TextToSpeech tts;
    NotificationManager nm;
    SpeechRecognizer recognizer;
    PowerManager pm;
	PowerManager.WakeLock wl;
	
	   @Override
	    public int onStartCommand(Intent intent, int flags, int startId)
        {
	       return super.onStartCommand(intent, flags, startId);
        }
	@Override
	public void onCreate() 
	{
		super.onCreate();
		pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so recognition continues;
		// it stays held until onDestroy releases it.
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
		wl.acquire();
	    BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.question);
		Log.d(LOG, "StartService");
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification noti = new NotificationCompat.Builder(this)
        .setContentTitle("Сколько время")
        .setContentText("Распознавание активно!!!")
        .build();
		int myID = 1200; 
		// Notification id 1200 differs from the 1201 used by Service2, so the two foreground
		// notifications do not replace each other.
		startForeground(myID, noti);
		tts = new TextToSpeech(this, this);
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
		
        try {
            // syncAssets copies the bundled model files to device storage and returns their
            // directory; an IOException becomes a RuntimeException, so the service fails to start
            // rather than run without a recognizer.
            File assetDir = Assets.syncAssets(getApplicationContext());
            setupRecognizer(assetDir);
        } catch (IOException e) {
            throw new RuntimeException("failed to synchronize assets", e);
        }
		}
	
	 private void setupRecognizer(File assetsDir) {
        File modelsDir = new File(assetsDir, "models");
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(new File(modelsDir, "hmm/msu_ru_nsh.cd_cont_1000_8gau_16000"))
                .setDictionary(new File(modelsDir, "lm/msu_ru_nsh.dic"))
                .setKeywordThreshold(1e-5f)
                
                .getRecognizer();
        recognizer.addListener(this);

        File digitsGrammar = new File(modelsDir, "grammar/digits.gram");
        // The grammar must be registered under DIGITS_SEARCH before switchSearch runs, because
        // startListening looks the search up by that name.
        recognizer.addGrammarSearch(DIGITS_SEARCH, digitsGrammar);
        switchSearch(DIGITS_SEARCH);
    }

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Log.d(LOG, "onDestroy");
		 try {
	        // Blocks the calling thread for three seconds before teardown; if interrupted, the
	        // stack trace is printed and teardown continues.
	        TimeUnit.SECONDS.sleep(3);
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    }
		recognizer.stop();
		if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
		// The null check plus resetting wl to null means the lock is released at most once.
		if (wl!=null)
	       {	 
				wl.release();
				wl=null;
	       } 
	}
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null means the service cannot be bound; it runs only through startService, as
		// Service2 does.
		return null;
	}

	@Override
	public void onInit(int status) 
	{
		 Log.d(LOG, "onInit");
        
		
	}

	/* Recognition callback*/
	@Override
	public void onBeginningOfSpeech() 
	{
	}

	@Override
	public void onEndOfSpeech() 
	{
		// Restarting the same search after every utterance keeps listening continuous.
		switchSearch(DIGITS_SEARCH);
		
	}

	@Override
	public void onPartialResult(Hypothesis hypothesis) 
	{
		String text = hypothesis.getHypstr();
	    Log.d(LOG, "Patrial " + text);
            String rest = "сколько время";
            String rest1 = "олька время";
            // The hypothesis grows as speech is decoded, so a substring check fires as soon as
            // either accepted spelling appears anywhere in it.
            if (text.contains(rest) || text.contains(rest1)) 
            {                		
                // say() runs on an AsyncTask worker thread; the restart right after it discards
                // the current hypothesis, so one utterance triggers at most once.
                new AsyncSay().execute();
                switchSearch(DIGITS_SEARCH);
            } 
        
		
	}
	@Override
	public void onResult(Hypothesis hypothesis) 
	{
		
		Calendar c = Calendar.getInstance(); 
		int minute = c.get(Calendar.MINUTE);
		String minut = String.valueOf(minute);
        String text2 = hypothesis.getHypstr();
        // For example, at minute 7 with hypothesis "x", the broadcast extra "key" holds "7 x".
        String text3 = minut + " " + text2;
        Intent intent = new Intent("SENDSTR");
	    intent.putExtra("key", text3);
	    sendBroadcast(intent);
	}
	/**
	 * Stopping first ends whatever search is active before listening starts again from an empty
	 * hypothesis.
	 */
	private void switchSearch(String searchName) {
        recognizer.stop();
        recognizer.startListening(searchName);
    }
	public void say()
	{
		Calendar c = Calendar.getInstance(); 
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// For example, at 14:05 this speaks arr2.get(14) + " " + arr.get(5); QUEUE_FLUSH drops any
		// phrase still queued.
		String hourWords = arr2.get(hour);
		String minuteWords = arr.get(minute);
		tts.speak(hourWords + " " + minuteWords, TextToSpeech.QUEUE_FLUSH, null);
	}

	
	/**
	 * A new AsyncSay is created for each match, because an AsyncTask instance can be executed only
	 * once.
	 */
	public class AsyncSay extends AsyncTask<Void, Void, Void> {

	    @Override
	    protected Void doInBackground(Void... voids) {
	        say();
	       return null;
	    }

	}
	
	
}
