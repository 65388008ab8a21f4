/*
 * Checks the reminder service GameService against Robolectric's alarm and notification shadows,
 * setting the time of day by swapping the default time zone. Leaving the game starts the service
 * with id 999 and coming back starts it with 1000. Meal reminders come due after a start with id
 * 999 and are posted when the alarm the service set is delivered through fire. nextWakeUp reads
 * that alarm's delay. restoreZone puts the real zone back after each test, because at changes it
 * for the whole JVM.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/** Reminders while the game is in the background. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	/**
	 * Captured when the test instance is made, before any test calls at, so restoreZone can return
	 * the JVM to it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}

	/** Sets the local time of day to h:m:s by the zone. */
	private static void at(int h, int m, double s)
	{
		long day = 24 * 3600 * 1000L;
		// The offset from UTC that makes local time read h:m:s now. It is the wanted milliseconds
		// of the day minus the current UTC milliseconds of the day, kept within one day by %.
		// Example: 12:00:00 wanted while UTC is 10:00:00 gives 43200000 − 36000000 = 7200000, a
		// zone two hours ahead. A negative difference stays negative under Java's % and gives a
		// zone behind UTC.
		long offset = ((long) ((h * 3600 + m * 60 + s) * 1000) - System.currentTimeMillis() % day) % day;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "local"));
	}

	private static Intent service(int id)
	{
		// Start intent for the service with the given id and a seconds extra of 1000.
		return new Intent(RuntimeEnvironment.getApplication(), GameService.class).putExtra("id", id).putExtra("seconds", 1000);
	}

	/** Seconds from now to the next alarm, which is the reminder service's own wake-up. */
	private long nextWakeUp()
	{
		// peek leaves the alarm scheduled. The assertion makes sure it is the service's own alarm
		// for AlarmReceiver. Rounding to whole seconds absorbs the milliseconds between scheduling
		// and reading.
		ShadowAlarmManager.ScheduledAlarm a = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		return Math.round((a.triggerAtTime - System.currentTimeMillis()) / 1000.0);
	}

	/** Delivers the next alarm as the system would, and hands the service the start it asks for. */
	private void fire(ServiceController<GameService> svc) throws Exception
	{
		// Removes the alarm from the schedule and sends its PendingIntent. idle lets the receiver
		// run, and the service start it requests is then given to this same service instance as
		// start id 2.
		alarms.getNextScheduledAlarm().operation.send();
		ShellJobsTest.idle();
		svc.withIntent(shadowApp.getNextStartedService()).startCommand(0, 2);
	}

	@Test
	public void leavingStartsTheServiceAndComingBackStopsIt()
	{
		// startGame leaves the activity resumed. Clearing the recorded service starts makes the
		// pause's start the first one read.
		ActivityController<HGMainActivity> c = ShellJobsTest.startGame();
		shadowApp.clearStartedServices();
		c.pause();
		Intent leave = shadowApp.getNextStartedService();
		assertEquals(GameService.class.getName(), leave.getComponent().getClassName());
		assertEquals(999, leave.getIntExtra("id", 0));
		// A notification with id 2 is posted by hand. The count of 0 after resume shows that
		// resuming removes notifications already shown.
		nm.notify(2, new Notification());
		c.resume();
		assertEquals(1000, shadowApp.getNextStartedService().getIntExtra("id", 0));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void mealRemindersArePostedOnceEachWhenDue() throws Exception
	{
		// No meal is near at 03:00. fire needs a scheduled alarm, so creating the service must
		// already have set one.
		at(3, 0, 0);
		ServiceController<GameService> svc = Robolectric.buildService(GameService.class).create();
		fire(svc);
		String[] texts = { "lunch", "dinner", "nighteat" };
		int[] hours = { 11, 17, 20 };
		// due at the next full hour and 3 s: in 4, 6 and 8 s
		for (int i = 0; i < 3; i++)
		{
			// Each start sits 2 s further before its hour than the last, so the three come due 2 s
			// apart. The waits of 4.1 s and then 2 s each pass exactly one more due time.
			at(hours[i], 59, 59.5 - 2 * i);
			svc.withIntent(service(999)).startCommand(0, 1);
		}
		assertEquals(0, shadowOf(nm).size());
		for (int i = 0; i < 3; i++)
		{
			Thread.sleep(i == 0 ? 4100 : 2000);
			// Each fire posts exactly one new notification, so the count rises by one per pass.
			fire(svc);
			assertEquals(i + 1, shadowOf(nm).size());
			// Notification ids start at 2 for the first meal and rise by one with each meal.
			Notification n = shadowOf(nm).getNotification(i + 2);
			assertEquals(app.getString(app.getResources().getIdentifier(texts[i], "string", app.getPackageName())),
					n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(app.getString(app.getResources().getIdentifier("hg_hl_app_name", "string", app.getPackageName())),
					n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(app.getResources().getIdentifier("hg_hl_icon", "drawable", app.getPackageName()), n.icon);
			assertEquals(LaunchActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
		// nothing is pending: no wake-up is set, and a start posts nothing again
		assertEquals(null, alarms.peekNextScheduledAlarm());
		nm.cancelAll();
		// A start with no id extra. With 0 notifications after cancelAll, no meal was posted a
		// second time.
		svc.withIntent(new Intent(app, GameService.class)).startCommand(0, 3);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void reminderWakesTheServiceJustAfterItIsDue()
	{
		at(11, 59, 40);
		Robolectric.buildService(GameService.class, service(999)).create().startCommand(0, 1);
		// due at 12:00:03, 23 s on; the wake-up comes 3 s after
		long wake = nextWakeUp();
		// Time spent before nextWakeUp reads the alarm only shortens the delay, so the range
		// reaches down from the expected 26 s.
		assertTrue("" + wake, wake >= 24 && wake <= 26);
		// Starts at 11:59:20 and at 12:59:40 both set the wake-up 60 s away, unlike the 11:59:40
		// start above.
		for (int[] t : new int[][] { { 11, 59, 20 }, { 12, 59, 40 } })
		{
			at(t[0], t[1], t[2]);
			Robolectric.buildService(GameService.class, service(999)).create().startCommand(0, 1);
			assertEquals(60, nextWakeUp());
		}
	}

	@Test
	public void vitalityAlarmPostsTheFullReminder() throws Exception
	{
		// SetNotification schedules an alarm for VitReceiver 30 s on. Sending that alarm by hand
		// leads to a service start with id 1, and a new service run with that start posts its text
		// under notification id 1.
		HGMainActivity main = ShellJobsTest.startGame().get();
		shadowApp.clearStartedServices();
		main.SetNotification(1, 30, "体力");
		ShadowAlarmManager.ScheduledAlarm a = alarms.getNextScheduledAlarm();
		assertEquals(VitReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(30, Math.round((a.triggerAtTime - System.currentTimeMillis()) / 1000.0));
		a.operation.send();
		ShellJobsTest.idle();
		Intent start = shadowApp.getNextStartedService();
		assertEquals(1, start.getIntExtra("id", 0));
		Robolectric.buildService(GameService.class, start).create().startCommand(0, 1);
		assertEquals(app.getString(app.getResources().getIdentifier("vitfull", "string", app.getPackageName())),
				shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
