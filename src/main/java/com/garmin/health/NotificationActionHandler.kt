/*
 * Carries out a positive or negative response to a phone notification by dispatching on its
 * category. An incoming call with no actions is accepted or rejected directly. A missed call is
 * acted on only when it has actions. The listed categories go through performAction, and any other
 * category is ignored. Exceptions are logged, not thrown.
 */
@file:JvmName("NotificationActionHandler")

package com.garmin.health

import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.NotificationInfo
import com.garmin.android.gncs.NotificationInfo.NotificationCategory

internal fun GNCSListenerService.performNotificationAction(
    notificationInfo: NotificationInfo,
    isPositiveAction: Boolean,
) {

    // Chooses the action index from the notification's priority for a positive response, or from
    // its importance for a negative one. If there are no actions, the index is out of range, or
    // the action id is -1, the notification is dismissed instead.
    fun performAction() {
        val actions = notificationInfo.activeActions.takeIf { it.isNotEmpty() }

        val notificationAction: NotificationAction? = actions?.run {
            val actionIndex: Int = if (isPositiveAction) {
                notificationInfo.priority
            } else {
                notificationInfo.importance
            }
            // Example: with three actions, priority 1 picks the second action, while priority 5
            // gives null and leads to dismissal.
            getOrNull(actionIndex)
        }

        val actionId: Int? = notificationAction?.id.takeIf { it != -1 }

        if (actionId != null) {
            AppLog.logDebug("performNotificationAction -> calling 'performAndroidAction' with action ID [$actionId], is positive action [$isPositiveAction]")
            // The last argument is passed as null.
            performAndroidAction(notificationInfo, actionId, null)
        } else {
            dismissNotification(notificationInfo)
        }
    }

    try {
        when (notificationInfo.type) {
            NotificationCategory.INCOMING_CALL -> {
                var actions = notificationInfo.activeActions
                if (actions.isEmpty()) {
                    if (isPositiveAction) {
                        acceptIncomingCall()
                    } else {
                        rejectIncomingCall(notificationInfo)
                    }
                } else {
                    performAction()
                }
            }

            NotificationCategory.MISSED_CALL -> {
                val actions = notificationInfo.activeActions
                if (actions.isNotEmpty()) {
                    performAction()
                }
            }

            NotificationCategory.BUSINESS_AND_FINANCE,
            NotificationCategory.EMAIL,
            NotificationCategory.ENTERTAINMENT,
            NotificationCategory.HEALTH_AND_FITNESS,
            NotificationCategory.LOCATION,
            NotificationCategory.NEWS,
            NotificationCategory.OTHER,
            NotificationCategory.SCHEDULE,
            NotificationCategory.SMS,
            NotificationCategory.SOCIAL,
            NotificationCategory.VOICEMAIL -> {
                performAction()
            }

            else -> {}
        }

    } catch (e: Exception) {
        AppLog.logError("performNotificationAction -> " + e.message, e)
    }
}
