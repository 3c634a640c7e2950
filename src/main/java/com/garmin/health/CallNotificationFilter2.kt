package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

internal class CallNotificationFilter2 : AppHandler() {
    /**
     * Nothing is sent while unpaired or when the category is null.
     */
    public override fun shouldSend(
        ni: NotificationInfo,
        paired: Boolean
    ): Boolean {
        // Only notifications with a category other than an incoming call pass
        return paired && ni.type.let { it != null && it != NotificationInfo.NotificationCategory.INCOMING_CALL }
    }
}
