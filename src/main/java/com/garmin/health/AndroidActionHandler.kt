/*
 * Routes an action requested for a mirrored notification to the matching Android operation. Fixed
 * ids 94 to 99 select an SMS reply, call handling, dismissal or blocking the app, and any other id
 * is used as an index into the notification's own action list. performAndroidAction is the only
 * public entry, and each private helper handles one id and logs why it did nothing when its input
 * is missing. An exception from any helper is logged and not rethrown.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.app.Notification
import android.app.RemoteInput
import android.telephony.PhoneNumberUtils
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.NotificationInfo
import com.garmin.android.gncs.TextSanitizer
import com.garmin.android.gncs.persistence.CacheManager

fun GNCSListenerService.performAndroidAction(
    notificationInfo: NotificationInfo,
    actionId: Int,
    message: String?
) {
    try {
        // Example: actionId 0 matches none of the fixed ids, so it reaches
        // handleNotificationAction and picks the first action of the notification. The values 94
        // to 99 can never serve as action indexes.
        when (actionId) {
            98 -> dismissNotification(notificationInfo)
            99 -> blockApp(notificationInfo)
            94 -> replyWithTextMessage(this, notificationInfo, message)
            97 -> rejectIncomingCall(notificationInfo)
            95 -> replyToIncomingCall(this, notificationInfo, message)
            96 -> acceptIncomingCall()
            else -> handleNotificationAction(this, notificationInfo, actionId, message)
        }
    } catch (e: Exception) {
        // The exception is swallowed after logging, so the caller gets no signal that the action
        // failed.
        AppLog.logError("performAndroidAction -> ${e.message}", e)
    }
}

private fun replyWithTextMessage(gncsListenerService: GNCSListenerService, notificationInfo: NotificationInfo, message: String?) {
    // The notification's groupKey is treated as the destination phone number. It must be non-empty
    // and pass isGlobalPhoneNumber before anything is sent.
    val to = notificationInfo.groupKey
    if (to.isEmpty()) {
        AppLog.logDebug("performAndroidAction -> reply text message not performed, phone number is empty")
    } else if (!PhoneNumberUtils.isGlobalPhoneNumber(notificationInfo.groupKey)) {
        AppLog.logDebug("performAndroidAction -> reply text message not performed, phone number is illegal")
    } else if (message.isNullOrEmpty()) {
        AppLog.logDebug("performAndroidAction -> reply text message not performed, message is empty")
    } else {
        // Only the log line uses sanitized text; the SMS below is sent with the raw number and
        // message.
        val sanitizedMessage = TextSanitizer.sanitize(message)
        val sanitizedTo = TextSanitizer.sanitize(notificationInfo.groupKey)

        AppLog.logDebug("performAndroidAction -> reply text message performed, sending message [$sanitizedMessage] to phone number [$sanitizedTo]")
        sendSms(gncsListenerService.applicationContext, to, message)
        // Dismissal follows only a sent reply, so every rejected case leaves the notification in
        // place.
        gncsListenerService.dismissNotification(notificationInfo)
    }
}

private fun replyToIncomingCall(gncsListenerService: GNCSListenerService, notificationInfo: NotificationInfo, message: String?) {
    // The number comes from the cache, not from notificationInfo. It is the first cached
    // incoming-call entry flagged isNewOrUpdated with a non-empty groupKey, or null when there is
    // none.
    val to = CacheManager.getNotificationsByType(NotificationInfo.NotificationCategory.INCOMING_CALL).firstOrNull { it.isNewOrUpdated && !it.groupKey.isNullOrEmpty() }?.groupKey
    if (to.isNullOrEmpty()) {
        AppLog.logDebug("performAndroidAction -> cannot reply incoming call, phone number is empty")
    } else if (message.isNullOrEmpty()) {
        AppLog.logDebug("performAndroidAction -> cannot reply incoming call, message is empty")
    } else {
        val sanitizedMessage = TextSanitizer.sanitize(message)
        val sanitizedTo = TextSanitizer.sanitize(to)

        AppLog.logDebug("performAndroidAction -> reply incoming call performed, sending message [$sanitizedMessage] to phone number [$sanitizedTo]")
        sendSms(gncsListenerService.applicationContext, to, message)
    }
    // This runs on every path, so the call is rejected even when no SMS could be sent for lack of
    // a number or message.
    gncsListenerService.rejectIncomingCall(notificationInfo)
}

private fun blockApp(notificationInfo: NotificationInfo) {
    AppLog.logDebug("performAndroidAction -> block app [${notificationInfo.packageName}]")
    // Passes ApplicationInfo2 for the package with false to NotificationSettings; the notification
    // itself is not dismissed here.
    NotificationSettings.getInstance().handleAppInfo(ApplicationInfo2(notificationInfo.packageName, false))
}

@SuppressLint("NewApi")
private fun handleNotificationAction(gncsListenerService: GNCSListenerService, notificationInfo: NotificationInfo, actionId: Int, message: String?) {
    AppLog.logDebug("performAndroidAction -> handle action [${notificationInfo.packageName}]")

    // Looks up the live StatusBarNotification by its key. If it is no longer active, the array is
    // empty and the method returns without acting.
    val notifications = gncsListenerService.getActiveNotifications(
        arrayOf(
            notificationInfo.notificationKey
        )
    )

    val sbn = notifications.firstOrNull() ?: return

    val notification = sbn.notification ?: return
    val packageName = notificationInfo.packageName

    // Based on the configuration (package mirrored, grouped, or regular), fetch the actions
    val actions: List<Notification.Action>? = when {
        // Only-wearable mode never falls back, so an empty wearable list means no action. Prefer
        // mode falls back to the standard actions, and the default order tries standard actions
        // first and wearable ones second.
        SmartNotificationsConfig.getInstance().isOnlyUseWearableActions(packageName) -> getWearableActions(notification)
        SmartNotificationsConfig.getInstance().isPreferWearableActions(packageName) -> {
            val wearableActions = getWearableActions(notification)
            if (wearableActions.isNullOrEmpty()) getNotificationActions(notification) else wearableActions
        }
        else -> {
            val notificationActions = getNotificationActions(notification)
            if (notificationActions.isNullOrEmpty()) getWearableActions(notification) else notificationActions
        }
    }

    // Get the action at the specified actionId
    val action: Notification.Action? = actions?.getOrNull(actionId)
    // A negative or too-large actionId, or a null list, yields null here and only logs.
    if (action == null) {
        AppLog.logInfo("No action found to handle id [$actionId]")
    } else {
        var actionIntent: android.content.Intent? = null
        if (!message.isNullOrEmpty()) {
            // Only the first remote input that accepts free-form text receives the message, under
            // its resultKey. addResultsToIntent then writes that bundle into a fresh Intent for
            // the action's remote inputs.
            action.remoteInputs?.firstOrNull { remoteInput -> remoteInput.allowFreeFormInput }?.let { remoteInputFreeText ->
                val inputRemoteBundle = android.os.Bundle()
                inputRemoteBundle.putString(remoteInputFreeText.resultKey, message)
                actionIntent = android.content.Intent()
                RemoteInput.addResultsToIntent(
                    action.remoteInputs,
                    actionIntent,
                    inputRemoteBundle
                )
            }
        }
        AppLog.logDebug("Sending intent to action .")
        // With no message or no free-form input, actionIntent stays null and the PendingIntent is
        // sent without fill-in extras. If the action has no PendingIntent, nothing is sent.
        action.actionIntent?.send(gncsListenerService.applicationContext, 0, actionIntent)
    }
}

private fun getNotificationActions(notification: Notification): List<Notification.Action>? {
    // Returns null when the notification declares no standard actions.
    return notification.actions?.toList()
}

private fun getWearableActions(notification: Notification): List<Notification.Action>? {
    // Any Throwable while reading the wearable extender becomes null, which callers treat the same
    // as having no wearable actions.
    return try {
        Notification.WearableExtender(notification).actions
    } catch (_: Throwable) {
        null
    }
}
