package com.garmin.health

import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GncsNotificationManager
import com.garmin.android.gncs.NotificationInfo
import com.garmin.android.gncs.persistence.CacheManager

/**
 * Dismisses the notification and, when its group may be removed, the group summary as well.
 */
fun GNCSListenerService.dismissNotification(notificationInfo: NotificationInfo) {
    val groupSummary =
      if (ServiceRegistry.getService(GncsNotificationManager::class.java).isSafeToRemove(notificationInfo)) {
          CacheManager.findFirstInGroup(notificationInfo.groupKey)
      } else {
          null
      }
    AppLog.logDebug(
        "performAndroidAction -> " +
            "notification dismissed${groupSummary?.let { ", including group summary" }.orEmpty()}"
    )
    // The notification is cancelled before its group summary.
    cancelNotification(notificationInfo.notificationKey)
    groupSummary?.apply { cancelNotification(notificationKey) }
}

/**
 * Rejects the incoming call belonging to the given notification.
 */
fun GNCSListenerService.rejectIncomingCall(notificationInfo: NotificationInfo) {
  AppLog.logDebug("performAction -> reject incoming call")
  // Only active notifications matching this key are passed to the call rejection.
  rejectCall(this, getActiveNotifications(arrayOf(notificationInfo.notificationKey)).firstOrNull())
}

/**
 * Answers the incoming call.
 */
fun GNCSListenerService.acceptIncomingCall() {
  AppLog.logDebug("performAction -> accept incoming call")
  answerCall(this)
}
