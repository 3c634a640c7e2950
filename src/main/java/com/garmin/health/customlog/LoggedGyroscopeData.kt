/*
 * Holds one three-axis gyroscope sample and converts it between a packed packet row, an expanded
 * cursor, an Android Parcel and a cleared state. descaleCursor turns one packet row (device id,
 * packet start time and an encoded blob) into 32 rows of mac address, whole milliseconds,
 * sub-millisecond fraction and x, y, z values. readFromCursor then reads one such row back into
 * the fields, rebuilding nanosecond precision from the fraction. writeToParcel and the Parcel
 * constructor share a fixed field order, and equals and hashCode compare timestamps only to the
 * millisecond.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.MockedCursor
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.ScaledDataParser
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneOffset

@HealthApi(FlavorProfile.CORE)
class LoggedGyroscopeData : Streamable, Parcelable {

    /**
     * Reads in the order writeToParcel writes: mac address, timestamp, then x, y and z.
     */
    constructor(`in`: Parcel) : super() {
        this.macAddress = `in`.readString() ?: ""
        this.timestamp = ParcelDateTimeHelper.readLocalDateTime(`in`)
        this.xValue = `in`.readFloat()
        this.yValue = `in`.readFloat()
        this.zValue = `in`.readFloat()
    }

    constructor(
        macAddress: String,
        dateTime: LocalDateTime,
        xValue: Float,
        yValue: Float,
        zValue: Float
    ) : super() {
        this.macAddress = macAddress
        this.timestamp = dateTime
        this.xValue = xValue
        this.yValue = yValue
        this.zValue = zValue
    }

    /** Constructor with default values */
    constructor() : super() {
        this.macAddress = ""
        this.timestamp = LocalDateTime.now()
        this.xValue = Float.MIN_VALUE
        this.yValue = Float.MIN_VALUE
        this.zValue = Float.MIN_VALUE
    }

    /** the MAC address of the Device that this data is sent from */
    @SerializedName("mac_address")
    var macAddress: String
        internal set

    /** time of the sample, UTC */
    @SerializedName("timestamp")
    var timestamp: LocalDateTime
        internal set

    /** X value of a gyroscope*/
    @SerializedName("xValue")
    var xValue: Float
        internal set

    /** Y value of a gyroscope */
    @SerializedName("yValue")
    var yValue: Float
        internal set

    /** Z value of a gyroscope */
    @SerializedName("zValue")
    var zValue: Float
        internal set

    /** clear all properties to uninitialized values */
    override fun clear() {
        this.macAddress = ""
        this.timestamp = LocalDateTime.now()
        this.xValue = Float.MIN_VALUE
        this.yValue = Float.MIN_VALUE
        this.zValue = Float.MIN_VALUE
    }

    override fun toString(): String {
        return "LoggedGyroscopeData(macAddress='$macAddress', timestamp=$timestamp, xValue=$xValue, yValue=$yValue, zValue=$zValue)"
    }

    @Throws(IOException::class)
    override fun descaleCursor(scaledCursor: Cursor, reuseableCursor: MockedCursor?): Cursor {
        // A passed-in cursor is reused and wiped, so its earlier contents are lost after the call;
        // otherwise a new one is created.
        val mockedCursor = reuseableCursor ?: MockedCursor(32) // 32 rows of X, Y, Z gyroscope data

        mockedCursor.clearAllValues()

        val macAddress = scaledCursor.getString(0)
        val packetTime = scaledCursor.getLong(1)
        scaledCursor.getInt(2)
        val binaryBlob = scaledCursor.getString(3)!!

        // axis values go into the columns from 3 on
        ScaledDataParser.parse(binaryBlob) { axis, sampleIndex, value ->
            mockedCursor.rows[sampleIndex][axis + 3] = value
        }

        // Samples are spaced 31.25 ms apart, 32 per second; sample 3 of a packet starting at 1000
        // ms falls at 1093.75, stored as 1093 in column 1 and 0.75 in column 2, because toLong
        // truncates the fraction.
        for (i in 0 until PACKET_SIZE) {
            val timestamp = packetTime + 31.25 * i
            val millis = timestamp.toLong()
            mockedCursor.rows[i][0] = macAddress
            mockedCursor.rows[i][1] = millis
            // Column for Timestamps sub millisecond precisions
            // in floating point ranges from 0 to 1
            mockedCursor.rows[i][2] = (timestamp - millis)
        }
        return mockedCursor
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedGyroscopeData) return false

        if (macAddress != other.macAddress) return false
        // Timestamps are compared as epoch milliseconds, so samples that differ only below a
        // millisecond are equal; hashCode does the same so it stays consistent.
        if (timestamp.toInstant(ZoneOffset.UTC)
                .toEpochMilli() != other.timestamp.toInstant(ZoneOffset.UTC)
                .toEpochMilli()
        ) return false
        if (xValue != other.xValue) return false
        if (yValue != other.yValue) return false
        if (zValue != other.zValue) return false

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

    override fun readFromCursor(cursor: Cursor): Boolean {
        // Needs the six columns descaleCursor produces: mac address, millis, fraction, x, y and z.
        if (cursor.columnCount < 6) {
            return false
        }

        return try {
            this.macAddress = cursor.getString(0)
            val millis = cursor.getLong(1)
            val subMillis = cursor.getFloat(2)
            // Example: millis 1500 and fraction 0.75 give (500 + 0.75) × 1,000,000 = 500,750,000
            // ns within second 1; the sum is a Float, so the fraction carries only float
            // precision.
            val nanos = (((millis % 1000) + subMillis) * 1000000).toInt() // convert ms to ns
            this.timestamp =
                LocalDateTime.ofEpochSecond(millis / 1000, nanos, ZoneOffset.UTC)
            this.xValue = cursor.getFloat(3)
            this.yValue = cursor.getFloat(4)
            this.zValue = cursor.getFloat(5)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, this.timestamp)
        dest.writeFloat(this.xValue)
        dest.writeFloat(this.yValue)
        dest.writeFloat(this.zValue)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedGyroscopeData> {
        override fun createFromParcel(parcel: Parcel): LoggedGyroscopeData {
            return LoggedGyroscopeData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedGyroscopeData?> {
            return arrayOfNulls(size)
        }

        /**
         * Number of timestamped rows descaleCursor writes per packet, matching the 32 rows of the
         * cursor it creates.
         */
        internal const val PACKET_SIZE: Int = 32
        internal const val CLOCK_TICKS_32K = 32768.0
    }
}
