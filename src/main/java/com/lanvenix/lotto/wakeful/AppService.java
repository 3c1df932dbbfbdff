/*
 * Runs on each wakeful alarm and keeps a PULL_STATUS preference flag on draw days, the 1st and
 * 16th of the month. Within the 16–17 h or 6–7 h windows it sets the flag true once, and later
 * runs in the same window only log. Any other hour of a draw day clears it, and other days leave
 * it unchanged.
 */
package com.lanvenix.lotto.wakeful;

import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.lanvenix.android.lotto.GlobalConstants;
import com.commonsware.cwac.wakeful.WakefulIntentService;

import java.util.Calendar;

public class AppService extends WakefulIntentService {

	public static final int TIME_MORNING_SET = 6;
	public static final int TIME_NIGHT_SET = 16;
	private int startDay, startMonth, startYear, mHOUR_OF_DAY;

	public AppService() {
		super("AppService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		Log.i("lanvenix_lotto", "cmthailotto_cronjob");

		Time now = new Time();
		now.setToNow();

		// GET DATE AND TIME //
		Calendar calendar = Calendar.getInstance();
		startYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0.
		startMonth = calendar.get(Calendar.MONTH);
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		mHOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);

		Log.i("startDay", String.valueOf(startDay));
		Log.i("mHOUR_OF_DAY", String.valueOf(mHOUR_OF_DAY));

		// Draw days: mark the pull once per night/morning window, reset otherwise
		if (startDay == 1 || startDay == 16) {

			// The night window covers hours 16 and 17, so a run at 17:40 still matches.
			if (mHOUR_OF_DAY == TIME_NIGHT_SET
					|| mHOUR_OF_DAY == TIME_NIGHT_SET + 1) {

				if (!GlobalConstants.getPrefBoolean("PULL_STATUS",
						getApplicationContext())) {
					GlobalConstants.setPreBoolean("PULL_STATUS", true,
							getApplicationContext());

					Log.i("NIGHT", String.valueOf(mHOUR_OF_DAY));

				} else {
					Log.i("NIGHT", "Not pull again");

				}

			} else if (mHOUR_OF_DAY == TIME_MORNING_SET
					|| mHOUR_OF_DAY == TIME_MORNING_SET + 1) {

				if (!GlobalConstants.getPrefBoolean("PULL_STATUS",
						getApplicationContext())) {
					Log.i("MORNING", String.valueOf(mHOUR_OF_DAY));

					GlobalConstants.setPreBoolean("PULL_STATUS", true,
							getApplicationContext());

				} else {
					Log.i("MORNING", "Not pull again");

				}

			} else {
				// Clearing outside both windows re-arms the next one: on the 1st, a flag set at
				// 6:xx is cleared by an 8:00 run, so the 16:00 window can set it again.
				GlobalConstants.setPreBoolean("PULL_STATUS", false,
						getApplicationContext());
			}

		}

	}

}
