/*
 * Implements the notification calls of the bridge by logging their arguments; no icon is set and
 * no notification is scheduled or cancelled. pushNotification passes alertTime through as text
 * without parsing it.
 */
package com.drateno.android.sdk.helper;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;

public class Yodo1SampleNotification implements Yodo1NotificationInterface {

    @Override
    public void setIcon(int icon, int smallIcon) {
        Yodo1BridgeUtils.log("icon:"+icon+" smallicon:"+smallIcon);
    }

    @Override
    public void pushNotification(String notificationKey, String notificationId, String alertTime, String title, String msg) {
        Yodo1BridgeUtils.log("notificationKey:"+notificationKey+" notificationId:"+notificationId+" alertTime:"+alertTime+" title:"+title+"  msg:"+msg);
    }

    /**
     * Cancelling only logs the key and id.
     */
    @Override
    public void cancelNotification(String notificationKey, String notificationId) {
        Yodo1BridgeUtils.log("notificationKey:"+notificationKey+" notificationId:"+notificationId);
    }
}
