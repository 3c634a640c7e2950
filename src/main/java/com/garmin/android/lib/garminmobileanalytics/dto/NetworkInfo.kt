/*
 * Holds a network state, type and subtype as three strings, written to JSON under State, Type and
 * SubType and carried between Android components as a Parcelable.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NetworkInfo(
    @field:SerializedName("State")
    var state: String,
    @field:SerializedName("Type")
    var type: String,
    @field:SerializedName("SubType")
    var subType: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(state)
        out.writeString(type)
        out.writeString(subType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkInfo> = NetworkInfoCreator()
    }

    class NetworkInfoCreator : Parcelable.Creator<NetworkInfo> {
        /**
         * Reads the strings back in the order writeToParcel wrote them; since all three are
         * strings, changing either order would quietly swap field values rather than fail.
         */
        override fun createFromParcel(parcel: Parcel): NetworkInfo {
            return NetworkInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NetworkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
