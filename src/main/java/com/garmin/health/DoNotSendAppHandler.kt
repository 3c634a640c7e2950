package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

/**
 * This class is used to configure the library behaviour when you don't want to send a notification to the device.
 */
internal class DoNotSendAppHandler : AppHandler() {

    /**
     * Declines every notification, new or updated, and logs its package each time.
     */
    override fun shouldSend(notificationInfo: NotificationInfo, isUpdate: Boolean): Boolean {
        AppLog.logDebug("DoNotSendAppHandler: not sending notification for package [" + notificationInfo.packageName + "]")
        return false
    }
}
