/*
 * Reads the app's own package info and returns its version code as text.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

@SuppressLint("NewApi")
fun Context.getVersionCode(): String {
    // Below API 28 the int versionCode is read, and from API 28 on, longVersionCode; either
    // becomes its decimal string.
    return "${
        applicationContext
            .run {
                packageManager.getPackageInfo(
                    packageName,
                    0
                )
            }.let {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    @Suppress("DEPRECATION")
                    it.versionCode

                } else it.longVersionCode
            }}"
}
