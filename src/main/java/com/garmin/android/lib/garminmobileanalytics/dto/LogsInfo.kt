/*
 * Wraps a nullable int array as Gson JSON under the key Data and as a Parcelable. writeIntArray
 * stores the length and then the elements, and createIntArray rebuilds the array, returning null
 * for a null array.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName


data class LogsInfo(
        @SerializedName("Data")
        var data: IntArray?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeIntArray(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogsInfo> = LogsInfoCreator()

        class LogsInfoCreator : Parcelable.Creator<LogsInfo> {
            override fun createFromParcel(parcel: Parcel): LogsInfo =
                    LogsInfo(parcel.createIntArray())

            override fun newArray(size: Int) = arrayOfNulls<LogsInfo>(size)
        }
    }
}
