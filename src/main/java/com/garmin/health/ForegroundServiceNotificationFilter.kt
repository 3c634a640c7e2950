/*
 * Decides whether a phone notification is forwarded. Only open notifications without the
 * foreground-service flag pass, and each foreground-service notification it drops is logged with
 * its package.
 */
package com.garmin.health

import android.app.Notification
import com.garmin.android.gncs.NotificationInfo

class ForegroundServiceNotificationFilter : AppHandler() {

    override fun shouldSend(ni: NotificationInfo, notificationOpen: Boolean): Boolean {
        if (notificationOpen) {
            return when {
                (ni.flags and Notification.FLAG_FOREGROUND_SERVICE != 0) -> {
                    AppLog.logDebug("DoNotSendIfForegroundServiceAppHandler: " +
                            "not sending notification for package [${ni.packageName}] " +
                            "-> foreground service flag set")
                    false
                }

                else -> {
                    true
                }
            }
        } else {
            // A notification that is not open is never sent, whatever its flags.
            return false
        }
    }
}
