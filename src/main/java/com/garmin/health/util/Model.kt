/*
 * Holds a model's part number, software version and description as nullable strings, and writes
 * them to a Parcel as three strings in that order.
 */
package com.garmin.health.util

import android.os.Parcel
import android.os.Parcelable

data class Model(
    val partNumber: String?,
    val softwareVersion: String?,
    val description: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(partNumber)
        parcel.writeString(softwareVersion)
        parcel.writeString(description)
    }

    class ModelCreator : Parcelable.Creator<Model> {
        /**
         * The strings are read by position to match writeToParcel. Device reads its own presence
         * flag before calling this, so this creator never sees that flag.
         */
        override fun createFromParcel(parcel: Parcel): Model {
            return Model(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Model?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Model> = ModelCreator()
    }
}
