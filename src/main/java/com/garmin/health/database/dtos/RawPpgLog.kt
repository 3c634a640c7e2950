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
import com.garmin.health.PpgSample
import com.google.gson.Gson

/**
 * A representation of the PPG logs in the Health SDK at the most basic level.
 */
@Entity(tableName = "ppg_log", primaryKeys = ["mac_address", "unix_timestamp_ms"])
class RawPpgLog @RestrictTo(LIBRARY) internal constructor(
        @ColumnInfo(name = "mac_address") var macAddress: String,
        @ColumnInfo(name = "unix_timestamp_ms") var timestampMs: Long,
        @ColumnInfo(name = "interval_value") var intervalValue: Int,
        @ColumnInfo(name = "ppg_array_json") @RestrictTo(LIBRARY)
        var ppgArrayJson: String) :
    Parcelable, LoggedRecord {

    /**
     * Parsed from ppgArrayJson as soon as the object is built. Being private and ignored keeps it
     * out of the Room table and the JSON output.
     */
    @ExcludeFromJson @Ignore
    private var ppgReadings = json.fromJson<Array<Array<Long?>>>(ppgArrayJson,  Array<Array<Long?>>::class.java)

    @ExcludeFromJson @Ignore
    private var ppgSamples: List<PpgSample>? = null

    /**
     * Constructor
     * @param macAddress The mac address of the device that recorded this log.
     * @param timestampMs The timestamp for the start of this log period.
     * @param intervalValue The reading interval for the data points in this log.
     * @param readings The PPG readings of this log.
     */
    @RestrictTo(LIBRARY)
    internal constructor(
            macAddress: String,
            timestampMs: Long,
            intervalValue: Int,
            readings: Array<Array<Long?>>):
        this(macAddress, timestampMs, intervalValue, json.toJson(readings)) {
        // The primary constructor has already parsed the JSON. This swaps that parsed array for
        // the caller's own instance.
        this.ppgReadings = readings
    }

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readLong(), parcel.readInt(), parcel.readString()!!)

    /**
     * Parcelable implementation
     */
    override fun describeContents() = 0

    /**
     * Write order must match the parcel constructor's read order: String, Long, Int, String. A
     * null string read back throws because of !!.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(macAddress)
        writeLong(timestampMs)
        writeInt(intervalValue)
        writeString(ppgArrayJson)
    }

    companion object {
        /**
         * Shared by every instance for both encoding and decoding the readings JSON.
         */
        private val json = Gson()

        /**
         * Required for Parcelable.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawPpgLog> {

            override fun createFromParcel(source: Parcel) = RawPpgLog(source)
            override fun newArray(size: Int) = arrayOfNulls<RawPpgLog>(size)
        }
    }
}
