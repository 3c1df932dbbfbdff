/*
 * Stand-in for cwac-wakeful (not served here): the receiver of the alarms that
 * WakefulIntentService.scheduleAlarms sets; it makes the listener named in the intent and hands
 * on to its sendWakefulWork.
 */
package com.commonsware.cwac.wakeful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	static final String EXTRA_LISTENER = "com.commonsware.cwac.wakeful.LISTENER";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			WakefulIntentService.AlarmListener listener = (WakefulIntentService.AlarmListener) Class
					.forName(intent.getStringExtra(EXTRA_LISTENER)).newInstance();
			listener.sendWakefulWork(context);
		} catch (Exception e) {
			throw new IllegalStateException("No alarm listener to hand on to", e);
		}
	}
}
