package com.garmin.health

/**
 * Class holding information about network access point.
 */
data class AccessPoint(
    /**
     * SSID.
     */
    val ssid: String,
    /**
     * MAC address.
     */
    val macAddress: String,
    /**
     * Security type.
     */
    val securityType: String,
    /**
     * Signal strength.
     */
    val signalStrength: Int
)
