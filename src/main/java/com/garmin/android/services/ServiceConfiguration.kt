/*
 * Carries one service type integer through a Parcel; writeToParcel writes it and CREATOR reads it
 * back, defaulting to zero.
 */
package com.garmin.android.services

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
data class ServiceConfiguration(
	val serviceType: Int = 0,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(serviceType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServiceConfiguration> {
        /**
         * Must read fields in the order writeToParcel writes them; here that is the single Int.
         */
        override fun createFromParcel(parcel: Parcel): ServiceConfiguration = ServiceConfiguration(parcel.readInt())

        override fun newArray(size: Int): Array<ServiceConfiguration?> = arrayOfNulls(size)
    }
}
