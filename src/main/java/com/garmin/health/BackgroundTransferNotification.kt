/*
 * Carries the title, message, icon, channel name and progress flag for one notification; progress
 * display is off unless set.
 */
package com.garmin.health

data class BackgroundTransferNotification(
    val notificationTitle: String,
    val notificationMessage: String,
    val notificationIcon: Int,
    val notificationChannelName:String,
    val notificationShowProgress: Boolean = false
)
