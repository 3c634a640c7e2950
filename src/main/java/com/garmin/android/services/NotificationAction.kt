package com.garmin.android.services

import android.app.PendingIntent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defines a single notification action that can be tapped.
 */
@Parcelize
data class NotificationAction(
    val actionText: String,
    val iconRes: Int,
    val actionIntent: PendingIntent
) : Parcelable
