package com.garmin.health;

import androidx.annotation.NonNull;

import com.garmin.android.gncs.NotificationInfo;

/**
 * Told by the GNCS notification manager when a notification is posted, updated or removed.
 */
public interface GncsListener {

    void onNotificationPosted(@NonNull NotificationInfo notification);

    void onNotificationUpdated(@NonNull NotificationInfo notification);

    void onNotificationRemoved(@NonNull NotificationInfo notification);
}
