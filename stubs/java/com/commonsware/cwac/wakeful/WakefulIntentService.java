/*
 * Stand-in for cwac-wakeful (not served here): a small working replacement with only what the app
 * calls. sendWakefulWork takes a wake lock and starts the service; the service runs
 * doWakefulWork off the main thread and lets the lock go. scheduleAlarms hands the listener a
 * PendingIntent for AlarmReceiver, which calls the listener's sendWakefulWork when it fires.
 */
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

	public interface AlarmListener {
		void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

		void sendWakefulWork(Context ctxt);

		long getMaxAge();
	}

	private static PowerManager.WakeLock lockStatic;

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulIntentService.class.getName());
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	public static void sendWakefulWork(Context ctxt, Class<?> clsService) {
		getLock(ctxt).acquire();
		ctxt.startService(new Intent(ctxt, clsService));
	}

	public static void scheduleAlarms(AlarmListener listener, Context ctxt) {
		Intent i = new Intent(ctxt, AlarmReceiver.class).putExtra(AlarmReceiver.EXTRA_LISTENER, listener.getClass().getName());
		PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, i, 0);
		listener.scheduleAlarms((AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE), pi, ctxt);
	}

	public WakefulIntentService(String name) {
		super(name);
		setIntentRedelivery(true);
	}

	protected abstract void doWakefulWork(Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(this);
			if (lock.isHeld())
				lock.release();
		}
	}
}
