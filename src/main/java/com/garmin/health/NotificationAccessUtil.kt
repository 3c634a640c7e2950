/*
 * Posts two system notifications on one shared high-importance channel: one asks the user to grant
 * notification-listener access, and the other opens the app's details settings when the SMS
 * permission is missing. Both show functions take a preset builder from buildNotification, attach
 * pending intents, create or refresh the channel, and only then call notify, so the channel exists
 * before anything is posted. The file also builds system settings intents aimed at a listener
 * service, choosing the intent's form by SDK level. It also extracts a bitmap from an active
 * notification.
 */
@file:JvmName("NotificationAccessUtil")

package com.garmin.health

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.companion.CompanionDeviceManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.service.notification.NotificationListenerService
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.settings.GNCSNotificationAccessActivity
import com.garmin.android.util.DoNotAskPermissionAgainReceiver
import com.garmin.health.AppLog.logDebug
import com.garmin.health.AppLog.logError

/**
 * Each notification has a fixed ID, so posting it again replaces the earlier copy instead of
 * stacking another. cancelAccessNotification depends on this exact value.
 */
private const val NOTIFICATION_ID_ACCESS_REQUIRED = 98
private const val NOTIFICATION_ID_SMS_PERMISSION = 99
/**
 * Both notifications use this one channel, and it is always named with the access-required string.
 */
private const val NOTIFICATION_CHANNEL_ID = "access_required"

/**
 * Read each time buildNotification runs, so a new value only affects notifications built after the
 * change.
 */
@androidx.annotation.DrawableRes
internal var notificationIcon = R.drawable.health_logo

/**
 * isTerminated picks both the message and the tap target. When it is true, the tap goes straight
 * to the system listener settings. Otherwise, a non-empty list of companion-device associations
 * sends it to GNCSNotificationAccessActivity, and an empty one falls back to the same settings
 * intent.
 */
internal fun showServiceNotEnabledNotification(appContext: Context, isTerminated: Boolean) {
    // Build a notification asking the user to grant notification access.
    val message = appContext.getString(
        if (isTerminated) R.string.notification_access_terminated_message
        else R.string.notification_access_required_message
    )
    val builder = buildNotification(
        appContext = appContext,
        channelId = NOTIFICATION_CHANNEL_ID,
        title = appContext.getString(R.string.notification_access_required),
        message = message,
    )

    val notificationIntent: Intent
    if (isTerminated) {
        logDebug("SystemNotificationUtil.showServiceNotEnabledNotification -> using device settings because notification access is enabled but service is not bound")
        notificationIntent = defaultNotificationIntent(
            packageName = appContext.packageName,
            notificationAccessServiceClass = GNCSListenerService::class.java
        )
    } else if (appContext.hasLinkedDevice()) {
        logDebug("SystemNotificationUtil.showServiceNotEnabledNotification -> using smart notification dialog because there are linked devices")
        notificationIntent = Intent(appContext, GNCSNotificationAccessActivity::class.java)
    } else {
        logDebug("SystemNotificationUtil.showServiceNotEnabledNotification -> using device settings because there are no linked devices")
        notificationIntent = defaultNotificationIntent(
            packageName = appContext.packageName,
            notificationAccessServiceClass = GNCSListenerService::class.java
        )
    }
    // FLAG_UPDATE_CURRENT makes a later call with an equivalent intent and request code 0 update
    // the existing PendingIntent in place. FLAG_IMMUTABLE is required for apps targeting API 31
    // and above.
    val contentIntent = PendingIntent.getActivity(
        appContext,
        0,
        notificationIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    builder.setContentIntent(contentIntent)

    // Button to stop asking for notification access again.
    val intent = Intent(appContext, DoNotAskPermissionAgainReceiver::class.java)
    // This is a broadcast PendingIntent, so it does not collide with the activity PendingIntent
    // above even though both use request code 0. Passing icon 0 to addAction shows the button
    // without an icon.
    val pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    builder.addAction(0, appContext.getString(R.string.button_dont_ask_again), pendingIntent)

    // Creating a channel that already exists only updates its name and does not duplicate it, so
    // calling this before every notify is harmless.
    val notificationManager = createNotificationChannel(
        context = appContext,
        channelId = NOTIFICATION_CHANNEL_ID,
        channelName = appContext.getString(R.string.notification_access_required)
    )
    notificationManager.notify(NOTIFICATION_ID_ACCESS_REQUIRED, builder.build())
}

fun defaultNotificationIntent(
    packageName: String,
    notificationAccessServiceClass: Class<out NotificationListenerService>
): Intent = createNotificationAccessIntent(
    packageName = packageName, notificationAccessServiceClass.name
)

fun createNotificationAccessIntent(
    packageName: String,
    notificationAccessServiceClassName: String
): Intent {
    // On API 30 and above, the detail screen takes the flattened component. For example, package
    // "a.b" and class "a.b.S" give "a.b/a.b.S".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS")
            .putExtra(
                "android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME",
                ComponentName(packageName, notificationAccessServiceClassName).flattenToString()
            )
    }

    // Older versions: open the listener settings list and point it at this service.
    val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")

    // Older SDKs receive the same "package/class" string twice: once as a direct extra and once
    // inside a Bundle stored under the show-fragment-args key.
    val extraFragmentArgKey = ":settings:fragment_args_key"

    val arguments = "$packageName/$notificationAccessServiceClassName"
    intent.putExtra(extraFragmentArgKey, arguments)

    val extraShowFragmentArguments = ":settings:show_fragment_args"
    val bundle = Bundle().apply {
        putString(extraFragmentArgKey, arguments)
    }

    intent.putExtra(extraShowFragmentArguments, bundle)

    return intent
}


/**
 * Cancels the access required notification
 */
internal fun cancelAccessNotification(appContext: Context) {
    // Removes only the access notification; the SMS permission notification, which has a different
    // ID, stays posted.
    androidx.core.app.NotificationManagerCompat.from(appContext).cancel(NOTIFICATION_ID_ACCESS_REQUIRED)
}

/**
 * Auto-cancel dismisses the notification when it is tapped. PRIORITY_MAX applies only below API
 * 26, where channel importance does not exist. In the vibrate pattern, the first value is a 500 ms
 * pause and the second a 1000 ms vibration.
 */
private fun buildNotification(
    appContext: Context,
    channelId: String,
    title: String,
    message: String
): androidx.core.app.NotificationCompat.Builder = androidx.core.app.NotificationCompat.Builder(appContext, channelId)
    .setAutoCancel(true)
    .setCategory(Notification.CATEGORY_RECOMMENDATION)
    .setPriority(Notification.PRIORITY_MAX)
    .setSmallIcon(notificationIcon)
    .setContentTitle(title)
    .setContentText(message)
    .setStyle(androidx.core.app.NotificationCompat.BigTextStyle().bigText(message))
    .setVibrate(longArrayOf(500, 1000))


private fun createNotificationChannel(
    context: Context,
    channelId: String,
    channelName: String
): androidx.core.app.NotificationManagerCompat {
    val notificationManager = androidx.core.app.NotificationManagerCompat.from(context)
    notificationManager.createNotificationChannel(
        NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        )
    )
    return notificationManager
}

/**
 * extract bitmap from a notification object
 * @param notificationKey to be used for finding the notification to get
 * @return bitmap associated with the notification, or null if none
 */
fun NotificationListenerService.getNotificationBitmap(notificationKey: String): Bitmap? {
    // Filtering by this single key yields either the matching notification or an empty array, and
    // the empty case returns null.
    val statusBarNotification = getActiveNotifications(arrayOf(notificationKey)).firstOrNull()
    val notification = statusBarNotification?.notification
        ?: return null

    // Lookup order for BigPictureStyle: EXTRA_LARGE_ICON_BIG first, then EXTRA_PICTURE, then the
    // regular large icon. Any other style, or none, goes straight to the large icon.
    val styleName = notification.extras.getString(Notification.EXTRA_TEMPLATE)
    if (styleName != null) {
        logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  style class found : $styleName")
        if (styleName == Notification.BigPictureStyle::class.java.name) {
            logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  style class matches  ${Notification.BigPictureStyle::class.java.name}")
            val largeIcon =
                notification.extras.get(Notification.EXTRA_LARGE_ICON_BIG)
            if (largeIcon != null) {
                logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  EXTRA_LARGE_ICON_BIG found.")
                // An Icon is rendered through loadBitmapFromIcon. Any other value is cast to
                // Bitmap, and that cast throws ClassCastException if the value is some other type.
                return if (largeIcon is Icon) {
                    logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  EXTRA_LARGE_ICON_BIG is of type Icon.")
                    loadBitmapFromIcon(largeIcon)
                } else {
                    largeIcon as Bitmap
                }
            }
            val picture = notification.extras.get(Notification.EXTRA_PICTURE)
            if (picture != null) {
                logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  EXTRA_PICTURE found.")
                return picture as Bitmap
            }
        }
    }

    val icon = notification.getLargeIcon()
    if (icon != null) {
        logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->  large icon found.")
        return loadBitmapFromIcon(icon)
    }
    logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmap ->   No bitmap found in notification")
    return null
}

/**
 * Renders the Icon's drawable into a new ARGB_8888 bitmap at its intrinsic size. A null drawable
 * raises ConfigurationException, and a drawable with no intrinsic size reports -1, which
 * createBitmap rejects.
 */
@Throws(ConfigurationException::class)
private fun Context.loadBitmapFromIcon(icon: Icon): Bitmap {
    logDebug("MMS# SystemNotificationUtil.NotificationListenerService.getBitmapFromIcon ->  Getting Bitmap from ICON.")
    val drawable = icon.loadDrawable(this)
        ?: throw ConfigurationException("MMS# SystemNotificationUtil.NotificationListenerService.getBitmapFromIcon ->  Unable to get bitmap from icon")

    // A drawable's bounds start empty and draw paints only inside them, so without this step the
    // bitmap would stay blank.
    drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.draw(canvas)

    return bitmap
}

/**
 * Returns true only when the service is found and reports at least one association. Any exception
 * during the lookup is logged and counts as no linked device.
 */
private fun Context.hasLinkedDevice(): Boolean {
    var hasDevice = false
    try {
        (getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager)?.associations?.takeIf { it.isNotEmpty() }
            ?.let {
                hasDevice = true
            }
    } catch (ex: Exception) {
        logError("SystemNotificationUtil.Context.hasLinkedDevice ->", ex)
    }
    return hasDevice
}

fun showSmsPermissionNotification(appContext: Context) {
    val builder = buildNotification(
        appContext = appContext,
        channelId = NOTIFICATION_CHANNEL_ID,
        title = appContext.getString(R.string.notification_access_required),
        message = appContext.getString(R.string.missing_sms_permission),
    )

    // Builds a "package:" URI, for example "package:a.b", so the settings intent opens this app's
    // details page.
    val uri = Uri.fromParts("package", appContext.packageName, null)
    val openSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(uri)
    // The action differs from the access intent's, so this does not match that PendingIntent even
    // though both are activity PendingIntents with request code 0.
    val pendingIntent = PendingIntent.getActivity(
        appContext,
        0,
        openSettings,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    builder.addAction(0, appContext.getString(R.string.open_settings), pendingIntent)

    val notificationManager = createNotificationChannel(
        context = appContext,
        channelId = NOTIFICATION_CHANNEL_ID,
        channelName = appContext.getString(R.string.notification_access_required)
    )
    // The separate ID lets this notification sit alongside the access notification instead of
    // replacing it.
    notificationManager.notify(NOTIFICATION_ID_SMS_PERMISSION, builder.build())
}
