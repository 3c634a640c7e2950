package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * This class represents a BLE Respiration [Streamable] data point logged via Database logger.
 * @see [Streamable] for other logged types.
 */
@HealthApi(FlavorProfile.CORE)
class LoggedRespirationData : Streamable, Parcelable {

    /**
     * The enum class representing possible statuses of Logged Respiration.
     */
    @HealthApi(FlavorProfile.CORE)
    enum class RespirationStatus {
        /**
         * Rate reported in [LoggedRespirationData.breathsPerMinute]
         */
        @SerializedName("valid")
        VALID,

        /**
         * Not on wrist
         */
        @SerializedName("offWrist")
        OFF_WRIST,

        /**
         * Too much motion
         */
        @SerializedName("largeMotion")
        LARGE_MOTION,

        /**
         * Undefined
         */
        @SerializedName("invalid")
        INVALID,

        /**
         * Unable to acquire a respiration rate from motion
         */
        @SerializedName("unavailable")
        UNAVAILABLE;
    }

    /**
     * BLE MAC address of the connected Respiration sensor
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
     * The latest respiration in breaths per minute.
     */
    @SerializedName("breathsPerMinute")
    var breathsPerMinute : Float? = null
        internal set

    /**
     * The [RespirationStatus] associated with the logged data.
     */
    @SerializedName("status")
    var respirationStatus : RespirationStatus = RespirationStatus.INVALID
        internal set

    /**
     * @suppress
     */
    internal constructor(macAddress: String, dateTime: LocalDateTime, respirationValue: Float) : super() {
        this.macAddress = macAddress
        this.timestamp = dateTime
        // Raw values of 252 or more, or below zero, leave the rate null. For example, 14.5 gives
        // 14.5 and VALID, while 253 gives null and OFF_WRIST.
        breathsPerMinute = respirationValue.takeUnless { it >= 252.0f || it < 0.0f }
        // Only the exact codes 252 to 255 select a non-VALID status; every other value, including
        // those dropped above, maps to VALID.
        respirationStatus = when(respirationValue) {
            255f -> RespirationStatus.INVALID
            254f -> RespirationStatus.LARGE_MOTION
            253f -> RespirationStatus.OFF_WRIST
            252f -> RespirationStatus.UNAVAILABLE
            else -> RespirationStatus.VALID
        }
    }

    /**
     * @suppress
     */
    internal constructor(`in`: Parcel) : super() {
        macAddress = `in`.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(`in`)
        // Reverses writeToParcel, which stores a null rate as -1; only exactly -1 becomes null.
        breathsPerMinute = `in`.readFloat().takeUnless { it == -1f }
        // The status is read on its own because a null rate alone cannot tell OFF_WRIST,
        // LARGE_MOTION, UNAVAILABLE and INVALID apart.
        respirationStatus = ParcelDateTimeHelper.readEnum(`in`, RespirationStatus::class.java)
    }

    /**
     * @suppress
     */
    internal constructor() : super() { }

    /**
     * @suppress
     */
    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        breathsPerMinute = null
        // Resets to the same defaults as the property initializers, so the cleared status is
        // INVALID, not VALID.
        respirationStatus = RespirationStatus.INVALID
    }

    /**
     * @suppress
     */
    override fun describeContents() = 0

    /**
     * Compares [LoggedRespirationData] objects. In addition to a value comparison of the object fields,
     * the epoch time of the timestamp fields are compared for equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedRespirationData) return false
        if (macAddress != other.macAddress) return false
        if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC)) return false
        // respirationStatus takes no part in equality or hashCode, so objects that differ only in
        // status compare equal.
        if (breathsPerMinute != other.breathsPerMinute) return false
        return true
    }

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + (breathsPerMinute?.hashCode() ?: 0)
        return result
    }

    /**
     * @suppress
     */
    override fun readFromCursor(cursor: Cursor): Boolean {
        // Expects the columns in the order MAC address, epoch seconds, raw respiration value.
        if (cursor.columnCount < 3) return false
        // A failure partway through returns false and leaves the fields assigned before it
        // overwritten.
        return try {
            macAddress = cursor.getString(0)
            timestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(cursor.getLong(1)), ZoneOffset.UTC)
            // Decodes the raw value exactly as the value constructor does; change both together.
            cursor.getFloat(2).also {
                breathsPerMinute = it.takeUnless { it >= 252.0f || it < 0.0f }
                respirationStatus = when(it) {
                    255f -> RespirationStatus.INVALID
                    254f -> RespirationStatus.LARGE_MOTION
                    253f -> RespirationStatus.OFF_WRIST
                    252f -> RespirationStatus.UNAVAILABLE
                    else -> RespirationStatus.VALID
                }
            }
            true
        } catch (e: Exception) { false }
    }

    /**
     * @suppress
     */
    override fun toString(): String = "LoggedRespirationData(macAddress='$macAddress', timestamp=$timestamp, " +
            "breathsPerMinute=$breathsPerMinute, respirationStatus=$respirationStatus)"

    /**
     * @suppress
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, timestamp)
        dest.writeFloat(breathsPerMinute ?: -1f)
        ParcelDateTimeHelper.writeEnum(dest, respirationStatus)
    }

    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedRespirationData> {
        /**
         * @suppress
         */
        override fun createFromParcel(parcel: Parcel): LoggedRespirationData = LoggedRespirationData(parcel)

        /**
         * @suppress
         */
        override fun newArray(size: Int): Array<LoggedRespirationData?> = arrayOfNulls(size)
    }
}
