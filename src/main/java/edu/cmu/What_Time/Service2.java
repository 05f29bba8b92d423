/*
 * Runs as a foreground service that switches Service1 on and off with the screen, through a
 * receiver registered for the screen-on and screen-off broadcasts. On each broadcast it reads the
 * "Status" preference from "MyPref". Only when that value is "on" does it stop Service1 as the
 * screen turns on and start it as the screen turns off.
 */
package edu.cmu.What_Time;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Service2 extends Service
{
	BroadcastReceiver br;
	SharedPreferences sPref;
	NotificationManager nm;
	private static final String LOG = "myLogs";
	public static final String STATUS_KEY = "Status";
	  private final String ON_ACTION = "android.intent.action.SCREEN_ON";
	  private final String OFF_ACTION = "android.intent.action.SCREEN_OFF";
	 @Override
	 public IBinder onBind(Intent intent) 
	{
		return null;
	}
	 @Override
	 public void onCreate() 
		{
		super.onCreate();
		
		    Bitmap aBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon);
			Log.d(LOG, "StartService");
			nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification noti = new NotificationCompat.Builder(this)
	        .setContentTitle("Сколько время?")
	        .setContentText("Распознавание голоса включено")
	        .setSmallIcon(R.drawable.icon)
	        .setLargeIcon(aBitmap)
	        .build();
			int myID = 1201; 
			// Id 1201 keeps this notification separate from Service1's notification, which uses
			// 1200.
			startForeground(myID, noti);
        Log.d(LOG, "Serv2Create");
		br = new BroadcastReceiver() {
			  @Override
			  public void onReceive(Context context, Intent intent) {
				  Log.d(LOG, "Serv2Receive");
			    // Вытаскиваем состояние флага
				  
				  sPref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
					// The preference is read anew on every broadcast, so a changed setting takes
					// effect without restarting the service; a missing value defaults to "" and is
					// treated like any value other than "on", so nothing happens.
					String savedText = sPref.getString(STATUS_KEY, "");
					String action = intent.getAction();
					if (savedText.equals("on"))
					{
						
						 if (action.equals(ON_ACTION)) 
						   {
						     // Screen on stops recognition and screen off starts it, so Service1
						     // only listens while the screen is off.
						     stopService(new Intent(context.getApplicationContext(), Service1.class));
						   }
						   else if (action.equals(OFF_ACTION)) 
						   {
							  startService(new Intent(context.getApplicationContext(), Service1.class));
						   }
					}
						   
			    
			  }
			};
			// создаем фильтр для BroadcastReceiver
			IntentFilter intFilt = new IntentFilter(ON_ACTION);
			 // The screen-on and screen-off broadcasts are delivered only to receivers registered
			 // in code, which is why the filter is built here rather than declared in the
			 // manifest.
			 intFilt.addAction(OFF_ACTION);
			// регистрируем (включаем) BroadcastReceiver
			registerReceiver(br, intFilt);
		}

   
}
