package com.garmin.health

/**
 * How a sync was started, as reported in analytics (syncType).
 */
enum class SyncType(val syncType: String) {
    SILENT("Silent"),
    USER_VISIBLE("UserVisible"),
    AUTOMATIC("Automatic"),
}
