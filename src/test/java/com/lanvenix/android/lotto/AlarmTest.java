package com.lanvenix.android.lotto;

import static com.lanvenix.android.lotto.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvenix.lotto.wakeful.AppService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		System.clearProperty("lotto.stub.today");
	}

	/**
	 * Runs the code with Calendar.getInstance() answering the given local time (on this thread).
	 */
	public static void at(int year, int month, int day, int hour, Runnable code) {
		try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
			clock.when(Calendar::getInstance).thenAnswer(inv -> new GregorianCalendar(year, month, day, hour, 30));
			code.run();
		}
	}

	private String nextAlarm(int year, int month, int day, int hour) {
		GlobalConstants.setPreData("prefTimeDate", "", app);
		at(year, month, day, hour, () -> new CustomScheduleAlarm().scheduleAlarm(app));
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(Long.parseLong(GlobalConstants.getPrefData("prefTimeDate", app)));
		assertEquals(next.getTimeInMillis(), shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
		return String.format("%d-%02d-%02d %02d:%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH),
				next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE));
	}

	@Test
	public void schedulesTheNextDrawDayAlarm() {
		assertEquals("2027-03-16 06:00", nextAlarm(2027, 2, 16, 5));
		assertEquals("2027-03-01 16:00", nextAlarm(2027, 2, 1, 10));
		assertEquals("2027-04-01 06:00", nextAlarm(2027, 2, 16, 17));
		assertEquals("2027-03-16 06:00", nextAlarm(2027, 2, 5, 12));
		assertEquals("2027-01-01 06:00", nextAlarm(2026, 11, 20, 12));

		String pending = GlobalConstants.getPrefData("prefTimeDate", app);
		at(2026, 11, 21, 12, () -> new CustomScheduleAlarm().scheduleAlarm(app));
		assertEquals(pending, GlobalConstants.getPrefData("prefTimeDate", app));
	}

	@Test
	public void alarmReceiverPullsOnlyAtSixAndSixteenOnADrawDay() {
		try (MockedStatic<NotificationHandler> handler = mockStatic(NotificationHandler.class)) {
			at(2027, 0, 16, 16, () -> new AlarmReceiver().onReceive(app, new Intent()));
			handler.verify(() -> NotificationHandler.notifiyPull(app, "http://lotto.example/notification.php?", "CMThaiLotto", 1200000, 16));
			at(2027, 0, 1, 6, () -> new AlarmReceiver().onReceive(app, new Intent()));
			handler.verify(() -> NotificationHandler.notifiyPull(app, "http://lotto.example/notification.php?", "CMThaiLottoo", 1200000, 6));
			at(2027, 0, 16, 10, () -> new AlarmReceiver().onReceive(app, new Intent()));
			at(2027, 0, 17, 16, () -> new AlarmReceiver().onReceive(app, new Intent()));
			handler.verify(() -> NotificationHandler.notifiyPull(any(), anyString(), anyString(), anyInt(), anyInt()), org.mockito.Mockito.times(2));
		}
	}

	@Test
	public void serverAlertBecomesANotificationThatOpensTheApp() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.setProperty("lotto.stub.today", "2026-12-16");
		NotificationHandler.notifiyPull(app, "http://lotto.example/notification.php?", "CMThaiLotto", 0, 16);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Draw of 2026-12-16: first prize 384071", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LottoActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(GlobalConstants.getPrefData("prefTimeDate", app).length() > 0);

		System.setProperty("lotto.stub.today", "2026-12-18");
		NotificationHandler.notifiyPull(app, "http://lotto.example/notification.php?", "CMThaiLottoo", 0, 6);
		Thread.sleep(1500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void theStartSetsTheWakefulCheckGoing() throws Exception {
		Robolectric.buildActivity(LottoActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm wakeful = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (alarm.interval == 900000)
				wakeful = alarm;
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, wakeful.type);
		wakeful.operation.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
