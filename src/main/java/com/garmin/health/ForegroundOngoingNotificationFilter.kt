package com.garmin.health

import android.app.Notification
import com.garmin.android.gncs.NotificationInfo
import com.garmin.health.AppLog.logDebug

// Passes a notification on only when requiresAppCheck is set and the notification doesn't have
// both the foreground-service and the ongoing flags set.
class ForegroundOngoingNotificationFilter : AppHandler() {

    override fun shouldSend(ni: NotificationInfo, requiresAppCheck: Boolean): Boolean {
        // Only a notification with both flags set is dropped; one carrying a single flag still
        // passes.
        return when {
            // Without requiresAppCheck nothing passes, whatever the flags.
            !requiresAppCheck -> false

            (ni.flags and Notification.FLAG_FOREGROUND_SERVICE) != 0 &&
                (ni.flags and Notification.FLAG_ONGOING_EVENT) != 0 -> {

                logDebug("DoNotSendIfForegroundAndOngoingAppHandler: not sending notification for package [${ni.packageName}]")
                false
            }

            else -> {
                true
            }
        }
    }

}
