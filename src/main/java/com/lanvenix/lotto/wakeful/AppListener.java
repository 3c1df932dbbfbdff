/*
 * Alarm hooks for the WakefulIntentService library that schedule a repeating wakeup and hand each
 * firing to AppService.
 */
package com.lanvenix.lotto.wakeful;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class AppListener implements WakefulIntentService.AlarmListener {

	@Override
	public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt) {
		// First firing 30000 ms from now on the since-boot clock, then roughly every 900000 ms (15
		// minutes).
		mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000, 900000, pi);
	}

	@Override
	public void sendWakefulWork(Context ctxt) {
		WakefulIntentService.sendWakefulWork(ctxt, AppService.class);
	}

	@Override
	public long getMaxAge() {
		// 30 * 60 * 1000 = 1,800,000 ms, 30 minutes.
		return (30 * 60 * 1000);
	}

}
