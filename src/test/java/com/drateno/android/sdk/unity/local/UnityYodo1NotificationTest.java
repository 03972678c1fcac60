/*
 * Schedules local notifications through the notification bridge and checks them with Robolectric's
 * alarm and notification manager shadows. setUp hands an activity to the bridge's game SDK and
 * initialises it before fetching the bridge, then keeps shadows of that activity's AlarmManager
 * and NotificationManager. A push only schedules an alarm. Firing the alarm and then idling the
 * main looper lets the notification be posted before the assertions run.
 */
package com.drateno.android.sdk.unity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Local notifications as a Unity game sets them: through Yodo1BridgeUtils.notification(), after
 * its activity reached the bridge's game SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityYodo1NotificationTest {

    private ShadowAlarmManager alarms;
    private ShadowNotificationManager shown;
    private Yodo1NotificationInterface notification;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1BridgeUtils.gamesdk().onCreate(activity);
        Yodo1BridgeUtils.gamesdk().initSDK("notification-app-key");
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        notification = Yodo1BridgeUtils.notification();
    }

    @Test
    public void pushShowsTheNotificationAtItsAlertTime() throws Exception {
        // Two icon ids are given, and the posted notification's small icon is the second one,
        // star_on.
        notification.setIcon(android.R.drawable.ic_dialog_alert, android.R.drawable.star_on);
        // The delay "3600" is taken as seconds. The trigger time must lie between before +
        // 3,600,000 ms and now + 3,600,000 ms, which brackets the moment pushNotification read the
        // clock.
        long before = System.currentTimeMillis();
        notification.pushNotification("daily", "7", "3600", "Energy full", "Come back and play");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long at = alarm.getTriggerAtMs();
        assertTrue(at >= before + 3600 * 1000 && at <= System.currentTimeMillis() + 3600 * 1000);
        // Nothing is shown while the alarm is still pending.
        assertEquals(0, shown.size());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        Notification n = shown.getAllNotifications().get(0);
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(android.R.drawable.star_on, n.getSmallIcon().getResId());

        // Cancelling also removes a notification that is already shown.
        notification.cancelNotification("daily", "7");
        assertEquals(0, shown.size());
    }

    @Test
    public void cancelRemovesThePendingAlarm() {
        // Both pushes use id "8" under different keys, yet cancelling "daily" leaves one alarm, so
        // the key and id together pick the alarm.
        notification.pushNotification("daily", "8", "60", "Title", "Message");
        notification.pushNotification("weekly", "8", "120", "Other", "Message");
        notification.cancelNotification("daily", "8");
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Other", shown.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // A delay of "soon" is not a number and schedules no alarm; the null also depends on the
        // fired weekly alarm no longer being pending.
        notification.pushNotification("daily", "9", "soon", "Title", "Message");
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
