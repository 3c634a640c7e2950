package com.garmin.health

import android.content.Context
import android.provider.Telephony
import android.telecom.TelecomManager

@androidx.annotation.VisibleForTesting(otherwise = 2)
fun parseVersionCode(semanticVersion: String): Int {
    if (semanticVersion.isBlank()
        || semanticVersion == "0.0.0"
    ) {
        // A blank string or "0.0.0" maps to Int.MAX_VALUE, which compares above any parsed
        // version.
        return Integer.MAX_VALUE
    }

    // Drops any suffix after '-' and packs major, minor and patch into a single int.
    val parts = semanticVersion.substringBefore('-').split('.').map { obj: String -> obj.toInt() }
    // For example, "2.3.4-beta" gives (2 shl 16) or (3 shl 8) or 4 = 131844. Fewer than three
    // parts throws IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
    return (parts[0] shl 16) or (parts[1] shl 8) or parts[2]
}

/**
 * Returns the app package name of the default dialer or an empty string.
 */
fun getDefaultDialerPackage(context: Context): String {
    // Any failure, including a missing service, yields "".
    return try {
        androidx.core.content.ContextCompat.getSystemService(context, TelecomManager::class.java)?.defaultDialerPackage.orEmpty()
    } catch (e: Throwable) {
        ""
    }
}

/**
 * Returns the app package name of the default SMS app or an empty string.
 */
fun getDefaultSmsPackage(context: Context): String {
    return try {
        Telephony.Sms.getDefaultSmsPackage(context.applicationContext).orEmpty()
    } catch (e: Throwable) {
        ""
    }
}
