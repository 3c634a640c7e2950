/*
 * Holds one logged beat-to-beat interval sample and moves it between a database cursor row, an
 * Android Parcel and a cleared state. readFromCursor fills timestamp, time and status from a row,
 * then copies time into either gapDuration or bbi depending on the status. writeToParcel and the
 * Parcel constructor must keep the same field order, and a null bbi or gapDuration is written as
 * -1 (NULL_SENTINEL) and read back as null. equals and hashCode ignore macAddress.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

@HealthApi(FlavorProfile.CORE)
class LoggedEnhancedBBIData : Streamable, Parcelable {


    /** the MAC address of the Device that this data is sent from */
    @SerializedName("mac_address")
    var macAddress: String
        internal set


    /** time of the data point, UTC */
    @Expose
    @SerializedName("timestamp")
    var timestamp: LocalDateTime
        internal set

    /** Interval time duration */
    @Expose
    @SerializedName("time")
    internal var time: Int

    /** BBI quality */
    @Expose
    @SerializedName("status")
    var status: EnhancedBBIStatus?
        internal set

    /**
     * Filled from time only when readFromCursor sees a GAP status, or read back from a Parcel; the
     * constructors and clear leave it null.
     */
    var gapDuration: Int? = null
        internal set
    /**
     * Filled from time only when readFromCursor sees HIGH_CONFIDENCE or LOW_CONFIDENCE, or read
     * back from a Parcel.
     */
    var bbi: Int? = null
        internal set

    /**
     * Reads in exactly the order writeToParcel writes: mac address, timestamp, time, status code,
     * bbi, then gap duration.
     */
    constructor(`in`: Parcel) : super() {
        this.macAddress = `in`.readString() ?: ""
        this.timestamp = ParcelDateTimeHelper.readLocalDateTime(`in`)
        this.time = `in`.readInt()
        this.status = EnhancedBBIStatus.intTOBBIQuality(`in`.readInt())
        val bbiValue = `in`.readInt()
        val gapDurValue = `in`.readInt()
        // -1 maps back to null, so after a Parcel round trip bbi and gapDuration are null whenever
        // they went in as null or as -1.
        this.bbi = if (bbiValue != NULL_SENTINEL) bbiValue else null
        this.gapDuration = if (gapDurValue != NULL_SENTINEL) gapDurValue else null
    }

    constructor() : super() {
        this.macAddress = ""
        this.timestamp = LocalDateTime.MIN
        this.time = Int.MIN_VALUE
        this.status = EnhancedBBIStatus.intTOBBIQuality(null)
    }

    /** clear all properties to un-initialized values */
    override fun clear() {
        this.macAddress = ""
        this.timestamp = LocalDateTime.MIN
        this.time = Int.MIN_VALUE
        this.status = EnhancedBBIStatus.intTOBBIQuality(null)
        this.bbi = null
        this.gapDuration = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedEnhancedBBIData) return false

        // macAddress is not compared, so samples from two devices with the same timestamp, time,
        // bbi, gapDuration and status are equal.
        if (timestamp != other.timestamp) return false
        if (time != other.time) return false
        if (bbi != other.bbi) return false
        if (gapDuration != other.gapDuration) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Uses only timestamp, time and status, a subset of what equals compares, so objects that are
     * equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + time
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun readFromCursor(cursor: Cursor): Boolean {
        // Columns 1 to 3 are read, so a row needs at least four columns; column 0 is not read and
        // macAddress keeps its current value.
        if (cursor.columnCount < 4) {
            return false
        }

        return try {
            // Column 1 holds epoch milliseconds, turned into a UTC LocalDateTime; for example 1500
            // gives 1970-01-01T00:00:01.500.
            val millis = cursor.getLong(1)
            this.timestamp =
                LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC)
            val time = cursor.getInt(2)
            val qualityValue = cursor.getInt(3)
            this.time = time
            this.status = EnhancedBBIStatus.intTOBBIQuality(qualityValue)

            // The same time value becomes a gap length or an interval depending on status; for any
            // other status, bbi and gapDuration keep whatever they held before, so a reused
            // instance should be cleared first.
            if (this.status == EnhancedBBIStatus.GAP) {
                this.gapDuration = this.time
            } else if (this.status == EnhancedBBIStatus.HIGH_CONFIDENCE
                || this.status == EnhancedBBIStatus.LOW_CONFIDENCE
            ) {
                this.bbi = this.time
            }

            true
        } catch (e: Exception) {
            false
        }
    }

    override fun toString(): String {
        return "LoggedEnhancedBBIData(timestamp=$timestamp, bbi=$bbi, gapDuration=$gapDuration, status=$status)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, this.timestamp)
        dest.writeInt(this.time)
        // status must be non-null here, or the !! throws before anything after the timestamp and
        // time is written.
        dest.writeInt(EnhancedBBIStatus.bbiQualityToInt(this.status!!))
        // to allow null int to be passed to constructor.
        dest.writeInt(this.bbi ?: NULL_SENTINEL)
        dest.writeInt(this.gapDuration ?: NULL_SENTINEL)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedEnhancedBBIData> {

        // Used to serialize null int
        private const val NULL_SENTINEL = -1
        override fun createFromParcel(parcel: Parcel): LoggedEnhancedBBIData {
            return LoggedEnhancedBBIData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedEnhancedBBIData?> {
            return arrayOfNulls(size)
        }
    }
}
