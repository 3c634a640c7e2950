/*
 * Holds one heart-rate reading per device address and timestamp, for Room and for parceling. The
 * main constructor normalizes heart rate and status before storing them. The Parcel constructor
 * takes the stored values as they are, so parceling keeps whatever the main constructor produced.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.Constants
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.LoggedRecord

@Entity(tableName = "heart_rate_log", primaryKeys = ["mac_address", "unix_timestamp"])
class HeartRateLog : Parcelable, LoggedRecord {
    companion object CREATOR : Parcelable.Creator<HeartRateLog> {
        override fun createFromParcel(parcel: Parcel) = HeartRateLog(parcel)
        override fun newArray(size: Int): Array<HeartRateLog?> = arrayOfNulls(size)
    }

    @ColumnInfo(name = "mac_address")
    val macAddress: String

    @ColumnInfo(name = "unix_timestamp")
    val timestamp: Long

    @ColumnInfo(name = "heart_rate")
    val heartRate: Int

    @ColumnInfo(name = "status_value")
    val statusValue: Short

    enum class HeartRateStatus {
        SEARCHING,
        LOCKED
    }

    @ExcludeFromLogs
    constructor(macAddress: String, timestamp: Long, heartRate: Int, status: Short) {
        this.macAddress = macAddress
        this.timestamp = timestamp
        // The Constants invalid-rate sentinel is stored as -1.
        this.heartRate = if (heartRate == Constants.INVALID_HEART_RATE.toInt()) -1 else heartRate
        // Only a status of exactly 1 maps to LOCKED (ordinal 1). Any other value, such as 0 or 3,
        // is stored as SEARCHING (ordinal 0).
        this.statusValue =
            (if (status.toInt() == 1) HeartRateStatus.LOCKED else HeartRateStatus.SEARCHING).ordinal.toShort()
    }

    constructor(parcel: Parcel) {
        // Throws if the parcel holds a null address string.
        this.macAddress = parcel.readString()!!
        this.timestamp = parcel.readLong()
        this.heartRate = parcel.readInt()
        this.statusValue = parcel.readInt().toShort()
    }

    /**
     * Looks up the enum by the stored ordinal, so statusValue must be 0 or 1; the main constructor
     * only produces those two values.
     */
    val status: HeartRateStatus
        get() = HeartRateStatus.entries[statusValue.toInt()]

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.macAddress)
        parcel.writeLong(this.timestamp)
        parcel.writeInt(this.heartRate)
        parcel.writeInt(this.statusValue.toInt())
    }
}
