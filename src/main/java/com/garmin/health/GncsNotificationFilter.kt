/*
 * Adjusts a notification after the base reply mapping: it raises its source type, and marks silent
 * call notifications and sticker notifications without inline reply as normal new ones.
 */
package com.garmin.health

import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

class GncsNotificationFilter : ConfigurableDataMapper() {

    override fun applyReply(ni: NotificationInfo, sbn: Bundle?, reply: NotificationInfo?) {
        super.applyReply(ni, sbn, reply)
        ni.apply {
            // Applies only when flag bit 2 is set, and only raises values below 1.
            if ((this.flags and 2) != 0 && this.sourceType < 1) {
                this.sourceType = 1
            }
            if (this.summary == "call" && this.status == NotificationInfo.NotificationStatus.NEW_SILENT) {
                this.status = NotificationInfo.NotificationStatus.NEW
            }
            if (!this.hasInlineReply() && sbn?.containsKey("line.sticker.id") == true) {
                this.status = NotificationInfo.NotificationStatus.NEW
            }
        }
    }
}
