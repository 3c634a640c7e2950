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
 * A representation of gyroscopic logs in the Health SDK at the most basic level.
 */
@HealthApi(FlavorProfile.CORE)
@Entity(tableName = "gyroscope_log", primaryKeys = ["mac_address", "unix_timestamp_ms"])
@Deprecated("")
class RawGyroscopeLog( @ColumnInfo(name = "mac_address") val macAddress: String,
                                @ColumnInfo(name = "unix_timestamp_ms") val timestampMs: Long,
                                @ColumnInfo(name = "interval_value") @ExcludeFromLogs
                                @RestrictTo(LIBRARY) val intervalValue: Int,
                                @ColumnInfo(name = "gyro_array_json") @ExcludeFromLogs
                                @RestrictTo(LIBRARY) val gyroArrayJson: String ):

    Parcelable, LoggedRecord {

    /**
     * The x, y, and z samples within this log.
     */
    val rawGyroscopeSampleList: List<RawGyroscopeSample> by lazy {
        // The JSON must decode to at least three rows (x, y, z), otherwise indexing rows 1 or 2
        // throws.
        val gyroArray = json.fromJson<Array<Array<Float?>>>(gyroArrayJson, Array<Array<Float?>>::class.java)
        val gyroDataList = ArrayList<RawGyroscopeSample>()
        val gyroX = gyroArray[0].size
        val gyroY = gyroArray[1].size
        val gyroZ = gyroArray[2].size
        // The longest axis sets the sample count. Shorter axes give null at the indices they lack.
        val sampleCount = maxOf(gyroX, gyroY, gyroZ)
        val sampleCountDouble = sampleCount.toDouble()
        // Spreads the samples evenly over 1000 ms, so intervalValue is not used here. For example,
        // 25 samples are spaced 40 ms apart. With zero samples this is Infinity, but the loop does
        // not run.
        val sampleInterval = (1000 / sampleCountDouble)

        for (i in 0 until sampleCount) {
            // With timestampMs 5000, i = 3 and 40 ms spacing, the sample time is 5120.0.
            val sampleTimestamp = timestampMs + (i * sampleInterval)
            // Splits the time into whole milliseconds and the remaining fraction. These names
            // shadow the log's own properties inside the loop.
            val (timestampMs, microFractional) = sampleTimestamp.let {
                val wholePart = sampleTimestamp.toLong()
                wholePart to (sampleTimestamp - wholePart)
            }
            val gyroDataRecord = RawGyroscopeSample(
                    timestampMs, microFractional,
                    gyroX.takeIf { it - 1 >= i }?.let { gyroArray[0][i] },
                    gyroY.takeIf { it - 1 >= i }?.let { gyroArray[1][i] },
                    gyroZ.takeIf { it - 1 >= i }?.let { gyroArray[2][i] }
            )
            gyroDataList += gyroDataRecord
        }

        return@lazy gyroDataList
    }
    /**
     * Constructor
     * @param macAddress The mac address of the device that gathered this log.
     * @param timestampMs The local epoch timestamp for the start of the data collection period.
     * @param intervalValue The sample collection interval.
     * @param readings An array of the gyroscopic data from this log.
     */
    constructor(macAddress: String,
                timestampMs: Long,
                intervalValue: Int,
                readings: Array<Array<Float?>>?):

        this(macAddress, timestampMs, intervalValue, json.toJson(readings))

    /**
     * Parcelable constructor
     * @param parcel The storage parcel from which to pull the values to fill this object.
     */
    private constructor(parcel: Parcel): this(parcel.readString()!!, parcel.readLong(), parcel.readInt(), parcel.readString()!!)

    /**
     * Parcelable implementation
     */
    override fun describeContents() = 0

    /**
     * Write order must match the parcel constructor's read order: String, Long, Int, String.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {

        writeString(macAddress)
        writeLong(timestampMs)
        writeInt(intervalValue)
        writeString(gyroArrayJson)
    }

    companion object {
        /**
         * Shared Gson instance for parsing and writing the gyroscope JSON.
         */
        @ExcludeFromJson @Ignore
        private val json = Gson()

        /**
         * Required for Parcelable.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawGyroscopeLog> {

            // Reads a log back in the field order written by writeToParcel.
            override fun createFromParcel(source: Parcel) = RawGyroscopeLog(source)
            override fun newArray(size: Int) = arrayOfNulls<RawGyroscopeLog>(size)
        }
    }
}
