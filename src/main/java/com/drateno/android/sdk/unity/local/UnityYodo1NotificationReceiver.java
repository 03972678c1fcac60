/*
 * Receives the broadcast from an alarm set by UnityYodo1Notification and posts the notification it
 * describes. onReceive reads the id, title, message and icons from the intent extras, picks a
 * small icon, builds the notification on CHANNEL_ID and posts it under that id. A later post with
 * the same id therefore replaces it, and cancelNotification can remove it. createChannel is shared
 * with UnityYodo1Notification.init and does nothing below Android O.
 */
package com.drateno.android.sdk.unity.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.drateno.sdk.kit.YLog;

/**
 * Shows a local notification when an alarm set by UnityYodo1Notification fires. Tapping the
 * notification opens the game.
 */
public class UnityYodo1NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "[UnityYodo1NotificationReceiver] ";

    /**
     * UnityYodo1Notification writes the action and these extras, and this receiver reads them;
     * changing a key on one side alone means the values are lost and the defaults are used.
     */
    static final String ACTION_PREFIX = "com.drateno.android.sdk.notification.";
    static final String CHANNEL_ID = "drateno_local_notification";
    static final String EXTRA_NOTIFICATION_ID = "notification_id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_ICON = "icon";
    static final String EXTRA_SMALL_ICON = "small_icon";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        int icon = intent.getIntExtra(EXTRA_ICON, 0);
        int smallIcon = intent.getIntExtra(EXTRA_SMALL_ICON, 0);
        YLog.i(TAG + "onReceive, id: " + id + " title: " + title + " message: " + message);

        // The channel is created here as well so that posting works when init did not run in this
        // process; creating an existing channel id again does not add a second channel.
        createChannel(context);
        // The small icon falls back in this order: smallIcon, then icon, then the app icon, then a
        // system info icon, because a notification needs a non-zero small icon.
        if (smallIcon == 0) {
            smallIcon = icon != 0 ? icon : context.getApplicationInfo().icon;
        }
        if (smallIcon == 0) {
            smallIcon = android.R.drawable.ic_dialog_info;
        }

        // The constructor that takes a channel id exists only from Android O.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (icon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Using the notification id as the request code gives each notification its own
            // content intent.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
