package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import kotlin.jvm.Transient as ExcludeFromJson
import com.garmin.health.LoggedRecord
import com.google.gson.Gson

/**
 * A point-in-time representation of ECG data.
 *
 * The ECG values themselves are stored as a JSON-encoded array.
 */
@Entity(tableName = "ecg_log", primaryKeys = ["mac_address", "unix_timestamp_ms"])
class RawEcgLog(@ColumnInfo(name = "mac_address") val macAddress: String,
                         @ColumnInfo(name = "unix_timestamp_ms") val timestampMs: Long,
                         @ColumnInfo(name = "interval_value") val intervalValue: Float,
                         @ColumnInfo(name = "fractional_ms") val fractionalMs: Float,
                         @ColumnInfo(name = "sample_id") val sampleId: Int,
                         @ColumnInfo(name = "ecg_array_json") @RestrictTo(LIBRARY) val ecgArrayJson: String):

    Parcelable, LoggedRecord {

    /**
     * An array of ECG data parsed from the JSON representation.
     */
    @ExcludeFromJson @Ignore var ecgValues = json.fromJson<Array<Float?>>(ecgArrayJson, Array<Float?>::class.java)
        /**
         * Only the constructors replace the array parsed from ecgArrayJson.
         */
        private set

    /**
     * Constructor
     * @param macAddress The mac address of the device that gathered this log.
     * @param timestampMs The local epoch timestamp in milliseconds of the start of this data
     * collection period.
     * @param intervalValue The sample collection interval.
     * @param fractionalMs The fractional portion of the local epoch timestamp of the start of this
     * data collection period in milliseconds.
     * @param sampleId The sample id of this log.
     * @param ecgValues The list of ECG readout values.
     */
    constructor(macAddress: String,
                timestampMs: Long,
                intervalValue: Float,
                fractionalMs: Float,
                sampleId: Int,
                ecgValues: Array<Float?>) :
            this(macAddress, timestampMs, intervalValue, fractionalMs, sampleId, json.toJson(ecgValues)) {
        // The primary constructor has already parsed the JSON. This swaps that parsed array for
        // the caller's own instance.
        this.ecgValues = ecgValues
    }

    /**
     * Constructor which copies the given log with a new timestamp.
     */
    constructor(current: RawEcgLog, timestamp: Long) : this(current.macAddress, timestamp, current.intervalValue,
        current.fractionalMs, current.sampleId, current.ecgArrayJson) {
        // The copy shares the same ecgValues array instance as current and only changes the
        // timestamp, which is part of the primary key.
        this.ecgValues = current.ecgValues
    }

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readLong(), parcel.readFloat(),
        parcel.readFloat(), parcel.readInt(), parcel.readString()!!)

    /**
     * Parcelable implementation
     */
    override fun describeContents() = 0

    /**
     * Write order must match the parcel constructor's read order: String, Long, Float, Float, Int,
     * String. The two strings are read with !!, so a null there throws when the log is rebuilt.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(macAddress)
        writeLong(timestampMs)
        writeFloat(intervalValue)
        writeFloat(fractionalMs)
        writeInt(sampleId)
        writeString(ecgArrayJson)
    }

    companion object {
        /**
         * Needed as a static instance of a Gson object for various parsing needs.
         */
        private val json = Gson()

        /**
         * Required for Parcelable.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawEcgLog> {

            // Reads a log back in the field order written by writeToParcel.
            override fun createFromParcel(source: Parcel) = RawEcgLog(source)
            override fun newArray(size: Int) = arrayOfNulls<RawEcgLog>(size)
        }
    }
}
