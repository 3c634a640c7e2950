package com.garmin.health

import android.os.Build

/**
 * Builds the parameters of an analytics event from device details and optional extra parameters.
 */
internal object AnalyticsTracker {

    @JvmStatic
    fun logEvent(eventType: GncsFieldState) {
        logEventWithParams(eventType)
    }

    @JvmStatic
    fun logEventWithParams(
        eventType: GncsFieldState,
        extraParams: Map<String, Any>? = null
    ) {
        val defaultParams = mapOf(
            "android_model" to Build.MODEL,
            "android_mfg" to Build.MANUFACTURER,
            "os_ver" to Build.VERSION.SDK_INT,
            "lib" to "gncs-all-modules"
        )

        var params: Map<String, Any> = defaultParams

        // Without extras the default map is used as is; extras are copied last, so a key like
        // "os_ver" in extraParams replaces the default value.
        if (extraParams != null && extraParams.isNotEmpty()) {
            params = hashMapOf<String, Any>().apply {
                putAll(defaultParams)
                putAll(extraParams)
            }
        }

        // The assembled parameters are not forwarded anywhere.
    }
}
