package com.garmin.health

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Telephony

/**
 * Minimum length of a receiver's number so that it could be used to send sms.
 */
private const val minReceiverNumberLength = 3

/**
 * Sends an SMS with [text] to the [receiverNumber].
 * This function does nothing if the [receiverNumber] is too short or the [text] is empty.
 *
 * @param appContext non-null app [Context]
 * @param receiverNumber a phone number to send SMS to
 * @param text non-empty message text
 */
fun sendSms(appContext: Context, receiverNumber: String, text: String) {
    // Any nonzero result shows the notification and returns before the number and text are
    // checked, so nothing is sent.
    if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, "android.permission.SEND_SMS") != 0) {
        AppLog.logDebug("SmsHelper: sendSms -> missing SEND_SMS permission")
        showSmsPermissionNotification(appContext)
        return
    }

    // Numbers shorter than three characters are rejected. No other check is made on the number's
    // format.
    if (receiverNumber.length < minReceiverNumberLength) {
        AppLog.logDebug("SmsHelper: sendSms -> invalid receiver number")
        return
    }

    if (text.isEmpty()) {
        AppLog.logDebug("SmsHelper: sendSms -> empty text")
        return
    }

    // Send SMS
    val smsSender = SmsSender(appContext)
    // No sent or delivery intents are passed, so the returned result is the only outcome seen
    // here.
    val appListResult = smsSender.sendTextMessage(
            receiverNumber,
            text,
            /* sentPendingIntent = */ null as PendingIntent?,
            /* deliveryReceipt = */ null as PendingIntent?
    )

    // If sending failed with error code 5...
    if (appListResult.successful || appListResult.error != 5) {
        // Success, or any failure other than error code 5, ends here without a prompt.
        return
    }

    // ... show notification prompt
    showSmsPermissionNotification(appContext)
}

/**
 * Checks if the [packageName] is the same as the default sms package.
 *
 * @param context
 * @param packageName package name to check
 * @return Boolean value representing whether or not the [packageName] is the same as the default sms package.
 */
fun isDefaultSmsPackage(context: Context, packageName: String): Boolean {
    // getDefaultSmsPackage returns null when no default is set, and then no package name matches.
    return packageName == Telephony.Sms.getDefaultSmsPackage(context.applicationContext)
}

/**
 * Get a list of app package names that request the MMS and SMS receive and read permissions.
 *
 * @param context
 * @return List of package names, or an empty list if the packages could not be queried.
 */
@SuppressLint("QueryPermissionsNeeded")
fun getSmsPackages(context: Context): List<String> {
    try {
        val applicationContext = context.applicationContext

        // GET_PERMISSIONS is needed so that requestedPermissions is filled in. Any exception from
        // the query gives an empty list instead of propagating.
        return applicationContext.packageManager
                .getInstalledPackages(PackageManager.GET_PERMISSIONS)
                .filter(::requestsSmsPermissions)
                .map { it.packageName }
    } catch (e: Exception) {
        return listOf()
    }
}

/**
 * Check whether a `PackageInfo` requests SMS permissions.
 */
private fun requestsSmsPermissions(info: PackageInfo): Boolean {
    if (info.requestedPermissions == null) {
        return false
    }

    // After the null check above, this rejects only an empty array.
    if (info.requestedPermissions?.isEmpty() != false) {
        return false
    }

    // A package qualifies only if it requests all three of RECEIVE_MMS, RECEIVE_SMS and READ_SMS.
    // The loop stops once all three are seen.
    var hasMms = false
    var hasReceiveSms = false
    var hasReadSms = false
    for (requestedPermission in info.requestedPermissions) {
        if (!hasMms && "android.permission.RECEIVE_MMS" == requestedPermission) {
            hasMms = true
        }
        if (!hasReceiveSms && "android.permission.RECEIVE_SMS" == requestedPermission) {
            hasReceiveSms = true
        }
        if (!hasReadSms && "android.permission.READ_SMS" == requestedPermission) {
            hasReadSms = true
        }

        if (hasMms && hasReceiveSms && hasReadSms) {
            break
        }
    }
    return hasMms && hasReceiveSms && hasReadSms
}
