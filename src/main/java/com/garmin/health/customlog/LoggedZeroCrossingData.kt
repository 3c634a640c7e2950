/*
 * Holds one zero-crossing log record for a device address: a start and end time, total energy, a
 * crossing count and an optional deadband. A record is filled from a database cursor by
 * readFromCursor, from a Parcel written by writeToParcel, or directly by a constructor. The
 * no-argument constructor and clear both set every field to the same sentinel values. Equality and
 * hashing compare timestamps only to the whole second in UTC, so times that differ by less than a
 * second count as equal.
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

@HealthApi(FlavorProfile.CORE)
class LoggedZeroCrossingData : Streamable, Parcelable {
    @SerializedName("mac_address")
    var macAddress: String
        internal set

    @SerializedName("startTimestamp")
    var startTimestamp: LocalDateTime
        internal set

    @SerializedName("endTimestamp")
    var endTimestamp: LocalDateTime
        internal set

    @SerializedName("totalEnergy")
    var totalEnergy: Int
        internal set

    @SerializedName("zeroCrossingCount")
    var zeroCrossingCount: Int
        internal set

    @SerializedName("deadband")
    var deadband: Int?
        internal set

    constructor(
        macAddress: String,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        totalEnergy: Int,
        zeroCrossingCount: Int,
        deadband: Int?
    ) {
        this.macAddress = macAddress
        this.startTimestamp = startDateTime
        this.endTimestamp = endDateTime
        this.totalEnergy = totalEnergy
        this.zeroCrossingCount = zeroCrossingCount
        this.deadband = deadband
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null address string becomes
     * empty, and deadband is read only when the flag int before it is positive.
     */
    constructor(parcel: Parcel) {
        this.macAddress = parcel.readString() ?: ""
        this.startTimestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        this.endTimestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        this.totalEnergy = parcel.readInt()
        this.zeroCrossingCount = parcel.readInt()
        this.deadband = if(parcel.readInt() > 0) {
            parcel.readInt()
        } else {
            null
        }
    }

    /**
     * Gives the same sentinel state as clear, so a new instance and a cleared one compare equal;
     * deadband here is Int.MIN_VALUE rather than null.
     */
    constructor() {
        macAddress = ""
        startTimestamp = LocalDateTime.MIN
        endTimestamp = LocalDateTime.MIN
        totalEnergy = Int.MIN_VALUE
        zeroCrossingCount = Int.MIN_VALUE
        deadband = Int.MIN_VALUE
    }

    override fun clear() {
        macAddress = ""
        startTimestamp = LocalDateTime.MIN
        endTimestamp = LocalDateTime.MIN
        totalEnergy = Int.MIN_VALUE
        zeroCrossingCount = Int.MIN_VALUE
        deadband = Int.MIN_VALUE
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedZeroCrossingData) return false

        if (macAddress != other.macAddress) return false
        // Compares seconds since the epoch in UTC, so sub-second parts are ignored; for example,
        // 10:00:00.2 and 10:00:00.9 on the same day are equal.
        if (startTimestamp.toEpochSecond(ZoneOffset.UTC) != other.startTimestamp.toEpochSecond(ZoneOffset.UTC)) return false
        if (endTimestamp.toEpochSecond(ZoneOffset.UTC) != other.endTimestamp.toEpochSecond(ZoneOffset.UTC)) return false
        if (totalEnergy != other.totalEnergy) return false
        if (zeroCrossingCount != other.zeroCrossingCount) return false

        return deadband == other.deadband
    }

    /**
     * Hashes the same values that equals compares, so equal objects get equal hashes; a null
     * deadband contributes -1.
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + startTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + endTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + totalEnergy
        result = 31 * result + zeroCrossingCount
        result = 31 * result + (deadband?: -1)
        return result
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        // Needs at least six columns: address, start epoch seconds, duration seconds, energy,
        // count and deadband. Any read failure returns false and can leave some fields already
        // overwritten.
        if(cursor.columnCount < 6) return false
        return try {
            macAddress = cursor.getString(0)
            val epochStartTime = cursor.getLong(1)
            startTimestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(epochStartTime),
                ZoneOffset.UTC)
            // The end time is the start plus column 2 in seconds; for example, a start of 1000 and
            // a duration of 60 give an end at epoch second 1060.
            endTimestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(epochStartTime + cursor.getInt(2)),
                ZoneOffset.UTC)
            // Energy is read as a long and narrowed to Int, so a value above Int.MAX_VALUE wraps
            // around.
            totalEnergy = cursor.getLong(3).toInt()
            zeroCrossingCount = cursor.getInt(4)
            deadband = if(cursor.isNull(5)) { null } else { cursor.getInt(5) }
            true
        }catch (e: Exception){
            false
        }
    }

    override fun toString(): String {
        return "LoggedZeroCrossingData(macAddress='$macAddress', startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, totalEnergy=$totalEnergy, zeroCrossingCount=$zeroCrossingCount, deadband=$deadband)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, startTimestamp)
        ParcelDateTimeHelper.writeLocalDateTime(dest, endTimestamp)
        dest.writeInt(totalEnergy)
        dest.writeInt(zeroCrossingCount)
        // Writes a 1 flag followed by the value, or a lone 0 flag for null, which matches the
        // check in the parcel constructor.
        deadband?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: run {
            dest.writeInt(0)
        }
    }

    /**
     * Parcelable creator that rebuilds instances through the parcel constructor.
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedZeroCrossingData> {
        override fun createFromParcel(parcel: Parcel): LoggedZeroCrossingData {
            return LoggedZeroCrossingData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedZeroCrossingData?> {
            return arrayOfNulls(size)
        }
    }
}
