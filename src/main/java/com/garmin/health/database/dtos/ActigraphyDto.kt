/*
 * Holds one actigraphy interval per row of a Room table and lets it cross process boundaries as a
 * Parcelable. Persistence and parceling use the same seven constructor fields. The Parcel
 * constructor must read them in exactly the order writeToParcel writes them.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.LoggedRecord

/**
 * The three key columns together identify a row, so two intervals with the same address and start
 * time can be told apart only by instance value.
 */
@Entity(tableName = "actigraphy_log", primaryKeys = ["mac_address", "unix_start_timestamp", "instance_value"])
class ActigraphyDto (
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_start_timestamp") val unixStartTimestamp: Long ,
    @ColumnInfo(name = "unix_end_timestamp") val unixEndTimestamp: Long,
    @ColumnInfo(name = "instance_value") val  instanceValue: Int,
    @ColumnInfo(name = "total_energy") val totalEnergy: Long,
    @ColumnInfo(name = "zero_crossing_count") val zeroCrossingCount: Int,
    @ColumnInfo(name = "time_above_threshold") val timeAboveThreshold: Float
) : Parcelable, LoggedRecord {
    companion object CREATOR : Parcelable.Creator<ActigraphyDto> {
        override fun createFromParcel(parcel: Parcel) = ActigraphyDto(parcel)
        override fun newArray(size: Int): Array<ActigraphyDto?> = arrayOfNulls(size)
    }

    /**
     * A missing address string is read back as empty instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readFloat()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.macAddress)
        parcel.writeLong(this.unixStartTimestamp)
        parcel.writeLong(this.unixEndTimestamp)
        parcel.writeInt(this.instanceValue)
        parcel.writeLong(this.totalEnergy)
        parcel.writeInt(this.zeroCrossingCount)
        parcel.writeFloat(this.timeAboveThreshold)
    }
}
