package com.garmin.health;

public interface NotificationListener3 {
    /**
     * Called with each NotificationData2 delivered to this listener.
     */
    void onNotification(NotificationData2 notification);
}
