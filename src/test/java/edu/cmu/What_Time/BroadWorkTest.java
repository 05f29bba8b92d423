/*
 * Tests the BroadWork receiver by sending the "START" and "STOP" broadcasts through Robolectric
 * and then inspecting the receiver that handled them. After "START", the receiver holds listen
 * state 7 and listens with the "digits" search. Its arr map gives Russian minute words with the
 * right grammatical endings. Partial results are fed in by hand. Only the second one is spoken,
 * and it is spoken after the recognizer has been stopped. A final result is broadcast onward.
 * "STOP" sets state 8 and leaves the recognizer without a search.
 */
package edu.cmu.What_Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import edu.cmu.pocketsphinx.Hypothesis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Listening controlled by the "START" and "STOP" broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BroadWorkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling the main looper runs the queued onReceive before the receiver is fetched. The first
	 * receiver registered for the action is taken to be the BroadWork instance.
	 */
	private BroadWork send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		return (BroadWork) shadowOf(app).getReceiversForIntent(new Intent(action)).get(0);
	}

	@Test
	public void startListensAndSpeaksTheTime() {
		BroadWork receiver = send("START");
		assertEquals(7, BroadWork.listenState);
		assertEquals("digits", receiver.recognizer.getSearchName());
		assertEquals("одна минута", receiver.arr.get(1));
		assertEquals("одиннадцать минут", receiver.arr.get(11));
		assertEquals("сорок одна минута", receiver.arr.get(41));

		// The time words are taken both before and after speaking. This way a minute that rolls
		// over during the test still passes.
		String before = ListeningTest.timeWords(receiver.arr2, receiver.arr);
		receiver.onPartialResult(new Hypothesis("который час"));
		assertNull(shadowOf(receiver.tts).getLastSpokenText());
		receiver.recognizer.stop();
		receiver.onPartialResult(new Hypothesis("коль время"));
		String spoken = shadowOf(receiver.tts).getLastSpokenText();
		assertTrue(spoken, spoken.equals(before) || spoken.equals(ListeningTest.timeWords(receiver.arr2, receiver.arr)));
		assertEquals("digits", receiver.recognizer.getSearchName());

		receiver.onResult(new Hypothesis("коль время"));
		ListeningTest.assertSent(app, "коль время");
	}

	@Test
	public void stopEndsListening() {
		send("START");
		BroadWork receiver = send("STOP");
		// This check relies on listenState being static. The value set by the "STOP" broadcast is
		// read straight from the class.
		assertEquals(8, BroadWork.listenState);
		receiver.onEndOfSpeech();
		assertNull(receiver.recognizer.getSearchName());
	}
}
