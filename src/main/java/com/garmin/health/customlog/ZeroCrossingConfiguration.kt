/*
 * Holds the zero-crossing logging settings: a deadband flag and a deadband value, named for JSON
 * by SerializedName. Both are written to a Parcel as two ints in a fixed order.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.SerializedName

/**
 * The device's zero-crossing logging setting.
 */
@HealthApi(FlavorProfile.CORE)
data class ZeroCrossingConfiguration(
    /**
     * Whether the zero-crossing deadband is applied.
     */
    @SerializedName("deadband_enabled")
    val enabled: Boolean,
    /**
     * The deadband in mG.
     */
    @SerializedName("deadband")
    val deadband: Short
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes, flag first, then deadband. A nonzero int reads as
     * true, and the second int is narrowed back to a short.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0, parcel.readInt().toShort())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        // The short is widened to int with its sign kept, so toShort on read restores it exactly;
        // for example, -5 round-trips as -5.
        dest.writeInt(deadband.toInt())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZeroCrossingConfiguration> = object : Parcelable.Creator<ZeroCrossingConfiguration> {
            override fun createFromParcel(parcel: Parcel): ZeroCrossingConfiguration = ZeroCrossingConfiguration(parcel)

            override fun newArray(size: Int): Array<ZeroCrossingConfiguration?> = arrayOfNulls(size)
        }
    }
}
