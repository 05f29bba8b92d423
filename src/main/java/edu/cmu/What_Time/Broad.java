/*
 * Boot-time receiver that restarts Service2 only when the user left it switched on. Each broadcast
 * is logged. The status string is then read from the private "MyPref" preferences under
 * STATUS_KEY, and a BOOT_COMPLETED action together with a stored "on" starts the service.
 */
package edu.cmu.What_Time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.Log;

public class Broad extends BroadcastReceiver {
	public static final String STATUS_KEY = "Status";
	Context context;
	private final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
	private final String ON_ACTION = "android.intent.action.SCREEN_ON";
	private final String OFF_ACTION = "android.intent.action.SCREEN_OFF";
	private final String OFF_ON = "ONOFF";
	private static final String LOG = "myLogs";
	TextToSpeech tts1;
	SharedPreferences sPref;
	@Override
	public void onReceive(Context receiveContext, Intent intent) {
		String receive = intent.getAction();
		Log.d(LOG, receive);
		context = receiveContext.getApplicationContext();
		sPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		String savedText = sPref.getString(STATUS_KEY, "");
		Log.d(LOG, "receive2");
		// Any other action leaves the service alone, and so does a missing status, which is read
		// as an empty string.
		if (receive.equals(BOOT_ACTION) && savedText.equals("on")) {
			context.startService(new Intent(context, Service2.class));
		}
	}
}
