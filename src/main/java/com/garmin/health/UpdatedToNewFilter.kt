/*
 * Applies the base reply handling, then reports an UPDATED notification as NEW; other statuses are
 * left unchanged.
 */
package com.garmin.health

import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

class UpdatedToNewFilter : ConfigurableDataMapper() {

    override fun applyReply(ni: NotificationInfo, removedAction: Bundle?, replyAction: NotificationInfo?) {
        super.applyReply(ni, removedAction, replyAction)
        if (ni.status == NotificationInfo.NotificationStatus.UPDATED) {
            ni.status = NotificationInfo.NotificationStatus.NEW
        }
    }

}
