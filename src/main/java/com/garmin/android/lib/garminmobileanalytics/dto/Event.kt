/*
 * Bundles unit, client, result, bonding type, background flag and optional network, error, sync
 * and connection fields into one record, serialized by Gson and sent through Parcel. writeToParcel
 * and EventCreator walk the fields in the same order, and nested types use their own writeToParcel
 * and CREATOR. Each nullable object or Long is preceded by an int marker, 1 when present and 0
 * when absent.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName


/**
 * Gson writes connectionStart to JSON under the key ConnectionDuration, because it uses the
 * annotation and not the property name.
 */
@Deprecated("New analytics should use generic/extendable AnalyticEvent")
data class Event(
        @SerializedName("UnitInfo")
        var unitInfo: UnitInfo,
        @SerializedName("ClientInfo")
        var clientInfo: ClientInfo,
        @SerializedName("Result")
        var result: String,
        @SerializedName("BondingType")
        var bondingType: String,
        @SerializedName("IsBackground")
        var isBackground: Boolean,
        @SerializedName("NetworkInfo")
        var networkInfo: NetworkInfo? = null,
        @SerializedName("ErrorInfo")
        var errorInfo: ErrorInfo? = null,
        @SerializedName("SyncDetail")
        var syncInfo: String? = null,
        @SerializedName("ConnectionDuration")
        var connectionStart: Long? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        unitInfo.writeToParcel(out, flags)
        clientInfo.writeToParcel(out, flags)
        out.writeString(result)
        out.writeString(bondingType)
        // The Boolean is stored as an int, and the reader treats any non-zero value as true.
        out.writeInt(if (isBackground) 1 else 0)
        if (networkInfo != null) {
            out.writeInt(1)
            networkInfo?.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        if (errorInfo != null) {
            out.writeInt(1)
            errorInfo?.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        // syncInfo needs no marker because writeString carries null itself.
        out.writeString(syncInfo)
        // For example, connectionStart 5000 writes 1 then 5000, while null writes only 0 and the
        // reader then skips readLong.
        if (connectionStart != null) {
            out.writeInt(1)
            out.writeLong(connectionStart!!)
        } else {
            out.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = EventCreator()

        class EventCreator : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel): Event =
                    Event(
                            UnitInfo.CREATOR.createFromParcel(parcel),
                            ClientInfo.CREATOR.createFromParcel(parcel),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            if (parcel.readInt() != 0) NetworkInfo.CREATOR.createFromParcel(parcel) else null,
                            if (parcel.readInt() != 0) ErrorInfo.CREATOR.createFromParcel(parcel) else null,
                            parcel.readString(),
                            if (parcel.readInt() != 0) parcel.readLong() else null
                    )

            override fun newArray(size: Int) = arrayOfNulls<Event>(size)
        }
    }
}
