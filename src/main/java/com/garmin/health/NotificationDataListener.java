/*
 * Callback that receives each NotificationData2 message through onNotification.
 */
package com.garmin.health;

public interface NotificationDataListener {
    void onNotification(NotificationData2 notification);
}
