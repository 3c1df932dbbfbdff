/*
 * Handles an alarm broadcast by reading the current date and hour. On the 1st or 16th of the month
 * it asks NotificationHandler to pull a notification when the hour equals one of the two times
 * defined in CustomScheduleAlarm. The date fields are overwritten on every broadcast, so they hold
 * only the values from the last call.
 */
package com.lanvenix.android.lotto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    private final String SOMEACTION = "com.lanvenix.android.lotto.ACTION";
    private int startYear;
    private int startMonth;
    private int startDay;
    private int mHOUR_OF_DAY;

    public AlarmReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Time now = new Time();
        now.setToNow();
        Calendar calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);

       // Draw days are the 1st and the 16th of each month
       if (startDay == 1 || startDay == 16) {
            // Hours are compared exactly, so the alarm must fire within the night or morning hour
            // itself; at any other hour nothing is sent.
            if(mHOUR_OF_DAY == CustomScheduleAlarm.TIME_NIGHT) {
                NotificationHandler.notifiyPull(context, "http://lotto.example/notification.php?", "CMThaiLotto", 1200000, CustomScheduleAlarm.TIME_NIGHT);
            }else if (mHOUR_OF_DAY == CustomScheduleAlarm.TIME_MORNING) {
                NotificationHandler.notifiyPull(context, "http://lotto.example/notification.php?", "CMThaiLottoo", 1200000, CustomScheduleAlarm.TIME_MORNING);
            }
        }

        String action = intent.getAction();
        if (SOMEACTION.equals(action)) {
        }

    }

}
