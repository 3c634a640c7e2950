package com.garmin.health

import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

class NotificationUpdater : ConfigurableDataMapper() {

    /**
     * This holds only ongoing notifications without a summary, and is the baseline for spotting
     * repeats.
     */
    private var lastNotification: NotificationInfo? = null

    override fun applyReply(
        notification: NotificationInfo,
        replyTagsExtra: Bundle?,
        previous: NotificationInfo?
    ) {
        super.applyReply(notification, replyTagsExtra, previous)
        //notification don't have summary
        if (notification.summary == null) {
            //notification is ongoing
            if (notification.isOngoing) {
                //title, text or sub text is present
                if (!notification.title.isNullOrEmpty() || !notification.text.isNullOrEmpty() || !notification.subText.isNullOrEmpty()) {
                    //last notification is same as notification
                    if (notification.isSameAs(lastNotification, false))
                    //mark notification as updated
                        notification.status = NotificationInfo.NotificationStatus.UPDATED
                }

                // The notification is stored even without title, text or subText, so the next one
                // is compared against it.
                lastNotification = notification
            }
        }


    }
}
