/*
 * Holds one accelerometer sample (device address, timestamp, x, y, z) and converts it to and from
 * a Parcel, a database Cursor and resampled lists. descaleCursor expands one scaled packet row
 * into a cursor of PACKET_SIZE rows. Those rows use the column layout readFromCursor reads:
 * address, whole epoch milliseconds, sub-millisecond fraction, then x, y and z. writeToParcel and
 * the Parcel constructor must keep the same field order. The companion is both the Parcelable
 * creator and an interpolator that resamples each axis separately and zips the results back into
 * samples.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.Interpolator
import com.garmin.health.MockedCursor
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.ScaledDataParser
import com.garmin.health.TimeSeriesResampler
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Accelerometer sample logged by a device: a timestamped record of acceleration
 * on the x, y and z axes.
 */
@HealthApi(FlavorProfile.CORE)
class LoggedAccelerometerData : Streamable, Parcelable {

    @SerializedName("mac_address")
    var macAddress: String
        internal set

    @SerializedName("timestamp")
    var timestamp: LocalDateTime
        internal set

    @SerializedName("xValue")
    var xValue: Float
        internal set

    @SerializedName("yValue")
    var yValue: Float
        internal set

    @SerializedName("zValue")
    var zValue: Float
        internal set

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, so unset axes
     * read as a tiny positive number.
     */
    constructor() {
        macAddress = ""
        timestamp = LocalDateTime.now()
        xValue = Float.MIN_VALUE
        yValue = Float.MIN_VALUE
        zValue = Float.MIN_VALUE
    }

    /**
     * Resets to exactly the no-arg constructor's defaults, so a reused instance looks the same as
     * a freshly built one.
     */
    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.now()
        xValue = Float.MIN_VALUE
        yValue = Float.MIN_VALUE
        zValue = Float.MIN_VALUE
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    constructor(macAddress: String, dateTime: LocalDateTime, xValue: Float, yValue: Float, zValue: Float) {
        this.macAddress = macAddress
        timestamp = dateTime
        this.xValue = xValue
        this.yValue = yValue
        this.zValue = zValue
    }

    /**
     * The Parcel constructor reads fields back in this same order, so any field added here must be
     * added there at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(parcel, timestamp)
        parcel.writeFloat(xValue)
        parcel.writeFloat(yValue)
        parcel.writeFloat(zValue)
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @VisibleForTesting(otherwise = 2)
    constructor(parcel: Parcel) {
        // A null string in the parcel becomes an empty address, matching the default used by
        // clear.
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        xValue = parcel.readFloat()
        yValue = parcel.readFloat()
        zValue = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun readFromCursor(cursor: Cursor): Boolean {

        // Columns 0 to 5 are all read below, so a narrower cursor is rejected before any field is
        // touched.
        if (cursor.columnCount < 6) {
            return false
        }

        try {
            // Fields are assigned one by one, so if a later column throws, the method returns
            // false with the address and possibly the timestamp already overwritten.
            macAddress = cursor.getString(0)
            // Column 1 holds epoch milliseconds, column 2 the fraction of a millisecond
            val sMicros = cursor.getLong(1)
            val sMicrosFraction = cursor.getFloat(2)
            // Converts the sub-second part to nanoseconds: column 1 = 1500 and column 2 = 0.25
            // give (500 + 0.25) × 1,000,000 = 500,250,000 ns, paired with epoch second 1500 / 1000
            // = 1 below.
            val totalMicros = (sMicros % 1000 + sMicrosFraction) * 1000000
            timestamp =
                LocalDateTime.ofEpochSecond(
                    (sMicros / 1000),
                    totalMicros.toInt(),
                    ZoneOffset.UTC
                )

            xValue = cursor.getFloat(3)
            yValue = cursor.getFloat(4)
            zValue = cursor.getFloat(5)

        } catch (ex: Exception) {
            // Any read or conversion failure, such as nanoseconds out of range from a negative
            // column 1, is reported as false rather than thrown.
            return false
        }
        return true
    }

    @Throws(IOException::class)
    override fun descaleCursor(scaledCursor: Cursor, reuseableCursor: MockedCursor?): Cursor {
        // A supplied cursor is reused and wiped first, so a caller passing the same MockedCursor
        // gets its previous contents replaced.
        val resultCursor = reuseableCursor ?: MockedCursor(32)
        resultCursor.clearAllValues()
        val macAddress = scaledCursor.getString(0)
        val samples = scaledCursor.getLong(1)
        val fraction = scaledCursor.getDouble(2)
        val clockTicksOfDuration: Int = scaledCursor.getInt(3)
        // The parser's axis columns are shifted by 3 so x, y and z land in columns 3 to 5, after
        // the address and the two time columns filled below.
        ScaledDataParser.parse(scaledCursor.getString(4)!!) { columnIndex, rowIndex, data ->
            resultCursor.rows[rowIndex].set(columnIndex + 3, data)
        }

        // Spread the packet's samples evenly over its duration, given in 32 kHz clock ticks
        val durationSeconds = (clockTicksOfDuration / CLOCK_TICKS_32K) / PACKET_SIZE
        for (i in 0 until PACKET_SIZE) {
            // Time is in milliseconds: 32768 ticks give (32768 / 32768) / 25 = 0.04 s per sample,
            // so sample i sits i × 40 ms after samples + fraction.
            val timeOfSample = samples + fraction + (i * durationSeconds * 1000)
            // The whole and fractional milliseconds are split into columns 1 and 2, which
            // readFromCursor recombines.
            val sSamples = timeOfSample.toLong()
            val fSamples = timeOfSample - sSamples
            resultCursor.rows[i].set(0, macAddress)
            resultCursor.rows[i].set(1, sSamples)
            resultCursor.rows[i].set(2, fSamples)
        }
        return resultCursor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedAccelerometerData) return false

        if (this.macAddress != other.macAddress) return false
        // Timestamps compare only to the millisecond, so samples differing by less than 1 ms are
        // equal; hashCode uses the same truncation to stay consistent.
        if (this.timestamp.toInstant(ZoneOffset.UTC).toEpochMilli() != other.timestamp.toInstant(
                ZoneOffset.UTC
            ).toEpochMilli()
        ) return false
        if (!(this.xValue == other.xValue &&
                    this.yValue == other.yValue &&
                    this.zValue == other.zValue)
        ) return false

        return true
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.toInstant(ZoneOffset.UTC).toEpochMilli().hashCode()
        result = 31 * result + xValue.hashCode()
        result = 31 * result + yValue.hashCode()
        result = 31 * result + zValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoggedAccelerometerData(macAddress='$macAddress', timestamp=$timestamp, xValue=$xValue, yValue=$yValue, zValue=$zValue)"
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedAccelerometerData>, Interpolator<LoggedAccelerometerData> {
        override fun createFromParcel(parcel: Parcel): LoggedAccelerometerData {
            return LoggedAccelerometerData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedAccelerometerData?> {
            return arrayOfNulls(size)
        }

        override fun interpolateList(
            values: List<LoggedAccelerometerData>?,
            interpolationInterval: Int,
            maxGap: Double
        ): List<LoggedAccelerometerData>? {

            val timeSeriesResampler = TimeSeriesResampler()

            // A null list yields null. An empty list throws at values[0] below, and that exception
            // is rewrapped by the catch.
            if (values == null) return null

            try {
                // Every output sample takes the first input's address, whatever the others hold.
                val macAddress: String = values[0].macAddress

                val xValues: MutableList<Pair<LocalDateTime, Double>> = mutableListOf()
                val yValues: MutableList<Pair<LocalDateTime, Double>> = mutableListOf()
                val zValues: MutableList<Pair<LocalDateTime, Double>> = mutableListOf()

                values.stream().forEach { accDataPoint ->
                    xValues.add(Pair(accDataPoint.timestamp, accDataPoint.xValue.toDouble()))
                    yValues.add(Pair(accDataPoint.timestamp, accDataPoint.yValue.toDouble()))
                    zValues.add(Pair(accDataPoint.timestamp, accDataPoint.zValue.toDouble()))
                }

                val xList: List<Pair<LocalDateTime, Double>>? = timeSeriesResampler.resample(
                    xValues, interpolationInterval, maxGap
                )
                val yList: List<Pair<LocalDateTime, Double>>? = timeSeriesResampler.resample(
                    yValues, interpolationInterval, maxGap
                )
                val zList: List<Pair<LocalDateTime, Double>>? = timeSeriesResampler.resample(
                    zValues, interpolationInterval, maxGap
                )

                val loggedAccelList =
                    mutableListOf<LoggedAccelerometerData>()
                // If any axis resamples to null, the result is an empty list rather than null.
                // Indices follow xList, so y and z must have at least as many points.
                if (xList != null && yList != null && zList != null) {
                    for (i in xList.indices) {
                        loggedAccelList.add(
                            LoggedAccelerometerData(
                                macAddress = macAddress,
                                dateTime = xList[i].first,
                                xValue = xList[i].second.toFloat(),
                                yValue = yList[i].second.toFloat(),
                                zValue = zList[i].second.toFloat()
                            )
                        )
                    }
                }
                return loggedAccelList
            } catch (ex: Exception) {
                // Wraps every failure, including index errors from mismatched axis lengths, in a
                // plain Exception with the original as its cause.
                throw Exception("Could not interpolate values that were passed in.", ex)
            }
        }

        /**
         * Ticks per second of the device's 32 kHz clock, used to turn a packet's duration into
         * seconds.
         */
        internal const val CLOCK_TICKS_32K: Double = 32768.0
        /**
         * Samples per packet: descaleCursor fills this many rows of its 32-row cursor.
         */
        internal const val PACKET_SIZE: Int = 25
    }
}
