/*
 * Holds one beat-to-beat interval sample: a device address, a timestamp and the interval value in
 * bbi. It is filled either from a three-column cursor row by readFromCursor, or from a parcel that
 * writeToParcel wrote in the same order. clear resets it to empty values so the object can be
 * reused. Equality and hashing both truncate the timestamp to milliseconds, which keeps the two
 * consistent.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Objects

@HealthApi(FlavorProfile.CORE)
open class LoggedBBIData : Streamable, Parcelable {

    @SerializedName("mac_address")
    var macAddress: String = ""
        internal set

    @SerializedName("timestamp")
    var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    @SerializedName("bbi")
    var bbi: Int = 0
        internal set

    /**
     * Stores beatBeatInterval unchanged in bbi; only code inside the module can call this
     * constructor.
     */
    @ExcludeFromLogs
    internal constructor(macAddress: String, dateTime: LocalDateTime, beatBeatInterval: Int) {
        this.macAddress = macAddress
        this.timestamp = dateTime
        this.bbi = beatBeatInterval
    }

    @ExcludeFromLogs
    constructor()

    @ExcludeFromLogs
    constructor(parcel: Parcel) {
        // Field order must mirror writeToParcel; a null address becomes an empty string.
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        bbi = parcel.readInt()
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        bbi = 0
    }

    override fun describeContents() = 0

    /**
     * Uses an is-check, so an instance of a subclass can equal a base instance when the fields
     * match; 12:00:00.0014 and 12:00:00.0019 both truncate to 12:00:00.001 and compare equal.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is LoggedBBIData -> false
        macAddress != other.macAddress -> false
        // timestamps are compared at millisecond precision
        timestamp.truncatedTo(ChronoUnit.MILLIS) != other.timestamp.truncatedTo(ChronoUnit.MILLIS) -> false
        else -> bbi == other.bbi
    }

    override fun hashCode(): Int {
        // Truncating here as in equals keeps the hashes of equal objects equal.
        return Objects.hash(macAddress, timestamp.truncatedTo(ChronoUnit.MILLIS), bbi)
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        // Fewer than three columns fails without touching any field; on an exception, the fields
        // already set stay changed.
        if (cursor.columnCount < 3) {
            return false;
        }
        try {
            macAddress = cursor.getString(0)
            // Column 1 is epoch milliseconds interpreted as UTC, so 1000 becomes
            // 1970-01-01T00:00:01.
            timestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(1)), ZoneOffset.UTC)
            bbi = cursor.getInt(2)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    override fun toString(): String {
        return "LoggedBBIData{" +
            "macAddress='" + macAddress + "'" +
            ", dateTime=" + timestamp +
            ", beatBeatInterval=" + bbi +
            '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, timestamp)
        dest.writeInt(bbi)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedBBIData> {
        override fun createFromParcel(parcel: Parcel) = LoggedBBIData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<LoggedBBIData>(size)
    }
}
