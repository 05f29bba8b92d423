/*
 * Lets the user switch speech recognition on and off by starting or stopping Service2 with one
 * play/stop image, and shows a help dialog. The on/off state lives in the private preferences file
 * "MyPref" under key "Status" as "on" or "off". onCreate reads it to pick the image. onClick3
 * flips the service, the image and the stored value together. onCreate must run before either
 * click handler, since it sets sPref and iw1.
 */
package edu.cmu.What_Time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MainActivity extends Activity {
	String ff = "llll <<kk>> ";
	String skolko = " (char)34 сколько время (char)34 ";
	public static final String STATUS_KEY = "Status";
	/**
	 * Set in onCreate and reused by onClick3, which reads the state fresh on every click rather
	 * than caching it.
	 */
	SharedPreferences sPref;
	private static final int DIALOG_EXIT = 0;

	/**
	 * Help text that onClickQ shows as the dialog message.
	 */
	private static final CharSequence MESSAGE = "Нажмите на кнопку Play, закройте программу, "

			+ "выключите экран телефона и скажите фразу <<Cколько время?>>. "
			+ "Телефон вам ответит."
			+ "\n"
			+ "Распознавание речи активно, пока телефон находится в заблокированном состоянии."

			+ "\n"

			+ "Примечание: Для работы программы на телефоне должен быть установлен синтезатор речи с поддержкой русского языка. "
			+ "Проверьте свои настройки  ";
	ImageView iw1;

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lai);

		iw1 = findViewById(R.id.iw1);
		sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// A missing key yields "", which counts as off, so a first launch shows the play image.
		String savedText = sPref.getString("Status", "");
		if (savedText.equals("on"))
			iw1.setImageResource(R.drawable.stop);
		else
			iw1.setImageResource(R.drawable.play);

	}

	public void onClick3(View v) {
		String savedText = sPref.getString("Status", "");

		Context context = getApplicationContext();
		Resources res = context.getResources();
		Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.icon);

		// Direction comes from the stored value alone, so "on" stops the service and anything else
		// starts it.
		if (savedText.equals("on")) {
			iw1.setImageResource(R.drawable.play);
			stopService(new Intent(this, Service2.class));
			SharedPreferences.Editor ed = sPref.edit();
			ed.putString("Status", "off");
			// commit writes synchronously, so the next read in onCreate or onClick3 sees the new
			// state.
			ed.commit();
			Toast toast1 = Toast.makeText(getApplicationContext(),
					"Распознавание речи отключено", Toast.LENGTH_SHORT);
			toast1.show();
		} else {
			iw1.setImageResource(R.drawable.stop);
			startService(new Intent(this, Service2.class));
			SharedPreferences.Editor ed = sPref.edit();
			ed.putString("Status", "on");
			ed.commit();
			Toast toast2 = Toast.makeText(getApplicationContext(),
					"Распознавание речи активировано", Toast.LENGTH_SHORT);
			toast2.show();
		}
	}

	public void onClickQ(View v) {
		// надуваем разметку
		LayoutInflater li = getLayoutInflater();

		LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog, null);
		// создаем AlertDialog
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(MESSAGE).setTitle("Справка")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = adb.create();
		alert.show();

	}
}
