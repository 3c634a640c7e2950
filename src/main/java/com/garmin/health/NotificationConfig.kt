package com.garmin.health

/**
 * Which apps' phone notifications the SDK forwards to the device; the level travels to the
 * service in InitArgs (notificationConfigurationLevel) and on to NotificationSettings.
 */
enum class NotificationConfig(val level: Int) {
    /** Only the notifications of the app itself. */
    SELF_ONLY(0)
}
