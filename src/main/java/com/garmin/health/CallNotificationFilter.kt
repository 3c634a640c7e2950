/*
 * Lets only missed-call and incoming-call notifications through; every other notification type is
 * dropped, and the isUpdate flag is never consulted.
 */
package com.garmin.health

import com.garmin.android.gncs.NotificationInfo
import com.garmin.android.gncs.NotificationInfo.NotificationCategory

class CallNotificationFilter : AppHandler() {

    override fun shouldSend(ni: NotificationInfo, isUpdate: Boolean): Boolean {
        return when (ni.type) {
            NotificationCategory.MISSED_CALL -> true
            NotificationCategory.INCOMING_CALL -> true
            else -> false
        }
    }
}
