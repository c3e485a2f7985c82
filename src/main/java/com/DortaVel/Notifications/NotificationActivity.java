/*
 * Schedules and cancels one-shot alarm broadcasts to NotificationReceiver from a Unity activity,
 * and defines a background HTTP task that the receiver starts. The two scheduling methods build
 * the same intent carrying title, text and check=false and differ only in request code, 0 or 1, so
 * each code keeps one pending alarm, and clearAll cancels both codes. LongOperation reads its
 * shared static fields, which the receiver sets before calling execute, and runs a GET request off
 * the main thread.
 */
package com.DortaVel.Notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationActivity extends UnityPlayerActivity 
{       	
			/**
			 * Schedules a one-shot broadcast to NotificationReceiver delay milliseconds from now, in
			 * wall-clock time, using request code 0.
			 */
			public static void scheduleNotifications(Context context, String title, String text, long delay) 

			{

					// Set the alarm here.
					Calendar calendar = Calendar.getInstance();

					// ALARM_SERVICE is the Context constant, reachable here through the activity
					// superclass.
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
					Intent intent = new Intent(context, NotificationReceiver.class);
					Bundle b = new Bundle();
					b.putString("title", title);
					b.putString("text", text);
					b.putBoolean("check", false);
					intent.putExtras(b);
					// Intent matching ignores extras, so FLAG_UPDATE_CURRENT reuses any existing
					// PendingIntent with request code 0 and overwrites its title and text with
					// these values.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					// Cancelling first clears any alarm already pending under code 0, so a second
					// call moves the alarm rather than adding one.
					alarmManager.cancel( pendingIntent );
					// RTC does not wake the device; for example, delay = 60000 fires about a minute
					// later, once the device is awake.
					alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + delay, pendingIntent);

			}
			
			
		/**
		 * Same as scheduleNotifications but with request code 1, so an alarm here and one under
		 * code 0 can be pending together.
		 */
		public static void scheduleNotifications1(Context context, String title, String text, long delay) 

			{

					// Set the alarm here.
					Calendar calendar = Calendar.getInstance();

					AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
					Intent intent = new Intent(context, NotificationReceiver.class);
					Bundle b = new Bundle();
					b.putString("title", title);
					b.putString("text", text);
					b.putBoolean("check", false);
					intent.putExtras(b);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					alarmManager.cancel( pendingIntent );
					alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + delay, pendingIntent);

				}

		/**
		 * Cancellation matches on request code and target component, not extras, so these
		 * extra-less intents still match alarms set by both scheduling methods.
		 */
		public static void clearAll(
	            Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent myIntent;
        PendingIntent pendingIntent;
        myIntent = new Intent(context,NotificationReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(pendingIntent);

        myIntent = new Intent(context,NotificationReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 1, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(pendingIntent);

    }
	
	/**
	 * The static fields are shared by every instance, so a later broadcast overwrites the values
	 * an earlier task may still be reading.
	 */
	public static class LongOperation extends AsyncTask<int[], Void, Void> {

    	private final HttpClient Client = new DefaultHttpClient();

    	private String Error = null;

    	private String content;  
		
		private int[] better;         			
		
		public static Context context;
		
		public static long millis;
		
		public static String title = "";
		public static String text = "";
		
		public static int myID = 0;
		
		String serverURL = "";

    	protected void onPreExecute() {

    	}

    	protected Void doInBackground(int[]... params) { 
		  		
			try {	
			
			// execute(better) wraps the single array, so params[0] is that array.
			better = params[0];
			
    		HttpGet httpget = new HttpGet(serverURL); 

    		ResponseHandler<String> responseHandler=new BasicResponseHandler();
			
			// BasicResponseHandler returns the body as a string and throws a
			// ClientProtocolException subtype for status codes of 300 or above, which the first
			// catch handles.
			content = Client.execute(httpget, responseHandler);
			
				    		
    		} catch (ClientProtocolException e) {

			Error = e.getMessage();

			// Cancelling makes AsyncTask run onCancelled instead of onPostExecute after this
			// method returns.
			cancel(true);

    		} catch (IOException e) {

                Error = e.getMessage();

                cancel(true);

            }
				
			return null;

    	}

    	protected void onPostExecute(Void unused) {

		}

    }
    
}
