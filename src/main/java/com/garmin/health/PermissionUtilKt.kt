/*
 * Reads a permission name from the app's manifest metadata, builds a broadcast action scoped to
 * the app's package, and checks five phone and SMS runtime permissions. requestMissingPermissions
 * gathers the denied ones and broadcasts them under PERMISSIONS_NEEDED_EXTRA, using the action
 * from getBroadcastAction.
 */
@file:JvmName("PermissionUtilKt")

package com.garmin.health

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

const val PERMISSIONS_NEEDED_EXTRA = "com.garmin.android.gncs.PERMISSIONS_NEEDED"

private const val NOTIFICATION_PERMISSION_ACTION = "com.garmin.android.gncs.NOTIFICATION_REQUIRES_PERMISSION"

fun getBroadcastPermission(context: Context): String {
    try {
        context.applicationContext.run {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).run {
                // If the app declares no metadata, metaData is null, and the exception from
                // calling getString on it is caught below, so an empty string is returned.
                metaData.run {
                    getString("com.garmin.android.gncs.permission")?.let { perm ->
                        AppLog.logDebug("PermissionUtil.getBroadcastPermission -> using perm '$perm'")
                        // The run and let lambdas are inlined, so this return leaves
                        // getBroadcastPermission itself.
                        return perm
                    }
                }
            }
        }
    } catch (e: Exception) {
        AppLog.logError("PermissionUtil.getBroadcastPermission", e)
    }
    return ""
}

/**
 * For package com.example the action is "com.example/" followed by NOTIFICATION_PERMISSION_ACTION.
 */
fun getBroadcastAction(context: Context): String =
    "${context.applicationContext.packageName}/$NOTIFICATION_PERMISSION_ACTION"

fun requestMissingPermissions(appContext: Context) {
    val neededPermissions = ArrayList<String>()

    fun addIfNotGranted(context: Context, perm: String) {
        if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(perm)
        }
    }

    addIfNotGranted(appContext, Manifest.permission.READ_PHONE_STATE)
    addIfNotGranted(appContext, Manifest.permission.CALL_PHONE)
    addIfNotGranted(appContext, Manifest.permission.READ_CALL_LOG)
    addIfNotGranted(appContext, Manifest.permission.ANSWER_PHONE_CALLS)
    addIfNotGranted(appContext, Manifest.permission.SEND_SMS)

    // If all five permissions are granted, nothing is broadcast.
    if (neededPermissions.isEmpty()) {
        return
    }

    val intent = Intent(getBroadcastAction(appContext))
    intent.putStringArrayListExtra(PERMISSIONS_NEEDED_EXTRA, neededPermissions)
    appContext.sendBroadcast(intent)
}
