/*
 * Posts status-bar notifications that open LottoActivity when tapped. notifiy shows a given
 * message right away. notifiyPull waits a random delay on a background thread, queries a URL
 * through ServerHandler and, if the JSON reply's alert is "yes", posts the morning or evening
 * message through a Handler bound to the calling thread. The calling thread reschedules the next
 * alarm at once, without waiting for the server check.
 */
package com.lanvenix.android.lotto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanvenix.android.lotto.util.CMLog;
import com.lanvenix.feed.util.ServerHandler;

import java.util.Random;

import org.json.JSONObject;

public class NotificationHandler {
  

    /**
     * Shows a notification with the given message that opens LottoActivity.
     *
     * @param ctx context used to post the notification.
     * @param msg message to be displayed.
     */
    public static void notifiy(Context ctx, String msg) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationMgr = (NotificationManager) ctx.getSystemService(ns);

        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "News";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        notification.flags =  Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;

        CharSequence contentTitle = "Notification Alert";
        Intent notificationIntent = new Intent(ctx, LottoActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

        notification.setLatestEventInfo(ctx, contentTitle, msg, contentIntent);

        // Math.random()*100 truncated gives 0 to 99; a repeated ID replaces the earlier
        // notification that has that ID.
        int NOTIFICATION_ID = (int) (Math.random()*100);

        mNotificationMgr.notify(NOTIFICATION_ID , notification);
    }
    

    /**
     * After a random delay, asks the server whether to alert and, if so,
     * shows the morning or evening message; then reschedules the alarm.
     *
     * @param ctx context used to post the notification.
     * @param url server address to query.
     * @param title notification title.
     * @param maxNotifiyTime upper bound of the random delay in milliseconds.
     * @param _time hour of the check; 16 selects the evening message.
     */
    public static void notifiyPull(final Context ctx,final String url, final String title,final int maxNotifiyTime, final int _time) {

    	 
    	// Created on the calling thread, so the caller must have a Looper (such as the main
    	// thread) for the post below to run.
    	final Handler handler = new Handler();
    	
    	new Thread(new Runnable() {
			
			private String message_morning;
			private String message_evening;
			// Stays "no" when the reply cannot be parsed or lacks the alert key, so no
			// notification is shown then.
			private String alert = "no";
			private String _message = "Lotto";
			
			@Override
			public void run() {
		        
				
		        try {
		        	// A maxNotifiyTime of 0 means no delay; an interrupted sleep just ends early
		        	// and the check goes ahead.
		        	Thread.sleep( randInt(0, maxNotifiyTime) );	
				} catch (Exception e) {}
		        
		        // call server
		        String message = ServerHandler.loadInfo(url);
		    	
		        try {
		        	JSONObject ja = new JSONObject(message);
		        	alert = ja.get("alert").toString();
		        	message_evening = ja.get("message_evening").toString();
		        	message_morning = ja.get("message_morning").toString();
				} catch (Exception e) {}
		    	
		    	
		    	// The match is exact and case-sensitive, so "Yes" does not alert.
		    	if(alert.equals("yes")){
		            
					// An hour of 16 selects the evening text; any other hour selects the morning
					// text.
					if(_time == CustomScheduleAlarm.TIME_NIGHT){
						_message = message_evening;
					}else{
						_message = message_morning;
					}
		            
		            CMLog.log("WARN", _message);
		            
		            // Runs the notification code on the Handler's thread rather than on this
		            // worker thread.
		            handler.post(new Runnable() {
						
						@Override
						public void run() {
					        String ns = Context.NOTIFICATION_SERVICE;
					        NotificationManager mNotificationMgr = (NotificationManager) ctx.getSystemService(ns);

					        int icon = R.drawable.ic_launcher;
					        CharSequence tickerText = ctx.getString(R.string.app_name);
					        long when = System.currentTimeMillis();

					        Notification notification = new Notification(icon, tickerText, when);
					        notification.flags =  Notification.FLAG_AUTO_CANCEL;

					        CharSequence contentTitle = title;
					        Intent notificationIntent = new Intent(ctx, LottoActivity.class);

					        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);

					        notification.setLatestEventInfo(ctx, contentTitle, _message, contentIntent);

					        int NOTIFICATION_ID = (int) (Math.random()*100);

					        mNotificationMgr.notify(NOTIFICATION_ID , notification);
						}
					});
		        
		    	}else{
		    		CMLog.log("CM alert", "No");
		    	}
			}
			
			
		}).start();
    	
        // Runs as soon as the thread starts, and any scheduling failure is ignored.
        CustomScheduleAlarm scheduleAlarm = new CustomScheduleAlarm();
        
        try {
        	scheduleAlarm.scheduleAlarm(ctx);
		} catch (Exception e) {}
        
        
    }
    
    /**
     * Returns a uniform int in [min, max] inclusive; for min 0 and max 3,600,000 it returns
     * nextInt(3,600,001) + 0. max must not be below min, or nextInt throws.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;
        
        // Logs the delay in whole minutes, so 150,000 ms logs 2.
        CMLog.log("CM RandomNum", String.valueOf(randomNum/60000));
        
        return randomNum;
    }

}
