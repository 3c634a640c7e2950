package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

/**
 * This handler filters any messages marked with the local-only flag.
 */
internal class DoNotSendIfLocalAppHandler : AppHandler() {
    /**
     * The result can only narrow the incoming decision: false stays false, and true becomes false
     * when the local-only bit is set.
     */
    override fun shouldSend(ni: NotificationInfo, send: Boolean): Boolean {
        var shouldSend = false
        if (send) {
            // 0x100 is the local-only flag
            if ((ni.flags and 0x100) == 0) {
                shouldSend = true
            } else {
                AppLog.logDebug("DoNotSendIfLocalAppHandler: not sending notification for package [${ni.packageName}] -> local only flag set")
            }
        }
        return shouldSend
    }
}
