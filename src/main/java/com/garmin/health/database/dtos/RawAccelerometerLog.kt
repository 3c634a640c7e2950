package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import kotlin.jvm.Transient as ExcludeFromJson
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.LoggedRecord
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.Gson

/**
 * A representation of accelerometer logs in the Health SDK at the most basic level.
 */
@HealthApi(FlavorProfile.CORE)
@Entity(tableName = "accelerometer_log", primaryKeys = ["mac_address", "unix_timestamp_ms"])
@Deprecated("")
class RawAccelerometerLog(macAddress: String,
                                   timestampMs: Long,
                                   microFractional: Double,
                                   @ColumnInfo(name = "interval_value") @RestrictTo(LIBRARY) @ExcludeFromLogs
                                   val intervalValue: Int,
                                   @ColumnInfo(name = "accel_array_json") @RestrictTo(LIBRARY) @ExcludeFromLogs
                                   val accelArrayJson: String):

    Parcelable, LoggedRecord {

    /**
     * Constructor values are copied into body properties so the Room column names attach to them.
     * mac_address and unix_timestamp_ms together form the primary key.
     */
    @ColumnInfo(name = "mac_address") val macAddress = macAddress
    @ColumnInfo(name = "unix_timestamp_ms") val timestampMs = timestampMs
    @ColumnInfo(name = "micro_fractional") val microFractional = microFractional

    /**
     * The scale for converting the interval value to a Double.
     */
    @ExcludeFromJson @Ignore private val intervalScale: Double = 0x8000.toDouble()

    /**
     * The x, y, and z samples within this log.
     */
    val rawAccelerometerSampleList: List<RawAccelerometerSample> by lazy {
        // The JSON must decode to at least three rows (x, y, z), otherwise indexing rows 1 or 2
        // throws. Rows may differ in length.
        val accelArray = json.fromJson<Array<Array<Float?>>>(accelArrayJson, Array<Array<Float?>>::class.java)
        val accelDataList = ArrayList<RawAccelerometerSample>()
        val accelX = accelArray[0].size
        val accelY = accelArray[1].size
        val accelZ = accelArray[2].size
        // The longest axis sets the sample count. If every axis is empty the loop never runs and
        // the list is empty.
        val arrayLength = maxOf(accelX, accelY, accelZ)
        // Seconds per sample. For example, an intervalValue of 32768 gives 1.0 s, and with 25
        // samples that is 0.04 s each.
        val sampleInterval = this.interval / arrayLength

        for (i in 0 until arrayLength) {
            // Seconds are scaled to milliseconds. With timestampMs 1000, microFractional 0.5, i =
            // 2 and 0.04 s per sample, this is 1000.5 + 80 = 1080.5.
            val sampleTimestamp = timestampMs + microFractional + (i * sampleInterval * 1000)
            // Splits the time into whole milliseconds and the remaining fraction, for example 1080
            // and 0.5. These names shadow the log's own properties inside the loop.
            val (timestampMs, microFractional) = sampleTimestamp.let {
                val wholePart = sampleTimestamp.toLong()
                wholePart to (sampleTimestamp - wholePart)
            }
            // An axis shorter than arrayLength gives null at the indices it lacks.
            val accelDataRecord = RawAccelerometerSample(timestampMs, microFractional,
                accelX.takeIf { it - 1 >= i }?.let { accelArray[0][i] },
                accelY.takeIf { it - 1 >= i }?.let { accelArray[1][i] },
                accelZ.takeIf { it - 1 >= i }?.let { accelArray[2][i] })
            accelDataList.add(accelDataRecord)
        }

        return@lazy accelDataList
    }

    /**
     * The sample interval in seconds.
     */
    val interval: Double
        get() = intervalValue / intervalScale

    /**
     * Constructor
     * @param macAddress The mac address of the device that gathered this log.
     * @param timestampMs The local epoch timestamp in milliseconds of the start of this data collection period.
     * @param microsecondsFractional The fractional portion of the local epoch timestamp of the start of this data
     *        collection period.
     * @param intervalValue The raw sample interval value.
     * @param readings The 2-dimensional array of x, y, and z values.
     */
    constructor(macAddress: String,
                timestampMs: Long,
                microsecondsFractional: Double,
                intervalValue: Int,
                readings: Array<Array<Float?>>):

        this(macAddress, timestampMs, microsecondsFractional, intervalValue, json.toJson(readings))

    /**
     * Parcelable constructor
     * @param parcel The storage parcel from which to pull the values to fill this object.
     */
    private constructor(parcel: Parcel):

        this(parcel.readString()!!, parcel.readLong(), parcel.readDouble(), parcel.readInt(), parcel.readString()!!)

    /**
     * Parcelable implementation
     */
    override fun describeContents() = 0

    /**
     * Write order must match the parcel constructor's read order: String, Long, Double, Int,
     * String.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {

        writeString(macAddress)
        writeLong(timestampMs)
        writeDouble(microFractional)
        writeInt(intervalValue)
        writeString(accelArrayJson)
    }

    companion object {
        /**
         * Shared Gson instance for parsing and writing the accelerometer JSON.
         */
        private val json = Gson()

        /**
         * Required for Parcelable.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<RawAccelerometerLog> {

            // Reads a log back in the field order written by writeToParcel.
            override fun createFromParcel(source: Parcel) = RawAccelerometerLog(source)
            override fun newArray(size: Int) = arrayOfNulls<RawAccelerometerLog>(size)
        }
    }
}
