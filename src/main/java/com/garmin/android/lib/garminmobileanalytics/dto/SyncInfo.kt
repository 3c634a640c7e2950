/*
 * Wraps a single sync type string, written to JSON as SyncType and parcelled as one string; the
 * Deprecated annotation makes each use of the class raise a compiler warning.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.Deprecated

@Deprecated(message = "New analytics should use generic/extendable AnalyticEvent")
data class SyncInfo(
    @field:SerializedName("SyncType")
    var syncType: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(syncType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android Parcelable
         * runtime looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SyncInfo> = SyncInfoCreator()
    }

    class SyncInfoCreator : Parcelable.Creator<SyncInfo> {
        override fun createFromParcel(parcel: Parcel): SyncInfo {
            return SyncInfo(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SyncInfo?> {
            return arrayOfNulls(size)
        }
    }
}
