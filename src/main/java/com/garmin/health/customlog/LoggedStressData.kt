/*
 * Holds one stress sample from a device: its MAC address, a timestamp and a score whose negative
 * values encode why no score exists. A sample is filled from a three-column cursor row, from a raw
 * score, or from a Parcel written by writeToParcel. The cursor and raw-score paths both turn a
 * negative raw score into a null stressScore plus the matching StressStatus, and treat zero and up
 * as VALID. clear restores the declared defaults so an instance can be refilled.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Logged stress data
 */
@HealthApi(FlavorProfile.CORE)
class LoggedStressData() : Streamable(), Parcelable {

    /**
     * MAC address of the device that logged the stress
     */
    @SerializedName("mac_address")
    var macAddress: String = ""
        internal set

    /**
     * Timestamp of the log
     */
    @SerializedName("timestamp")
    var timestamp: LocalDateTime = LocalDateTime.MIN
        /**
         * LocalDateTime.MIN stands for an unset time, and clear puts it back.
         */
        internal set

    /**
     * Stress Score, null if StressStatus is not valid
     */
    @SerializedName("stressScore")
    var stressScore: Int? = null
        internal set

    /**
     * Status Code. If Valid, then there should be a number, if not (null),
     *  then this value represent the reason for not having a value for that instance
     */
    @SerializedName("status")
    var stressStatus: StressStatus = StressStatus.UNIDENTIFIED
        internal set

    /**
     * Status Code. If Valid, then there should be a number, if not (null),
     *  then this value represent the reason for not having a value for that instance
     */
    @HealthApi(FlavorProfile.CORE)
    enum class StressStatus {
        /**
         * These names are what Gson writes and expects for each status in JSON.
         */
        @SerializedName("unidentified")
        UNIDENTIFIED,

        @SerializedName("recoveringFromExercise")
        RECOVERING_FROM_EXERCISE,

        @SerializedName("notEnoughData")
        NOT_ENOUGH_DATA,

        @SerializedName("largeMotion")
        LARGE_MOTION,

        @SerializedName("offWrist")
        OFF_WRIST,

        @SerializedName("valid")
        VALID
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: string, timestamp, int, enum.
     * Changing one side without the other misreads every later field. A null string becomes empty,
     * and the -1 written for a null score comes back as null.
     */
    internal constructor(parcel: Parcel) : this() {
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        val score = parcel.readInt()
        stressScore = if (score < 0) null else score
        stressStatus = ParcelDateTimeHelper.readEnum(parcel, StressStatus::class.java)
    }

    /**
     * Splits a raw score into the two fields: 42 gives stressScore 42 and VALID, -3 gives null and
     * NOT_ENOUGH_DATA, and -1 gives null and OFF_WRIST.
     */
    internal constructor(macAddress: String, dateTime: LocalDateTime, stressScore: Int) : this() {
        this.macAddress = macAddress
        this.timestamp = dateTime
        this.stressScore = if (stressScore < 0) null else stressScore
        stressStatus = when(stressScore) {
            -5 -> StressStatus.UNIDENTIFIED
            -4 -> StressStatus.RECOVERING_FROM_EXERCISE
            -3 -> StressStatus.NOT_ENOUGH_DATA
            -2 -> StressStatus.LARGE_MOTION
            -1 -> StressStatus.OFF_WRIST
            else -> StressStatus.VALID
        }
    }

    /**
     * Expects column 0 to hold the MAC, column 1 epoch seconds and column 2 the raw score. With
     * fewer than three columns it returns false without touching any field. If a getter throws it
     * also returns false, but fields assigned before the failing call keep their new values.
     */
    override fun readFromCursor(cursor: Cursor): Boolean {
        return if (cursor.columnCount < 3) {
            false
        }
        else {
            try {
                macAddress = cursor.getString(0)
                // The stored seconds become a wall-clock time at offset zero, so no local zone is
                // applied.
                timestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(cursor.getLong(1)), ZoneOffset.UTC)
                val score = cursor.getInt(2)
                stressScore = if (score < 0) null else score
                // Switches on the raw score rather than the nulled stressScore, so a negative code
                // still selects its status.
                stressStatus = when(score) {
                    -5 -> StressStatus.UNIDENTIFIED
                    -4 -> StressStatus.RECOVERING_FROM_EXERCISE
                    -3 -> StressStatus.NOT_ENOUGH_DATA
                    -2 -> StressStatus.LARGE_MOTION
                    -1 -> StressStatus.OFF_WRIST
                    else -> StressStatus.VALID
                }
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        stressScore = null
        stressStatus = StressStatus.UNIDENTIFIED
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, timestamp)
        // A null score is written as -1, which the Parcel constructor turns back into null. The
        // status is written separately, so it survives unchanged.
        dest.writeInt(stressScore ?: -1)
        ParcelDateTimeHelper.writeEnum(dest, stressStatus)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable unmarshalling looks up.
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedStressData> {
        override fun createFromParcel(parcel: Parcel): LoggedStressData {
            return LoggedStressData(parcel)
        }

        override fun newArray(size: Int): Array<LoggedStressData?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LoggedStressData) return false

        if (macAddress != other.macAddress) return false
        // Compares whole seconds only, so timestamps that differ only in nanoseconds are equal.
        if (timestamp.toEpochSecond(ZoneOffset.UTC) != other.timestamp.toEpochSecond(ZoneOffset.UTC))
            return false
        if (stressScore != other.stressScore) return false
        if (stressStatus != other.stressStatus) return false

        return true
    }

    /**
     * Uses the same epoch-second view of timestamp as equals, so records that are equal get equal
     * hashes even when their nanoseconds differ. stressStatus is not mixed in.
     */
    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        result = 31 * result + timestamp.toEpochSecond(ZoneOffset.UTC).hashCode()
        result = 31 * result + (stressScore?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoggedStressData(macAddress='$macAddress', timestamp=$timestamp, stressScore=$stressScore, stressStatus=$stressStatus)"
    }

}
