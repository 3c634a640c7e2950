/*
 * Holds a single accelerometer logging flag. It is serialized to JSON as allow_sleep and written
 * to a Parcel as one int.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.SerializedName

/**
 * The device's accelerometer logging setting.
 */
@HealthApi(FlavorProfile.CORE)
data class AccelerometerConfiguration(
    /**
     * Whether accelerometer logging may pause while the wearer sleeps.
     */
    @SerializedName("allow_sleep")
    val allowSleep: Boolean
) : Parcelable {

    /**
     * Reads back the one int that writeToParcel writes. Any nonzero value reads as true, so 1
     * gives allowSleep true and 0 gives false.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (allowSleep) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs to find the Parcelable
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AccelerometerConfiguration> = object : Parcelable.Creator<AccelerometerConfiguration> {
            override fun createFromParcel(parcel: Parcel): AccelerometerConfiguration = AccelerometerConfiguration(parcel)

            override fun newArray(size: Int): Array<AccelerometerConfiguration?> = arrayOfNulls(size)
        }
    }
}
