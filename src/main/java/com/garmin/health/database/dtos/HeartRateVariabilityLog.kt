/*
 * Holds one beat-to-beat interval, keyed by device address and millisecond timestamp, as both a
 * Room row and a Parcelable. Equality, hashing and parceling all use the same three fields. So two
 * logs with the same address, time and interval behave as one entry in sets and maps.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.LoggedRecord
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import kotlin.Deprecated
import java.util.Objects

@Deprecated(message = "")
@Entity(tableName = "heart_rate_variability_log", primaryKeys = ["mac_address", "unix_timestamp_ms"])
@HealthApi(FlavorProfile.CORE)
class HeartRateVariabilityLog @ExcludeFromLogs constructor (
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_timestamp_ms")  val timestampMs: Long,
    @ColumnInfo(name = "bbi")  val beatBeatInterval: Int
) : Parcelable, LoggedRecord {
    companion object CREATOR : Parcelable.Creator<HeartRateVariabilityLog> {
        override fun createFromParcel(parcel: Parcel) = HeartRateVariabilityLog(parcel)
        override fun newArray(size: Int): Array<HeartRateVariabilityLog?> = arrayOfNulls(size)
    }

    /**
     * Private, so outside code rebuilds instances from a parcel only through CREATOR. A null
     * address string throws here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    /**
     * Requires the same runtime class, then compares all three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as HeartRateVariabilityLog
        return timestampMs == that.timestampMs && beatBeatInterval == that.beatBeatInterval && macAddress == that.macAddress
    }

    /**
     * Hashes the same three fields that equals compares, so equal logs always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        return Objects.hash(macAddress, timestampMs, beatBeatInterval)
    }

    override fun toString(): String {
        return "HeartRateVariabilityLog{" +
                "mMacAddress='" +
                macAddress +
                """'""" +
                ", mTimestampMs=" +
                timestampMs +
                ", mBeatBeatInterval=" +
                beatBeatInterval +
                '}'
    }

    /**
     * Writes address, millisecond timestamp, then interval, which is the order the private
     * constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestampMs)
        parcel.writeInt(beatBeatInterval)
    }
}
