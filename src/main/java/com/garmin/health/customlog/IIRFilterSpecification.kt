/*
 * Holds the five float coefficients of one IIR filter stage and lets them travel as JSON under
 * their own names or through Android parcels. writeToParcel and the parcel constructor both use
 * the order a1, a2, b0, b1, b2, and the two must stay in step. ActigraphyConfiguration keeps a
 * list of these and relies on the CREATOR companion to rebuild them from a parcel.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Class to represent an IIR Filter using the difference equation definition of the IIR filters.
 *
 * y(n) = b0 * x(n) + b1 * x(n-1) + b2 * x(n-2) - a1 * y(n-1) - a2 * y(n-2)
 *
 */
@HealthApi(FlavorProfile.CORE)
class IIRFilterSpecification (
        @SerializedName("a1") val a1: Float,
        @SerializedName("a2") val a2: Float,
        @SerializedName("b0") val b0: Float,
        @SerializedName("b1") val b1: Float,
        @SerializedName("b2") val b2: Float
        ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(a1)
        parcel.writeFloat(a2)
        parcel.writeFloat(b0)
        parcel.writeFloat(b1)
        parcel.writeFloat(b2)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the five floats in the exact order writeToParcel wrote them. They are passed by
     * position to the primary constructor, so that order alone ties each float to its coefficient.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    /**
     * Named CREATOR so that Android's parcel framework and createTypedArrayList can find it to
     * rebuild single instances and arrays.
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<IIRFilterSpecification> {
        override fun createFromParcel(parcel: Parcel): IIRFilterSpecification {
            return IIRFilterSpecification(parcel)
        }

        override fun newArray(size: Int): Array<IIRFilterSpecification?> {
            return arrayOfNulls(size)
        }
    }
}
