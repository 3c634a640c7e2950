/*
 * Counts missed calls and answers or rejects a ringing call, trying several platform mechanisms in
 * turn. answerCall and rejectCall chain Boolean helpers through `when`, so the first helper that
 * returns true ends the chain. Reject ends with media-button events and, when a notification is
 * given, the notification's reject action. Each helper catches Throwable and logs it, so callers
 * get false or -1 instead of an exception. Media sessions are looked up with GNCSListenerService
 * as the listener component.
 */
@file:JvmName("TelephonyUtilKt")

package com.garmin.health

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.session.MediaSessionManager
import android.net.Uri
import android.os.Build
import android.provider.CallLog
import android.service.notification.StatusBarNotification
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.KeyEvent
import com.garmin.android.gncs.GNCSListenerService

private const val TAG = "TelephonyUtil"

fun countMissedCalls(context: Context): Int {
    try {
        // Without READ_CALL_LOG nothing is queried; -1 means the count is unknown, which is
        // different from a real count of 0.
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            AppLog.logInfo(
                "$TAG: countOfMissedCalls -> '${Manifest.permission.READ_CALL_LOG}' not granted"
            )
            return -1
        }
        // Counts only rows that are of the missed type and still flagged NEW = 1. `use` closes the
        // cursor, and a null cursor gives -1. The DATE sort does not change the count.
        return context.applicationContext.contentResolver.query(
            Uri.parse("content://call_log/calls"), null,
            CallLog.Calls.TYPE + " = ${CallLog.Calls.MISSED_TYPE} AND " +
                    CallLog.Calls.NEW + " = 1",
            null, CallLog.Calls.DATE + " DESC"
        )?.use { it.count } ?: -1
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: countOfMissedCalls", ex)
    }
    return -1
}

/**
 * Lists the packages of every activity that handles ACTION_DIAL, leaving out one package by name.
 * Any failure gives an empty list, and a package with two dial activities appears twice.
 */
fun getDialerPackages(context: Context): List<String> =
    runCatching {
        context.applicationContext.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_DIAL),
            0
        ).filterNot {
            it.activityInfo.packageName == "com.zing.zalo"
        }.map { it.activityInfo.packageName }
    }.getOrNull() ?: listOf<String>()

/**
 * Queries the package manager again on every call, because the list is not cached.
 */
internal fun isDialerPackage(context: Context, packageName: String) =
    getDialerPackages(context).let {
        if (packageName in it) {
            true
        } else {
            false
        }
    }

//region InCall actions
fun answerCall(context: Context) {
    context.applicationContext.run {
        when {
            // Each helper returns false to pass control to the next one. If all three return
            // false, the call is left ringing and the caller is not told.
            answerCallOreo(this) -> return
            answerCallPreQ(this) -> return
            answerCallLollipop(this) -> return
        }
    }
}

fun rejectCall(context: Context, notification: StatusBarNotification?) {
    context.applicationContext.run {
        when {
            // rejectCallPie runs on P and newer and rejectCallPreQ on P and older, so on P both
            // can be tried. The `else` branch returns Unit and always runs once both return false.
            rejectCallPie(this) -> return
            rejectCallPreQ(this) -> return
            else -> rejectCallLollipop(this, notification)
        }
    }
}

@TargetApi(26)
@SuppressLint("MissingPermission")
private fun answerCallOreo(context: Context) =
    try {
        (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)
            ?.run {
                // true means only that acceptRingingCall returned without throwing. A missing
                // service or any exception gives false.
                acceptRingingCall()
                AppLog.logDebug("$TAG: answerCallOreo -> ringing call accepted")
                true
            } ?: false
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: answerCallOreo", ex)
        false
    }

private fun answerCallPreQ(context: Context) =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        false
    } else try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
            (Class
                .forName(javaClass.name)
                .getDeclaredMethod("getITelephony")
                .apply { isAccessible = true }
                .invoke(this) as TelephonyService)
                .run {
                    answerCall()
                }
            AppLog.logDebug("$TAG: answerCallPreQ -> ringing call accepted")
            true
        } ?: false
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: answerCallPreQ", ex)
        false
    }

private fun answerCallLollipop(context: Context) =
    try {
        (context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager)?.run {
            // `any` stops at the first session owned by the telecom package, and only that session
            // gets a single ACTION_UP headset-hook event. With no such session the result is
            // false.
            getActiveSessions(
                ComponentName(context, GNCSListenerService::class.java)
            ).any {
                if ("com.android.server.telecom" == it.packageName) {
                    val event = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)
                    it.dispatchMediaButtonEvent(event)
                    AppLog.logDebug("$TAG: answerCallLollipop -> KEYCODE_HEADSETHOOK sent")
                    true
                } else {
                    false
                }
            }
        } ?: false
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: answerCallLollipop", ex)
        false
    }

private fun rejectCallPreQ(context: Context): Boolean {
    // Gives true only when endCall did not throw and isRadioOn is also true. A reflection or cast
    // failure gives false.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        false
    } else try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
            (Class
                .forName(javaClass.name)
                .getDeclaredMethod("getITelephony")
                .apply { isAccessible = true }
                .invoke(this) as TelephonyService)
                .run {
                    // A failing endCall is logged and reported as false. Otherwise the result is
                    // taken from isRadioOn.
                    val ended = runCatching { endCall() }.onFailure {
                        AppLog.logError("$TAG.rejectCallPreQ -> silence ringer failed", it)
                    }.isSuccess
                    (ended && isRadioOn).also {
                        AppLog.logDebug(
                            "$TAG: rejectCallPreQ -> " +
                                    if (it) "ringing call rejected" else "failed to reject ringing call"
                        )
                    }
                }
        } ?: false
    } catch (ex: Throwable) {
        AppLog.logError("$TAG.rejectCallPreQ", ex)
        false
    }
}

@SuppressLint("MissingPermission")
private fun rejectCallPie(context: Context): Boolean {
    // Runs only on P or newer; older versions get false.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        false
    } else try {
        (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)
            ?.run {
                endCall()
                AppLog.logDebug("$TAG: rejectCallPie -> ringing call rejected")
                true
            } ?: false
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: rejectCallPie", ex)
        false
    }
}

private fun rejectCallLollipop(context: Context, notification: StatusBarNotification?) {
    // The result of the key-event dispatch is thrown away. The `finally` block runs the
    // notification path whether the dispatch worked, found no session, or threw.
    try {
        (context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager)?.run {
            getActiveSessions(ComponentName(context, GNCSListenerService::class.java))
                ?.any {
                    if ("com.android.server.telecom" == it.packageName) {
                        // Sends ACTION_DOWN and then ACTION_UP so the session receives a full key
                        // press.
                        it.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENDCALL))
                        it.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENDCALL))
                        AppLog.logDebug("$TAG: rejectCallLollipop -> KEYCODE_HEADSETHOOK sent")
                        true
                    } else {
                        false
                    }
                }
        }
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: rejectCallLollipop", ex)
    } finally {
        if (notification != null) {
            rejectCallByNotification(context, notification)
        }
    }
}

/**
 * Fires an action only if three checks pass in order: the package name is non-empty, it is a
 * dialer package, and the notification has actions. Each failed check is logged and the method
 * returns.
 */
private fun rejectCallByNotification(context: Context, notification: StatusBarNotification) {
    val trueString = notification.packageName?.takeIf { it.isNotEmpty() } ?: run {
        AppLog.logDebug("$TAG: rejectCallByNotification -> failed to get package name from the notification")
        return
    }
    if (!isDialerPackage(context, trueString)) {
        AppLog.logDebug("$TAG: rejectCallByNotification -> notification '$trueString' does not belong to dialer package")
        return
    }

    val actions = notification.notification?.actions.takeUnless { it.isNullOrEmpty() } ?: run {
        AppLog.logDebug("$TAG: rejectCallByNotification -> failed to get actions from the notification")
        return
    }
    // The index comes from resolveActionIndex with false and the action count. Any value outside 0
    // until size is rejected here.
    val index = AndroidNotificationFormatter.resolveActionIndex(false, actions.size)
    if (index < 0 || index >= actions.size) {
        AppLog.logDebug("$TAG: rejectCallByNotification -> failed to get reject action index from the notification")
        return
    }

    try {
        // Sends with request code 0 and no fill-in intent. A null action or null intent is skipped
        // without a log, and a failing send is logged, not thrown.
        actions[index]?.actionIntent?.send(context, 0, null)
    } catch (ex: Throwable) {
        AppLog.logError("$TAG: rejectCallByNotification -> failed to send reject action", ex)
    }
}
//endregion
