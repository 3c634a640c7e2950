package com.garmin.health

import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

/**
 * Marks a notification as updated when it matches the previously handled one
 */
internal class NotificationUpdateListener : ConfigurableDataMapper() {
    /**
     * Holds only the most recently handled notification.
     */
    private var previousNotification: NotificationInfo? = null
    override fun applyReply(
        ni: NotificationInfo,
        `extras`: Bundle?,
        reply: NotificationInfo?
    ) {
        super.applyReply(ni, extras, reply)
        // Check if this notification is an update of the previous one
        if (ni.isSameAs(previousNotification, false)) {
            ni.status = NotificationInfo.NotificationStatus.UPDATED
        }
        // Stored after the comparison, so each notification is checked against the one before it
        // rather than itself.
        previousNotification = ni
    }
}
