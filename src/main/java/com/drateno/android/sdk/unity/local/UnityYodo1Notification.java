/*
 * Schedules and cancels local notifications for Unity through AlarmManager. pushNotification
 * parses alertTime as seconds and packs the title, the message and the icons last given to setIcon
 * into a broadcast intent for UnityYodo1NotificationReceiver. It then sets an RTC_WAKEUP alarm,
 * and the receiver posts the notification when that alarm fires. alarmIntent and requestCode
 * derive an intent action and an int id from notificationKey and notificationId, so push and
 * cancel for the same pair reach the same pending intent and the same posted notification. init,
 * pushNotification and cancelNotification return early when UnityYodo1SDK.getActivity() is null.
 */
package com.drateno.android.sdk.unity.local;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;
import com.drateno.sdk.kit.YLog;

/**
 * Unity bridge for local notifications. pushNotification sets an alarm that fires
 * UnityYodo1NotificationReceiver after alertTime seconds; the receiver shows the notification.
 * A notification is known by notificationKey and notificationId together.
 */
public class UnityYodo1Notification implements Yodo1NotificationInterface {

    private static final String TAG = "[UnityYodo1Notification] ";

    /**
     * These are shared by all instances and read when a notification is pushed, so setIcon must
     * come before pushNotification to affect it; 0 means unset, and the receiver then falls back
     * to other icons.
     */
    private static int icon = 0;
    private static int smallIcon = 0;

    /**
     * Creates the notification channel for the current Unity activity.
     */
    public static void init() {
        Activity activity = UnityYodo1SDK.getActivity();
        YLog.i(TAG + "init ...");
        if (activity == null) {
            YLog.e(TAG + "init, no activity");
            return;
        }
        UnityYodo1NotificationReceiver.createChannel(activity);
    }

    @Override
    public void setIcon(int icon, int smallIcon) {
        YLog.i(TAG + "setIcon, icon: " + icon + " smallIcon: " + smallIcon);
        UnityYodo1Notification.icon = icon;
        UnityYodo1Notification.smallIcon = smallIcon;
    }

    /**
     * @param alertTime seconds from now until the notification shows
     */
    @Override
    public void pushNotification(String notificationKey, String notificationId, String alertTime, String title, String msg) {
        YLog.i(TAG + "pushNotification, key: " + notificationKey + " id: " + notificationId + " alertTime: " + alertTime + " title: " + title + " msg: " + msg);
        Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            YLog.e(TAG + "pushNotification, no activity");
            return;
        }
        long seconds;
        try {
            // For example " 60 " parses to 60 and gives an alarm 60000 ms from now; a null or
            // non-numeric alertTime is caught here and nothing is scheduled.
            seconds = Long.parseLong(alertTime.trim());
        } catch (Exception e) {
            YLog.e(TAG + "pushNotification, alertTime is not a number of seconds: " + alertTime);
            return;
        }

        Context context = activity.getApplicationContext();
        Intent intent = alarmIntent(context, notificationKey, notificationId);
        intent.putExtra(UnityYodo1NotificationReceiver.EXTRA_TITLE, title);
        intent.putExtra(UnityYodo1NotificationReceiver.EXTRA_MESSAGE, msg);
        intent.putExtra(UnityYodo1NotificationReceiver.EXTRA_ICON, icon);
        intent.putExtra(UnityYodo1NotificationReceiver.EXTRA_SMALL_ICON, smallIcon);
        // The same key and id give an equal intent and the same request code, so
        // FLAG_UPDATE_CURRENT swaps in the new extras and the alarm below replaces the earlier one
        // instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode(notificationKey, notificationId),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, pendingIntent);
    }

    /**
     * Cancels the pending alarm and removes the notification if it is already shown.
     */
    @Override
    public void cancelNotification(String notificationKey, String notificationId) {
        YLog.i(TAG + "cancelNotification, key: " + notificationKey + " id: " + notificationId);
        Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            YLog.e(TAG + "cancelNotification, no activity");
            return;
        }
        Context context = activity.getApplicationContext();
        int requestCode = requestCode(notificationKey, notificationId);
        // FLAG_NO_CREATE only looks up the pending intent made by pushNotification and returns
        // null when there is none, so cancelling an unknown pair creates nothing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                alarmIntent(context, notificationKey, notificationId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts with this same request code as the notification id, so this call
        // removes a notification that is already shown even when no alarm was pending.
        manager.cancel(requestCode);
    }

    private static Intent alarmIntent(Context context, String notificationKey, String notificationId) {
        Intent intent = new Intent(context, UnityYodo1NotificationReceiver.class);
        // Intent equality ignores extras, so the action carries the key and id to keep the pending
        // intents of different pairs apart.
        intent.setAction(UnityYodo1NotificationReceiver.ACTION_PREFIX + notificationKey + "_" + notificationId);
        intent.putExtra(UnityYodo1NotificationReceiver.EXTRA_NOTIFICATION_ID, requestCode(notificationKey, notificationId));
        return intent;
    }

    private static int requestCode(String notificationKey, String notificationId) {
        // The id is the String hash of key + "_" + id. It serves both as the PendingIntent request
        // code and as the id of the posted notification.
        return (notificationKey + "_" + notificationId).hashCode();
    }
}
