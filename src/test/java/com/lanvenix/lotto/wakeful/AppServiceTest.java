/*
 * Runs AppService.doWakefulWork at four moments, each set through AlarmTest.at, and reads the
 * PULL_STATUS preference after each run: true at hour 17 of day 16 and at hour 7 of day 1, false
 * at hour 12 of day 16 and at hour 6 of day 17.
 */
package com.lanvenix.lotto.wakeful;

import static com.lanvenix.android.lotto.AlarmTest.at;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvenix.android.lotto.GlobalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

	@Test
	public void marksThePullOncePerDrawDayWindow() {
		AppService service = Robolectric.buildService(AppService.class).create().get();
		at(2027, 0, 16, 17, () -> service.doWakefulWork(new Intent()));
		assertTrue(GlobalConstants.getPrefBoolean(GlobalConstants.PULL_STATUS, service));
		// A run outside the window sets the flag back to false.
		at(2027, 0, 16, 12, () -> service.doWakefulWork(new Intent()));
		assertFalse(GlobalConstants.getPrefBoolean(GlobalConstants.PULL_STATUS, service));
		at(2027, 0, 17, 6, () -> service.doWakefulWork(new Intent()));
		assertFalse(GlobalConstants.getPrefBoolean(GlobalConstants.PULL_STATUS, service));
		at(2027, 1, 1, 7, () -> service.doWakefulWork(new Intent()));
		assertTrue(GlobalConstants.getPrefBoolean(GlobalConstants.PULL_STATUS, service));
	}
}
