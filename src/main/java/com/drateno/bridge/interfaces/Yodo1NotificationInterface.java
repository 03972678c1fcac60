package com.drateno.bridge.interfaces;

/**
 * What the game engine calls for local notifications.
 */
public interface Yodo1NotificationInterface {

    void setIcon(int icon, int smallIcon);

    /**
     * alertTime arrives as a string. cancelNotification takes the same key and id pair.
     */
    void pushNotification(String notificationKey, String notificationId, String alertTime, String title, String msg);

    void cancelNotification(String notificationKey, String notificationId);
}
