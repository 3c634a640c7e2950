/*
 * Bundles a notification's info, its optional wearable info and extras, and the action lists for
 * the phone and the wearable.
 */
package com.garmin.health

import android.os.Bundle
import com.garmin.android.gncs.NotificationInfo

class NotificationPayload(
    @JvmField val notificationInfo: NotificationInfo,
    @JvmField val wearableNotificationInfo: NotificationInfo?,
    @JvmField val extras: Bundle?,
    @JvmField val actions: List<NotificationAction>,
    @JvmField val wearableActions: List<NotificationAction>
    )
