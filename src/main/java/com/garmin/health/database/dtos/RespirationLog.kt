/*
 * Stores one respiration value per device and moment as a Room row in respiration_log, keyed by
 * mac address plus unix timestamp. It can also be passed as a Parcel: the companion CREATOR
 * rebuilds a log through the parcel constructor, which reads fields in the same order
 * writeToParcel writes them.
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

/**
 * A point-in-time representation of respiratory data.
 */
@HealthApi(FlavorProfile.CORE)
@Deprecated("")
@Entity(tableName = "respiration_log", primaryKeys = ["mac_address", "unix_timestamp"])
class RespirationLog @ExcludeFromLogs internal constructor(
        @ColumnInfo(name= "mac_address") val macAddress: String,
        @ColumnInfo(name = "unix_timestamp") val timestamp: Long,
        @ColumnInfo(name = "respiration_value") val respirationValue: Float) : Parcelable, LoggedRecord {

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readLong(), parcel.readFloat())

    /**
     * Parcelable implementation
     */
    override fun describeContents() = 0

    /**
     * Writes string, long, then float, the exact order the parcel constructor reads them; reorder
     * one side and every later field reads wrong.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(macAddress)
        writeLong(timestamp)
        writeFloat(respirationValue)
    }

    /**
     * Required for Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<RespirationLog> {

        /**
         * Delegates to the parcel constructor, whose non-null assertion on readString throws if
         * the stored mac address is null.
         */
        override fun createFromParcel(source: Parcel) = RespirationLog(source)
        override fun newArray(size: Int) = arrayOfNulls<RespirationLog>(size)
    }
}
