package com.garmin.health

import android.content.Context
import android.os.Build
import android.text.TextUtils

private val KNOWN_APPS = mapOf(
        "com.garmin.android.apps.connectmobile" to "GCM",
        "com.garmin.connectiq" to "CIQ",
        "com.garmin.android.apps.golf" to "GOLF",
        "com.garmin.android.apps.dive" to "DIVE",
        "com.garmin.android.apps.vivokid" to "JR",
        "com.garmin.android.apps.explore" to "EXPL",
        "com.garmin.apps.xero" to "XERO",
        "com.garmin.android.apps.variamobile" to "VARIA",
        "com.garmin.racingcoach" to "RacingCoach",
)

/**
 * The format is "appId/version; uid/bcid; manufacturer/model/brand; Android/sdk; systemUA". Each
 * segment stays in place even when it is empty.
 */
fun buildUserAgent(context: Context, appUid: String? = null,
                   bcid: String? = null): String {

    val result = StringBuilder()

    val ctx = context.applicationContext
    val appId = ctx.packageName
    val appVersion = ctx.packageManager.getPackageInfo(appId, 0)?.versionName ?: ""
    result.append(appId).append('/').append(appVersion).append("; ")

    // This segment is written only when both values are non-empty. The separator is appended
    // regardless.
    if (!TextUtils.isEmpty(appUid) && !TextUtils.isEmpty(bcid)) {
        result.append(appUid).append('/').append(bcid)
    }
    result.append("; ")

    result.append(
            sanitizeHeaderValue(Build.MANUFACTURER)
    ).append('/')
            .append(
                    sanitizeHeaderValue(Build.MODEL)
            ).append('/')
            .append(
                    sanitizeHeaderValue(Build.BRAND)
            ).append("; ")
            .append("Android/").append(Build.VERSION.SDK_INT).append("; ")
    // Characters other than printable ASCII are stripped because header values are kept to it.
    val systemDefaultUA: String = System.getProperty("http.agent")
            ?.replace(Regex("[^\\x20-\\x7E]"), "") ?: ""
    result.append(systemDefaultUA)

    return result.toString()
}

fun getAppIdentifier(context: Context): String {

    val ctx = context.applicationContext
    val appId = ctx.packageName

    // Known packages give a short tag, such as "GCM-Android-<versionName>". Any other package uses
    // its full package name.
    val appName: String? = KNOWN_APPS.get(appId) ?: appId

    val appVersion = ctx.packageManager.getPackageInfo(appId, 0)?.versionName ?: ""

    return "${appName}-Android-${appVersion}"
}

/**
 * Remove from the build system's device information [MANUFACTURER,MODEL,BRAND] potentially dangerous
 * characters which could mess up the syntax of the final HTTP header value
 */
private fun sanitizeHeaderValue(value: String): String {
    // The '/' and ';' are removed because they are used internally for UA segmentation
    val chars = "/;"
    // '/', ';' and every character outside printable ASCII are removed, so "A/B;C" becomes "ABC"
    // and "Café" becomes "Caf". All other characters pass through unchanged.
    val result = StringBuilder()
    for (i in 0 until value.length) {
        val c = value[i]
        if (chars.contains(c) || c < ' ' || c > '~') continue
        result.append(c)
    }
    return result.toString()
}
