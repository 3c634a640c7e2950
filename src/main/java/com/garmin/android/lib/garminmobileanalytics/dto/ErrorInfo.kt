/*
 * Describes one error (tag, type, message, stack trace and optional priority) for Gson under the
 * SerializedName keys and for Parcel transport. The five strings are written in declaration order
 * and read back in that same order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName


data class ErrorInfo(
        @SerializedName("ErrorTag")
        var errorGroupName: String,
        @SerializedName("Type")
        var errorType: String,
        @SerializedName("Message")
        var errorMessage: String,
        @SerializedName("StackTrace")
        var errorStackTrace: String,
        @SerializedName("ErrorPriority")
        var errorPriority: String? = null
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Parcel.writeString accepts null, so a null errorPriority is stored and restored as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(errorGroupName)
        out.writeString(errorType)
        out.writeString(errorMessage)
        out.writeString(errorStackTrace)
        out.writeString(errorPriority)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorInfo> = ErrorInfoCreator()

        class ErrorInfoCreator : Parcelable.Creator<ErrorInfo> {
            // The first four reads use !!, so a null there throws, and only the priority may come
            // back null.
            override fun createFromParcel(parcel: Parcel): ErrorInfo =
                    ErrorInfo(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()
                    )

            override fun newArray(size: Int) = arrayOfNulls<ErrorInfo>(size)
        }
    }
}
