package com.garmin.health

/**
 * @param autoUpload        True iff automatic upload is enabled
 */
data class SettingsOptions(
    val weatherConditions: Boolean = true,
    val weatherAlerts: Boolean = false,
    val autoUpload: Boolean = true
)
