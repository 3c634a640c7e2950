package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.Constants
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * This class represents a BLE Heart Rate [Streamable] data point logged via Database logger.
 * @see [Streamable] for other logged types.
 */
@HealthApi(FlavorProfile.CORE)
class LoggedHeartRateData : Streamable, Parcelable {

    /**
     * The enum class representing possible statuses of Logged Heart Rate.
     */
    @HealthApi(FlavorProfile.CORE)
    enum class HeartRateStatus {
        /**
         * Search still in progress.
         */
        @SerializedName("searching")
        SEARCHING,

        /**
         * Search complete.
         */
        @SerializedName("locked")
        LOCKED;
    }

    /**
     * BLE MAC address of the connected Heart Rate sensor
     */
    @SerializedName("mac_address")
    var macAddress : String = ""
        internal set

    /**
     * The timestamp when this data was logged.
     */
    @SerializedName("timestamp")
    var timestamp : LocalDateTime = LocalDateTime.MIN
        internal set

    /**
     * The latest heart rate in beats per minute.
     */
    @SerializedName("beatsPerMinute")
    var beatsPerMinute : Int? = null
        internal set

    /**
     * The [HeartRateStatus] associated with the logged data.
     */
    @SerializedName("status")
    var status : HeartRateStatus = HeartRateStatus.SEARCHING
        internal set

    /**
     * @suppress
     */
    internal constructor(macAddress: String, dateTime: LocalDateTime, heartRate: Int, statusValue: Int) : super() {
        this.macAddress = macAddress
        this.timestamp = dateTime

        // The sentinel is narrowed to Short before widening back, so only its low 16 bits,
        // sign-extended, are matched; any other reading, including zero, is kept as a rate.
        if (heartRate == Constants.INVALID_HEART_RATE.toShort().toInt()) {
            beatsPerMinute = null
        } else {
            beatsPerMinute = heartRate
        }

        status = statusFromValue(statusValue)
    }

    /**
     * @suppress
     */
    internal constructor(`in`: Parcel) : super() {
        macAddress = `in`.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(`in`)
        // Reverses writeToParcel, which stores a null rate as -1; any negative value read here
        // becomes null.
        beatsPerMinute = `in`.readInt().takeIf { it >= 0 }
        status = statusFromValue(`in`.readInt())
    }

    /**
     * @suppress
     */
    internal constructor() : super() { }

    /**
     * Any nonzero value, including a negative one, maps to LOCKED. writeToParcel stores the
     * ordinal, so SEARCHING must stay first for parcels to round-trip.
     */
    private fun statusFromValue(statusValue: Int): HeartRateStatus =
        if (statusValue == 0) HeartRateStatus.SEARCHING else HeartRateStatus.LOCKED

    /**
     * @suppress
     */
    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        beatsPerMinute = null
        status = HeartRateStatus.SEARCHING
    }

    /**
     * @suppress
     */
    override fun describeContents() = 0

    /**
     * Compares [LoggedHeartRateData] objects. In addition to a value comparison of the object fields,
     * the epoch time of the timestamp fields are compared for equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedHeartRateData) return false
        if (macAddress != other.macAddress) return false
        // Only whole seconds are compared, so timestamps that differ by less than one second count
        // as equal.
        if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC)) return false
        if (beatsPerMinute != other.beatsPerMinute) return false
        if (status != other.status) return false
        return true
    }

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + (beatsPerMinute?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    /**
     * @suppress
     */
    override fun readFromCursor(cursor: Cursor): Boolean {
        // Expects the columns in the order MAC address, epoch seconds, heart rate, status.
        if (cursor.columnCount < 4) return false
        // Fields are assigned one by one, so a failure partway through returns false and leaves
        // the earlier fields already overwritten.
        return try {
            macAddress = cursor.getString(0)
            // Column 1 holds seconds since the epoch, read as UTC; 0 gives 1970-01-01T00:00.
            timestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(cursor.getLong(1)), ZoneOffset.UTC)
            beatsPerMinute = cursor.getInt(2).takeIf { it >= 0 }
            status = statusFromValue(cursor.getShort(3).toInt())
            true
        } catch (e: Exception) { false }
    }

    /**
     * @suppress
     */
    override fun toString(): String = "LoggedHeartRateData(macAddress='$macAddress', timestamp=$timestamp, beatsPerMinute=$beatsPerMinute, status=$status)"

    /**
     * @suppress
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, timestamp)
        dest.writeInt(beatsPerMinute ?: -1)
        dest.writeInt(status.ordinal)
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android's Parcelable
     * machinery looks up.
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedHeartRateData> {
        /**
         * @suppress
         */
        override fun createFromParcel(parcel: Parcel): LoggedHeartRateData = LoggedHeartRateData(parcel)

        /**
         * @suppress
         */
        override fun newArray(size: Int): Array<LoggedHeartRateData?> = arrayOfNulls(size)
    }
}
