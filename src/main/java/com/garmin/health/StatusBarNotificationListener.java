/*
 * Two callbacks that take an Android StatusBarNotification marked non-null, one for posting and
 * one for removal.
 */
package com.garmin.health;

import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;

public interface StatusBarNotificationListener {
    void onNotificationPosted(@NonNull StatusBarNotification sbn);
    void onNotificationRemoved(@NonNull StatusBarNotification sbn);
}
