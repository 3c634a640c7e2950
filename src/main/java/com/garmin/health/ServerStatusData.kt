/*
 * Maintenance card and banner texts; defaults are empty and non-dismissible.
 */
package com.garmin.health

data class ServerStatusData(
    val maintenanceCardMessage: String = "",
    val maintenanceBannerMessage: String = "",
    val cardDismissible: Boolean = false,
    val bannerDismissible: Boolean = false
)
