package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

/**
 * Sends a notification when forced, or when it is marked 'ongoing'
 * and is not high priority.
 */
class OngoingPriorityNotificationHandler : AppHandler() {
    override fun shouldSend(ni: NotificationInfo, force: Boolean): Boolean {
        // A forced send skips the flag and priority checks.
        var shouldSend = force
        if (!shouldSend) {
            // Flag 2 marks an ongoing notification; a value below 1 is not high priority
            if ((ni.flags and 2) != 0 && ni.sourceType < 1) {
                shouldSend = true
                AppLog.logDebug("SendUnlessOngoingAndHighPriorityAppHandler: " +
                        "sending notification for package [${ni.packageName}] -> ongoing flag set, and not high priority")
            }
        }
        return shouldSend
    }
}
