package com.garmin.health

import com.garmin.android.gncs.NotificationInfo

/**
 * Marks notifications on the "MissedCallNotifier" channel that have no inline reply as missed
 * calls and lets them be sent.
 */
internal class MissedCallFilter : AppHandler() {
    /**
     * The channel id must match exactly. On a match, the notification's category is changed in
     * place before returning true.
     */
    override fun shouldSend(ni: NotificationInfo, shouldFilter: Boolean): Boolean {
        return if (!ni.hasInlineReply()
                    && ni.channelId == "MissedCallNotifier"
        ) {
            ni.type = NotificationInfo.NotificationCategory.MISSED_CALL
            true
        } else {
            false
        }
    }
}
