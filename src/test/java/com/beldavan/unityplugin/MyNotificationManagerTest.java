/*
 * Tests local notifications driven by AlarmManager. setOneTimeNotificationFromApp is expected to
 * set an RTC alarm for a known entry. Firing that alarm, delivered by idling the main looper, must
 * post notification 1, whose content intent reopens UnityPlayerProxyActivity carrying that id.
 * init is then checked for what it removes, and the private setNotification is reached through
 * reflection.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class MyNotificationManagerTest extends UnityTestBase {

	private ShadowAlarmManager alarms() {
		return shadowOf(activity.getSystemService(AlarmManager.class));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf(activity.getSystemService(NotificationManager.class));
	}

	private Notification scheduleAndFireEntry0() {
		MyNotificationManager.setOneTimeNotificationFromApp(0, 3600000);
		// peekNextScheduledAlarm leaves the alarm scheduled; fireAlarm then sends its
		// PendingIntent.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC, alarm.getType());
		alarms().fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		// Entry 0 is expected to post notification id 1, with its texts taken from the app_name,
		// ntf_mssg1 and ntf_tckr1 strings.
		return notifications().getNotification(1);
	}

	@Test
	public void firedAlarmPostsNotificationThatOpensTheGameAndIsClearedThere() throws Exception {
		Notification notification = scheduleAndFireEntry0();
		assertNotNull(notification);
		assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(activity.getString(R.string.ntf_mssg1), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getString(R.string.ntf_tckr1), notification.tickerText.toString());
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerProxyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("nId", -1));

		// Schedules the alarm again and relaunches with the notification's intent. Opened this
		// way, init(false) must remove both the posted notification and the pending alarm, whereas
		// the next test shows that a plain init(false) keeps posted notifications.
		MyNotificationManager.setOneTimeNotificationFromApp(0, 3600000);
		restartUnity(open);
		MyNotificationManager.init(false);
		assertEquals(0, notifications().size());
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void initRemovesPostedNotificationsOnlyWhenCancellingAll() {
		scheduleAndFireEntry0();
		MyNotificationManager.init(false);
		assertEquals(1, notifications().size());
		MyNotificationManager.init(true);
		assertEquals(0, notifications().size());
	}

	@Test
	public void idOfNoEntrySchedulesNothing() {
		// Id 5 has no entry, so no alarm is set.
		MyNotificationManager.setOneTimeNotificationFromApp(5, 1000);
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void eachPostedNotificationOpensTheGameWithItsOwnId() throws Exception {
		// Parameters in order: context, notification id, icon resource, title, text and ticker.
		Method post = MyNotificationManager.class.getDeclaredMethod("setNotification", Context.class, int.class, int.class,
				String.class, String.class, String.class);
		post.setAccessible(true);
		post.invoke(null, activity, 1, R.drawable.app_icon, "title", "first", "ticker");
		post.invoke(null, activity, 2, R.drawable.app_icon, "title", "second", "ticker");
		// Each content intent must keep its own nId extra; the test fails if the second
		// PendingIntent's extras replaced the first's.
		for (int nId = 1; nId <= 2; nId++) {
			assertEquals(nId, shadowOf(notifications().getNotification(nId).contentIntent).getSavedIntent().getIntExtra("nId", -1));
		}
	}
}
