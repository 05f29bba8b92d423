/*
 * Covers three parts of the app: the boot receiver, the screen watcher Service2 and the listening
 * service Service1. Each test first writes the "Status" preference, then sends system broadcasts
 * and idles the main looper so the receivers run. After that it checks which services were started
 * or stopped. For Service1, the test checks that a wake lock is held while the service runs. It
 * also checks that a spoken question gives exactly one spoken time and that the recognizer resumes
 * "digits". A final result goes out as a "SENDSTR" broadcast, and destroying the service releases
 * the speech engine and the lock. timeWords and assertSent are shared with BroadWorkTest.
 */
package edu.cmu.What_Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;

import edu.cmu.pocketsphinx.Hypothesis;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Back after reboot, the screen watcher and the listening service. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	/**
	 * The status is committed synchronously before any broadcast is sent, so each receiver reads
	 * the new value when it runs.
	 */
	private void send(String status, String... actions) {
		app.getSharedPreferences("MyPref", Application.MODE_PRIVATE).edit().putString("Status", status).commit();
		for (String action : actions)
			app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives null when no service was started or stopped. A plain assertNull can then express
	 * "nothing happened".
	 */
	private static String started(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The words spoken for the time now. */
	static String timeWords(Map<Integer, String> hours, Map<Integer, String> minutes) {
		// Hours are keyed 0 to 23. For example, at 14:05 the result is hours.get(14) + " " +
		// minutes.get(5).
		Calendar now = Calendar.getInstance();
		return hours.get(now.get(Calendar.HOUR_OF_DAY)) + " " + minutes.get(now.get(Calendar.MINUTE));
	}

	/** Checks the last "SENDSTR" broadcast: "<minute> <hypothesis>". */
	static void assertSent(Application app, String hypothesis) {
		// The last broadcast in the application's list is the most recent one sent.
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("SENDSTR", sent.getAction());
		// The "key" extra must be one or two digits, a space, then the hypothesis. For example, "7
		// сколько время" matches, while "123 сколько время" does not.
		assertTrue(sent.getStringExtra("key"), sent.getStringExtra("key").matches("\\d{1,2} " + hypothesis));
	}

	@Test
	public void bootStartsScreenWatcherWhenOn() {
		// With status "on", the boot broadcast starts Service2. With "off", the same broadcast
		// starts nothing.
		send("on", Intent.ACTION_BOOT_COMPLETED);
		assertEquals(Service2.class.getName(), started(shadowApp.getNextStartedService()));
		send("off", Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void screenWatcherListensWhileScreenIsOff() {
		Service2 service = Robolectric.buildService(Service2.class).create().get();
		Notification noti = shadowOf(service).getLastForegroundNotification();
		assertEquals("Сколько время?", noti.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Распознавание голоса включено", noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, noti.icon);

		// While the status is "off", neither screen event starts or stops any service.
		send("off", Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON);
		assertNull(shadowApp.getNextStartedService());
		assertNull(shadowApp.getNextStoppedService());

		// When the screen goes off with status "on", Service1 starts listening. Turning the screen
		// back on stops Service1 again.
		send("on", Intent.ACTION_SCREEN_OFF);
		assertEquals(Service1.class.getName(), started(shadowApp.getNextStartedService()));
		send("on", Intent.ACTION_SCREEN_ON);
		assertEquals(Service1.class.getName(), started(shadowApp.getNextStoppedService()));
	}

	@Test
	public void listeningServiceAnswersTheQuestion() throws InterruptedException {
		ServiceController<Service1> controller = Robolectric.buildService(Service1.class).create();
		Service1 service = controller.get();
		// The latest wake lock is the one Service1 took in onCreate.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Notification noti = shadowOf(service).getLastForegroundNotification();
		assertEquals("Сколько время", noti.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Распознавание активно!!!", noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("digits", service.recognizer.getSearchName());
		assertEquals("одиннадцать минут", service.arr.get(11));
		assertEquals("сорок одна минута", service.arr.get(41));

		ShadowTextToSpeech tts = shadowOf(service.tts);
		String before = timeWords(service.arr2, service.arr);
		service.onPartialResult(new Hypothesis("который час"));
		// The two partial results together must lead to exactly one utterance.
		service.onPartialResult(new Hypothesis("скажи олька время"));
		CountDownLatch said = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(said::countDown); // runs once AsyncSay is done
		// The wait has a ten-second limit, so the test fails instead of hanging if AsyncSay never
		// finishes.
		assertTrue(said.await(10, TimeUnit.SECONDS));
		String spoken = tts.getLastSpokenText();
		assertTrue(spoken, spoken.equals(before) || spoken.equals(timeWords(service.arr2, service.arr)));
		assertEquals(1, tts.getSpokenTextList().size());

		// The recognizer is stopped by hand so the test can show that onEndOfSpeech starts the
		// "digits" search again.
		service.recognizer.stop();
		service.onEndOfSpeech();
		assertEquals("digits", service.recognizer.getSearchName());
		service.onResult(new Hypothesis("сколько время"));
		assertSent(app, "сколько время");

		// Destroying the service must stop the recognizer, stop and shut down text-to-speech, and
		// release the wake lock.
		controller.destroy();
		assertNull(service.recognizer.getSearchName());
		assertTrue(tts.isStopped());
		assertTrue(tts.isShutdown());
		assertFalse(lock.isHeld());
	}
}
