/*
 * Handles alarm broadcasts, branching on the boolean "check" extra. When it is true, the extras
 * are copied into LongOperation's static fields and the task is started. Otherwise a status-bar
 * notification is posted that launches a fixed package; the scheduling methods always set check to
 * false, so their alarms take this path.
 */
package com.DortaVel.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class NotificationReceiver extends BroadcastReceiver{
    NotificationManager nm;
    boolean eng = true;

    @Override  
    public void onReceive(Context context, Intent intent) {
    	
   		nm = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE);
    	
    	
    	// getExtras() must be non-null here, and a missing "check" key reads as false.
    	boolean check = intent.getExtras().getBoolean("check");
    	
    	if (check) {
    		
    		String message =intent.getExtras().getString("text");
    		
    		String title = intent.getExtras().getString("title");
    		
    		int[] better = intent.getExtras().getIntArray("better");
    		
    		int myID = intent.getExtras().getInt("myID");
    		
    		long millis = intent.getExtras().getLong("millis");
    		
    		String nations = intent.getExtras().getString("nations");
    		
    		nations.split("123321");
    		
    		// These fields must be set before execute, since the background task reads them
    		// statically.
    		NotificationActivity.LongOperation.title = title;
    		NotificationActivity.LongOperation.myID = myID;
    		NotificationActivity.LongOperation.text = message;
    		NotificationActivity.LongOperation.context = context;
    		NotificationActivity.LongOperation.millis = millis;
    		
    		try {
    			
    		new NotificationActivity.LongOperation().execute(better);
    		
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    		}
    		
    		
    	} else {

    	String message =intent.getExtras().getString("text");
    	
    	String title = intent.getExtras().getString("title");
    	
    	// The scheduling methods never set "id", so it defaults to 1 and a second alarm replaces
    	// the first notification.
    	int id = intent.getIntExtra("id", 1);
    	
    	
    	PackageManager pm = context.getPackageManager();
    	 // If that package is not installed the launch intent is null and no notification is
    	 // posted.
    	 Intent notificationIntent = pm.getLaunchIntentForPackage("com.DortaVel.Briscola2");
    	
    	 if (notificationIntent != null) { 
    	 notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	 
    	 PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, 0);
    	 
    	 	// The icon is looked up by name at runtime; getIdentifier returns 0 when no "app_icon"
    	 	// drawable exists.
    	 	Notification notif = new Notification( context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName()), title, System.currentTimeMillis());
  	 	
    	 	// Auto-cancel removes the notification once the user taps it.
    	 	notif.flags |= Notification.FLAG_AUTO_CANCEL;
  	 
  	 	notif.setLatestEventInfo(context, title, message, contentIntent);

  	 	nm.notify(id,notif);
  	 	
} 
    	}
}
}
