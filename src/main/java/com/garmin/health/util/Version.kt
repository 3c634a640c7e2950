package com.garmin.health.util

import android.os.Parcel
import android.os.Parcelable

/**
 * A version made of a major and a minor number, either of which may be missing.
 *
 * @param major major version number.
 * @param minor minor version number.
 */
data class Version(
    val major: Int?,
    val minor: Int?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each number is preceded by a 0/1 presence flag, so null stays distinct from 0; a present
        // value takes two ints.
        if (this.major == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.major)
        }

        if (this.minor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.minor)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Version> = VersionCreator()
    }

    class VersionCreator : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version {

            // The major flag and value must be read before the minor ones, matching the write
            // order.
            return Version(
                major = if (parcel.readInt() == 0) null else parcel.readInt(),
                minor = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Version?> {
            return arrayOfNulls(size)
        }
    }
}
