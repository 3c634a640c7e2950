/*
 * Decides whether a notification is sent. While a setting reply is waiting, every notification is
 * sent. Otherwise its package must be enabled in NotificationSettings and its type must not be
 * restricted in SmartNotificationsConfig. Each refusal and each permitted send under these checks
 * is logged at debug level.
 */
package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

class SendOverrideAppHandler internal constructor() : AppHandler() {
    override fun shouldSend(
        ni: NotificationInfo,
        settingReplyWaiting: Boolean) : Boolean {

        // Stays false unless one of the two branches that allow sending sets it.
        var doSend = false
        if (!settingReplyWaiting) {
            val mSettings = NotificationSettings.getInstance()
            if (mSettings.isPackageEnabled(ni.packageName)) {
                val config = SmartNotificationsConfig.getInstance()
                // True from isRestrictedType blocks the send.
                if (!config.isRestrictedType(ni.type)) {
                    doSend = true
                    AppLog.logDebug("SendOverrideAppHandler: sending notification for package [" + ni.packageName + "]")
                } else {
                    AppLog.logDebug("SendOverrideAppHandler: not sending notification for restricted type [" + ni.type + "]")
                }
            } else {
                AppLog.logDebug("SendOverrideAppHandler: not sending notification for disabled package [" + ni.packageName + "]")
            }
        }
        else {
            doSend = true
        }
        return doSend
    }
}
