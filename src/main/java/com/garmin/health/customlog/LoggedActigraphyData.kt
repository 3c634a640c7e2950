/*
 * Holds one logged actigraphy record for a device address: a start-to-end time window, an
 * instance, a total energy, a zero-crossing count and a time above threshold. Records arrive by
 * two paths. readFromCursor fills an existing object from a seven-column database row, and the
 * Parcel constructor rebuilds one from data that writeToParcel wrote in the same field order.
 * clear restores the defaults the field initializers set, so one object can be cleared and
 * refilled from successive rows, and equals and hashCode both use all seven fields.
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
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

@HealthApi(FlavorProfile.CORE)
class LoggedActigraphyData : Streamable, Parcelable {

    /**
     * Empty until a constructor, a cursor row or a parcel sets it; the setters are internal, so
     * code outside the module can read these fields but not change them.
     */
    @SerializedName("macAddress")
    var macAddress: String = ""
        internal set

    /**
     * LocalDateTime.MIN is the unset value for both timestamps, and clear resets them to it.
     */
    @SerializedName("startTimestamp")
    var startTimestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    @SerializedName("endTimestamp")
    var endTimestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * Holds whatever getInstanceFromInt returns for the raw value 1 until set; writeToParcel
     * stores instance.instance as an Int, so a parcel round trip relies on getInstanceFromInt
     * mapping that number back.
     */
    @SerializedName("instance")
    var instance: ActigraphyInstance = ActigraphyInstance.getInstanceFromInt(1)
        internal set

    /**
     * The numeric fields start at their type's minimum value to mark them as not yet read, and
     * clear restores the same values.
     */
    @SerializedName("totalEnergy")
    var totalEnergy: Long = Long.MIN_VALUE
        internal set

    @SerializedName("zeroCrossingCount")
    var zeroCrossingCount: Int = Int.MIN_VALUE
        internal set

    @SerializedName("timeAboveThreshold")
    var timeAboveThreshold: Float = Float.MIN_VALUE
        internal set

    constructor()

    /**
     * Takes the instance as a raw Int and converts it with getInstanceFromInt, as the cursor and
     * parcel paths also do.
     */
    @VisibleForTesting
    constructor(
        macAddress: String,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        instanceValue: Int,
        totalEnergy: Long,
        zeroCrossingCount: Int,
        timeAboveThreshold: Float
    ) {

        this.macAddress = macAddress
        this.startTimestamp = startDateTime
        this.endTimestamp = endDateTime
        this.instance = ActigraphyInstance.getInstanceFromInt(instanceValue)
        this.totalEnergy = totalEnergy
        this.zeroCrossingCount = zeroCrossingCount
        this.timeAboveThreshold = timeAboveThreshold
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @VisibleForTesting(otherwise = 2)
    constructor(parcel: Parcel) {
        // Reads must follow the order of writeToParcel exactly: string, start, end, instance int,
        // long, int, float; a null string becomes an empty address.
        macAddress = parcel.readString() ?: ""
        startTimestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        endTimestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        instance = ActigraphyInstance.getInstanceFromInt(parcel.readInt())
        totalEnergy = parcel.readLong()
        zeroCrossingCount = parcel.readInt()
        timeAboveThreshold = parcel.readFloat()
    }

    override fun clear() {
        macAddress = ""
        startTimestamp = LocalDateTime.MIN
        endTimestamp = LocalDateTime.MIN
        instance = ActigraphyInstance.getInstanceFromInt(1)
        totalEnergy = Long.MIN_VALUE
        zeroCrossingCount = Int.MIN_VALUE
        timeAboveThreshold = Float.MIN_VALUE
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoggedActigraphyData

        if (macAddress != other.macAddress) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (instance != other.instance) return false
        if (totalEnergy != other.totalEnergy) return false
        if (zeroCrossingCount != other.zeroCrossingCount) return false
        if (timeAboveThreshold != other.timeAboveThreshold) return false

        return true
    }

    /**
     * Combines the same seven fields that equals compares, using multiplier 31, so equal records
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + instance.hashCode()
        result = 31 * result + totalEnergy.hashCode()
        result = 31 * result + zeroCrossingCount
        result = 31 * result + timeAboveThreshold.hashCode()
        return result
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        // A row with fewer than seven columns is rejected before any field changes; extra columns
        // beyond index 6 are ignored.
        if (cursor.columnCount < 7) {
            return false;
        }
        // If a getter throws partway through, false is returned, but the fields already assigned
        // keep their new values.
        return try {
            macAddress = cursor.getString(0)
            // Columns 1 and 2 hold epoch milliseconds read as UTC, so 86400000 becomes
            // 1970-01-02T00:00.
            startTimestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(1)), ZoneOffset.UTC)
            endTimestamp = LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(2)), ZoneOffset.UTC)
            instance = ActigraphyInstance.getInstanceFromInt(cursor.getInt(3))
            totalEnergy = cursor.getLong(4)
            zeroCrossingCount = cursor.getInt(5)
            timeAboveThreshold = cursor.getFloat(6)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun toString(): String {
        return "LoggedActigraphyData(macAddress='$macAddress', " +
            "startTimestamp=$startTimestamp, " +
            "endTimestamp=$endTimestamp, " +
            "instance=$instance, " +
            "totalEnergy=$totalEnergy, " +
            "zeroCrossingCount=$zeroCrossingCount, " +
            "timeAboveThreshold=$timeAboveThreshold)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, startTimestamp)
        ParcelDateTimeHelper.writeLocalDateTime(dest, endTimestamp)
        // The instance goes out as its numeric value, which the Parcel constructor reads back
        // through getInstanceFromInt.
        dest.writeInt(instance.instance.toInt())
        dest.writeLong(totalEnergy)
        dest.writeInt(zeroCrossingCount)
        dest.writeFloat(timeAboveThreshold)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedActigraphyData> {
        /**
         * Delegates to the Parcel constructor, so the read order is defined there.
         */
        override fun createFromParcel(parcel: Parcel): LoggedActigraphyData {
            return LoggedActigraphyData(parcel)
        }

        /**
         * Returns an array of nulls of the requested length for the caller to fill.
         */
        override fun newArray(size: Int): Array<LoggedActigraphyData?> {
            return arrayOfNulls(size)
        }
    }

}
