/*
 * Schedules one broadcast to AlarmReceiver for the next 06:00 or 16:00 slot on the 1st or 16th of
 * a month, and records that time in the prefTimeDate preference. A new alarm is computed only when
 * no time is stored or the stored time has passed, so calls made before then do nothing.
 */
package com.lanvenix.android.lotto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanvenix.android.lotto.util.CMLog;

import java.util.Calendar;

public class CustomScheduleAlarm {

    private int mHOUR_OF_DAY;

    private int startYear;

    private int startMonth;

    private int startDay;

    private int hourOfDay;

    private int minute;

    public static final int TIME_MORNING = 6;

    public static final int TIME_NIGHT = 16;

    public void scheduleAlarm(Context _context) {

	Calendar calendar = Calendar.getInstance();
	String mPrefTimeDate = GlobalConstants.getPrefData("prefTimeDate", _context);
	CMLog.log("prefTimeDate", mPrefTimeDate);

	// A stored value that is not a number makes Long.parseLong throw NumberFormatException.
	if (mPrefTimeDate == null || mPrefTimeDate.equals("") || calendar.getTimeInMillis() >= Long.parseLong(mPrefTimeDate)) {
	    startYear = calendar.get(Calendar.YEAR);
	    startMonth = calendar.get(Calendar.MONTH);
	    startDay = calendar.get(Calendar.DAY_OF_MONTH);
	    mHOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
	    
	    CMLog.log(mHOUR_OF_DAY+"***"+startDay,""+startMonth+startYear);

	    hourOfDay = TIME_MORNING;
	    minute = 0;

	    // On the 1st or 16th, a call between 06:00 and 15:59 picks 16:00 the same day, a call
	    // before 06:00 picks 06:00 the same day, and a call from 16:00 on picks 06:00 of the next
	    // slot day. For example, the 1st at 17:30 gives the 16th at 06:00.
	    if (startDay == 1) {
		if (mHOUR_OF_DAY >= TIME_MORNING && mHOUR_OF_DAY < TIME_NIGHT) {
		    hourOfDay = TIME_NIGHT;
		    minute = 0;
		} else {
		    hourOfDay = TIME_MORNING;
		    minute = 0;
		}
		if (mHOUR_OF_DAY >= TIME_NIGHT) {
		    startDay = 16;
		}
	    } else if (startDay == 16) {
		if (mHOUR_OF_DAY >= TIME_MORNING && mHOUR_OF_DAY < TIME_NIGHT) {
		    hourOfDay = TIME_NIGHT;
		    minute = 0;
		} else {
		    hourOfDay = TIME_MORNING;
		    minute = 0;
		}
		if (mHOUR_OF_DAY >= TIME_NIGHT) {
		    startDay = 1;
		    startMonth = startMonth + 1;
		}

	    } else {
		// Any other day jumps to 06:00 of the next slot day. For example, 20 January (month 0)
		// gives month 1, day 1, which is 1 February at 06:00.
		if (startDay > 1 && startDay < 16) {
		    startDay = 16;
		} else {
		    startDay = 1;
		    startMonth = startMonth + 1;
		}
	    }

	    // Calendar months run from 0 to 11, so adding one to December's 11 gives 12, which rolls
	    // over to January of the next year.
	    if (startMonth == 12) {
		startMonth = 0;
		startYear = startYear + 1;
	    }
	    
	    calendar.set(Calendar.YEAR, startYear);
	    calendar.set(Calendar.MONTH, startMonth);
	    calendar.set(Calendar.DAY_OF_MONTH, startDay);
	    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
	    calendar.set(Calendar.MINUTE, minute);
	    calendar.set(Calendar.SECOND, 0);
	    
	    Intent myIntent = new Intent(_context, AlarmReceiver.class);
	    // Request code 0 with the same intent yields an equal PendingIntent on every call, so
	    // AlarmManager.set replaces any earlier alarm instead of adding another.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, myIntent, 0);

	    AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

	    // Storing the target time is what stops later calls from rescheduling until that time has
	    // passed.
	    GlobalConstants.setPreData("prefTimeDate", String.valueOf(calendar.getTimeInMillis()), _context);
	    CMLog.log("timme---*---*-*-*-*-*-***" + calendar.get(Calendar.MINUTE), calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.YEAR) + "**" + calendar.get(Calendar.HOUR_OF_DAY) + "h");

	}

    }

}
