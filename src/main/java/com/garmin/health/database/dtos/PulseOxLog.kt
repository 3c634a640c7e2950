/*
 * Holds one pulse-ox reading per device address and timestamp for Room and parceling. The value is
 * read through a getter that range-checks the stored integer.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.LoggedRecord
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import kotlin.Deprecated

@Deprecated(message = "")
@Entity(tableName = "pulse_ox_log", primaryKeys = ["mac_address", "unix_timestamp"])
@HealthApi(FlavorProfile.CORE)
class PulseOxLog(
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_timestamp") val timestamp: Long,
    @ColumnInfo(name = "pulse_ox") private val pulseOx: Int
) : Parcelable, LoggedRecord {
    companion object CREATOR : Parcelable.Creator<PulseOxLog> {
        override fun createFromParcel(parcel: Parcel) = PulseOxLog(parcel)
        override fun newArray(size: Int): Array<PulseOxLog?> = arrayOfNulls(size)
    }

    /**
     * Reads in the order writeToParcel writes; a null address throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    // Values outside 0..100 are reported as -1
    @get:JvmName("getPulseOx")
    val pulseOxValue: Int
        get() = if (pulseOx < 0 || pulseOx > 100) -1 else pulseOx

    /**
     * Writes the raw stored value, not the checked one. An out-of-range reading therefore survives
     * the round trip and is still reported as -1 afterwards.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestamp)
        parcel.writeInt(pulseOx)
    }
}
