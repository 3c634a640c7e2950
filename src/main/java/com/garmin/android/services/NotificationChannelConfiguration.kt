/*
 * Carries a notification channel's name, description and id through a Parcel. writeToParcel writes
 * the three strings in a fixed order, and CREATOR reads them back in that same order.
 */
package com.garmin.android.services

import android.os.Parcel
import android.os.Parcelable

/**
 * Data object representing the [android.app.NotificationChannel] configuration. Includes the channel name, description and id.
 */
data class NotificationChannelConfiguration @JvmOverloads constructor(
    val name: String? = null, val description: String? = null, val channelId: String = "ForegroundServiceChannel"
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel. channelId has a non-null type, so it is always
     * written as a real string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(name)
            writeString(description)
            writeString(channelId)
        }
    }

    companion object CREATOR : Parcelable.Creator<NotificationChannelConfiguration> {
        override fun createFromParcel(parcel: Parcel): NotificationChannelConfiguration {
            // The !! relies on writeToParcel having put a non-null channelId third. A parcel laid
            // out any other way would throw here.
            return NotificationChannelConfiguration(parcel.readString(), parcel.readString(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NotificationChannelConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
