/*
 * Changes how a Messenger notification's status is updated when a reply arrives, and otherwise
 * keeps the generic mapper's behaviour.
 */
package com.garmin.health

import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

/*=====================================  Facebook Messenger  =====================================*/
class FacebookMessengerDataMapper : GenericDataMapper() {

    override fun applyReply(ni: NotificationInfo, extras: Bundle?, incoming: NotificationInfo?) {

        // If the incoming notification was removed, the stored one is revived as NEW with a fresh
        // timestamp instead of being handled by the parent.
        if(NotificationInfo.NotificationStatus.REMOVED == incoming?.status){
            ni.status = NotificationInfo.NotificationStatus.NEW
            AppLog.logDebug("${TAG}mapStatus -> shouldSendToDevice incoming set to NEW, incoming type ${ni.type.name}")
            ni.statusTimestamp = System.currentTimeMillis()
        } else {
            super.applyReply(ni, extras, incoming)
        }
    }

    companion object {
        private const val TAG = "FacebookMessengerDataMapper: "
    }
}
