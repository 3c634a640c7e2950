/*
 * Pairs a name with a version string, written to JSON as Name and Version and parcelled as two
 * strings.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionInfo(
    @field:SerializedName("Name")
    var name: String,
    @field:SerializedName("Version")
    var version: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionInfo> = VersionInfoCreator()
    }

    class VersionInfoCreator : Parcelable.Creator<VersionInfo> {
        override fun createFromParcel(parcel: Parcel): VersionInfo {
            // Each !! throws if its slot is null, which cannot happen for parcels made by
            // writeToParcel because both properties are non-null Strings.
            return VersionInfo(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
