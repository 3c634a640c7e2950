/*
 * Holds one step-count interval for a device, with start and end times, a step count and a running
 * total. It moves between an Android Parcel, a database Cursor row and JSON through the Gson
 * serialized names. Setters are internal, so code outside the module can only read the fields.
 * equals and hashCode compare timestamps as whole UTC epoch seconds, so values that differ only in
 * a fraction of a second count as equal. Int.MIN_VALUE marks the two counts as unset, both at
 * construction and after clear.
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
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * This class contains a single step reading and its associated time stamps.
 */
@HealthApi(FlavorProfile.CORE)
class LoggedStepData : Streamable, Parcelable {

    /**
     * The device's unique Bluetooth MAC address.
     */
    @SerializedName("mac_address")
    var macAddress: String = ""
        internal set

    /**
     * The start timestamp.
     */
    @SerializedName("startTimestamp")
    var startTimestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * The end timestamp.
     */
    @SerializedName("endTimestamp")
    var endTimestamp: LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * The number of steps.
     */
    @SerializedName("stepCount")
    var stepCount: Int = Int.MIN_VALUE
        internal set

    /**
     * The total number of steps.
     */
    @SerializedName("totalSteps")
    var totalSteps: Int = Int.MIN_VALUE
        internal set

    /**
     * Stores the values exactly as given, with no check that the end follows the start or that the
     * counts are non-negative.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @ExcludeFromLogs
    constructor(
        macAddress: String,
        startDateTime: LocalDateTime,
        endDateTime: LocalDateTime,
        stepCount: Int,
        totalSteps: Int
    ) {
        this.macAddress = macAddress
        this.startTimestamp = startDateTime
        this.endTimestamp = endDateTime
        this.stepCount = stepCount
        this.totalSteps = totalSteps
    }

    /**
     * Constructor for an empty [LoggedStepData].
     */
    constructor()

    /**
     * Constructor for reconstituting this object from a [Parcel].
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @ExcludeFromLogs
    constructor(parcel: Parcel) {
        // Reads in the same order writeToParcel writes; a null address string becomes "".
        macAddress = parcel.readString() ?: ""
        startTimestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        endTimestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        stepCount = parcel.readInt()
        totalSteps = parcel.readInt()
    }

    /**
     * Implement Parcelable
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes address, start, end, stepCount, then totalSteps; the parcel constructor relies on
        // this exact order.
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, startTimestamp)
        ParcelDateTimeHelper.writeLocalDateTime(dest, endTimestamp)
        dest.writeInt(stepCount)
        dest.writeInt(totalSteps)
    }

    /**
     * Implement Parcelable
     */
    override fun describeContents() = 0

    /**
     * Restores the initializer defaults, so the counts return to the Int.MIN_VALUE marker.
     */
    override fun clear() {
        macAddress = ""
        startTimestamp = LocalDateTime.MIN
        endTimestamp = LocalDateTime.MIN
        stepCount = Int.MIN_VALUE
        totalSteps = Int.MIN_VALUE
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedStepData) return false

        if (macAddress != other.macAddress) return false
        // Compares at second precision: 10:00:00.2 and 10:00:00.7 on the same day give the same
        // epoch second and are treated as equal.
        if (startTimestamp.toEpochSecond(ZoneOffset.UTC) != other.startTimestamp.toEpochSecond(ZoneOffset.UTC)) return false
        if (endTimestamp.toEpochSecond(ZoneOffset.UTC) != other.endTimestamp.toEpochSecond(ZoneOffset.UTC)) return false
        if (stepCount != other.stepCount) return false
        if (totalSteps != other.totalSteps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        // Hashes the same epoch-second values that equals compares, so objects that are equal also
        // hash alike.
        result = 31 * result + startTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + endTimestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + stepCount
        result = 31 * result + totalSteps
        return result
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        // Needs five columns: address, start epoch seconds, step count, total steps and duration;
        // with fewer it returns false and no field changes.
        if (cursor.columnCount >= 5) {
            try {
                macAddress = cursor.getString(0)
                // The raw start seconds are kept because the end is computed from them; for
                // example, a start of 1000 and a column-4 duration of 60 give an end at epoch
                // 1060, which is 1970-01-01T00:17:40 UTC.
                val startTimestampInTs = cursor.getLong(1)
                startTimestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(startTimestampInTs), ZoneOffset.UTC)
                // The counts are read as Long and narrowed with toInt, so a stored value above
                // Int.MAX_VALUE wraps around.
                stepCount = cursor.getLong(2).toInt()
                totalSteps = cursor.getLong(3).toInt()
                // Column 4 holds the duration in seconds, added to the start
                endTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(
                        startTimestampInTs + cursor.getInt(4)
                    ),
                    ZoneOffset.UTC
                )
            } catch (e: Exception) {
                // Fields assigned before a failing getter keep their new values, so a false result
                // can leave the object partly updated.
                return false
            }
            return true
        }
        return false
    }

    override fun toString() = "LoggedStepData(macAddress='$macAddress', " +
            "startTimestamp=$startTimestamp, endTimestamp=$endTimestamp, " +
            "stepCount=$stepCount, totalSteps=$totalSteps)"

    /**
     * Used by Android to reconstitute this object from a [Parcel]
     *
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedStepData> {

        /**
         * Delegates to the parcel constructor, which reads fields in writeToParcel order.
         */
        override fun createFromParcel(parcel: Parcel) = LoggedStepData(parcel)

        override fun newArray(size: Int): Array<LoggedStepData?> = arrayOfNulls(size)
    }
}
