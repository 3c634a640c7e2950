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
 * This class contains a single SpO2 reading and its associated time stamp.
 */
@HealthApi(FlavorProfile.CORE)
class LoggedSpo2Data : Streamable, Parcelable {

    /**
     * The device's unique Bluetooth MAC address.
     */
    @SerializedName("mac_address")
    var macAddress: String = ""
        internal set

    /**
     * The timestamp for the SpO2 Reading.
     */
    @SerializedName("timestamp")
    var timestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * A SpO2 reading.
     */
    @SerializedName("spo2Reading")
    var spO2Reading: Int? = null
        internal set

    /**
     * Constructor for a LoggedSpo2Data. Readings outside 0..100 are stored as null.
     *
     * @param macAddress The device's unique Bluetooth MAC address.
     * @param dateTime Timestamp of the reading.
     * @param spO2Reading A SpO2 reading.
     */
    constructor(macAddress: String, dateTime: LocalDateTime, spO2Reading: Int?) {
        this.macAddress = macAddress
        this.timestamp = dateTime
        // Out-of-range values such as 101 or -1 become null, so this constructor only stores null
        // or a value in 0..100.
        this.spO2Reading = spO2Reading.takeIf { it != null && it in 0..100 }
    }

    /**
     * Constructor for an empty LoggedSpo2Data.
     */
    constructor()

    /**
     * Constructor for reconstituting this object from a [Parcel].
     */
    constructor(parcel: Parcel) {
        // Must read in the same order writeToParcel writes: MAC address, timestamp, reading.
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        spO2Reading = parcel.readInt().takeIf { it in 0..100 }
    }

    /**
     * Implement Parcelable
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, timestamp)
        // Null is written as -1. That lies outside 0..100, so it is read back as null: null -> -1
        // -> null, while 97 -> 97 -> 97.
        dest.writeInt(spO2Reading ?: -1)
    }

    /**
     * Implement Parcelable
     */
    override fun describeContents() = 0

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        spO2Reading = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedSpo2Data) return false

        if (macAddress != other.macAddress) return false
        // Timestamps are compared at whole-second resolution, so readings that differ only in
        // nanoseconds are equal.
        if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC)) return false
        if (spO2Reading != other.spO2Reading) return false

        return true
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + (spO2Reading?.hashCode() ?: 0)
        return result
    }

    /**
     * Columns are 0 MAC address, 1 epoch seconds read at UTC, and 2 reading. Returns false if
     * there are fewer than three columns or any read throws.
     */
    override fun readFromCursor(cursor: Cursor): Boolean {
        if (cursor.columnCount >= 3) {
            try {
                macAddress = cursor.getString(0)
                timestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(
                    cursor.getLong(1)), ZoneOffset.UTC)
                // Uses the same 0..100 filter as the constructors, so a stored -1 loads as null.
                spO2Reading = cursor.getInt(2).takeIf { it in 0..100 }
            } catch (e: Exception) {
                return false
            }
            return true
        }
        return false
    }

    override fun toString() = "LoggedSpo2Data(macAddress='$macAddress', timestamp=$timestamp, spO2Reading=$spO2Reading)"

    /**
     * Used by Android to reconstitute this object from a [Parcel]
     *
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedSpo2Data> {

        override fun createFromParcel(parcel: Parcel) = LoggedSpo2Data(parcel)

        override fun newArray(size: Int): Array<LoggedSpo2Data?> = arrayOfNulls(size)
    }
}
