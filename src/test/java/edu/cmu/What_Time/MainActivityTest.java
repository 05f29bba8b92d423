/*
 * Tests MainActivity as the user meets it. The activity is opened through the package's launcher
 * intent, with the "Status" preference set beforehand. The play/stop image shows "stop" when the
 * status is "on" and "play" otherwise. Each click flips the status, starts or stops Service2, and
 * shows a toast. The question image opens a help dialog, which its positive button closes.
 */
package edu.cmu.What_Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Application.MODE_PRIVATE);

	/** Starts the app as the launcher does. */
	private MainActivity launch(String status) {
		// The status is committed before the activity is built so that onCreate reads it when it
		// picks the image.
		prefs.edit().putString("Status", status).commit();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This confirms that the manifest's launcher entry points at MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs create, start and resume, so the views and click handlers are ready.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private static int shown(MainActivity activity) {
		// getCreatedFromResId returns the drawable resource id the image was loaded from, which
		// can be compared with R.drawable values.
		return shadowOf(((ImageView) activity.findViewById(R.id.iw1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainScreenShowsStatus() {
		assertEquals(R.drawable.stop, shown(launch("on")));
		assertEquals(R.drawable.play, shown(launch("off")));
	}

	@Test
	public void clickTurnsListeningOnAndOff() {
		// An empty status counts as not listening. The first click therefore turns listening on.
		MainActivity activity = launch("");
		ShadowApplication shadowApp = shadowOf(app);

		activity.findViewById(R.id.iw1).performClick();
		assertEquals(Service2.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals("on", prefs.getString("Status", ""));
		assertEquals("Распознавание речи активировано", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.stop, shown(activity));

		activity.findViewById(R.id.iw1).performClick();
		assertEquals(Service2.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals("off", prefs.getString("Status", ""));
		assertEquals("Распознавание речи отключено", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.play, shown(activity));
	}

	@Test
	public void questionShowsHelp() {
		launch("").findViewById(R.id.iw2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Справка", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Нажмите на кнопку Play"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dismissal posted by the button click run before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
