/*
 * Holds one wrist-state event: the device's MAC address, a timestamp and a WristStatus decoded
 * from an integer event number. Instances come from a three-column cursor row, from a MAC, time
 * and event number, or from a Parcel. Each path falls back to UNKNOWN when
 * WristStatus.fromEventNumber returns null. writeToParcel stores the status as its eventNumber so
 * the Parcel constructor can decode it the same way.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Logged wrist data.
 */
@HealthApi(FlavorProfile.CORE)
class LoggedWristStatusData() : Streamable(), Parcelable {

    /**
     * MAC address of the device that logged wrist data.
     */
    @SerializedName("mac_address")
    var macAddress: String = ""
        internal set

    /**
     * Regular timestamp.
     */
    @SerializedName("timestamp")
    var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * Wrist state type.
     */
    @SerializedName("status")
    var status : WristStatus = WristStatus.UNKNOWN
        internal set

    /**
     * Reads string, int, timestamp, the order writeToParcel uses. This differs from
     * LoggedStressData, which puts the timestamp second.
     */
    internal constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        status = WristStatus.fromEventNumber(parcel.readInt()) ?: WristStatus.UNKNOWN
        timestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
    }

    internal constructor(macAddress: String, timestamp: LocalDateTime, eventNumber: Int) : this() {
        this.macAddress = macAddress
        status = WristStatus.fromEventNumber(eventNumber) ?: WristStatus.UNKNOWN
        this.timestamp = timestamp
    }

    /**
     * Uses the same column layout as the stress log, except that column 2 holds the wrist event
     * number. Fewer than three columns returns false untouched. A throwing getter returns false
     * after any earlier fields have already been overwritten.
     */
    override fun readFromCursor(cursor: Cursor): Boolean {
        return if (cursor.columnCount < 3) {
            false
        }
        else {
            try {
                macAddress = cursor.getString(0)
                // Epoch seconds are read at offset zero, so no local zone is applied.
                timestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(cursor.getLong(1)), ZoneOffset.UTC)
                val eventNumber = cursor.getInt(2)
                status = WristStatus.fromEventNumber(eventNumber) ?: WristStatus.UNKNOWN
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        status = WristStatus.UNKNOWN
    }

    /**
     * Builds a JSON-shaped string in which only the MAC is quoted. The timestamp and status appear
     * in their own toString forms.
     */
    override fun toString(): String {
        return "{\"mac_address\": \"$macAddress\", \"timestamp\": $timestamp, \"status\": $status}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        // The eventNumber is written rather than the enum itself, so reading it back goes through
        // fromEventNumber.
        parcel.writeInt(status.eventNumber)
        ParcelDateTimeHelper.writeLocalDateTime(parcel, timestamp)
    }

    class WristStatusDataCreator : Parcelable.Creator<LoggedWristStatusData> {
        override fun createFromParcel(parcel: Parcel): LoggedWristStatusData {
            return LoggedWristStatusData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedWristStatusData?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LoggedWristStatusData) return false

        if (macAddress != other.macAddress) return false
        // Compares the full LocalDateTime, nanoseconds included, unlike the whole-second check in
        // LoggedStressData.
        if (timestamp != other.timestamp) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR = WristStatusDataCreator()
    }
}
