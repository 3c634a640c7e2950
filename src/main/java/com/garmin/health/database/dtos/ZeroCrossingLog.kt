/*
 * Holds a zero-crossing sample for a device and time as a Room row in zero_crossing_log, with
 * elapsed time, total energy, crossing count and an optional deadband. The deadband can be null,
 * so the parcel form puts a presence marker before it, and the reader uses that marker to decide
 * whether a value follows.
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

@Entity(tableName = "zero_crossing_log", primaryKeys = ["mac_address", "unix_timestamp"])
@HealthApi(FlavorProfile.CORE)
@Deprecated("")
class ZeroCrossingLog @ExcludeFromLogs constructor(
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_timestamp") val timestamp: Long,
    @ColumnInfo(name = "time_elapsed") val timeElapsed: Int,
    @ColumnInfo(name = "energy_total") val energyTotal: Long,
    @ColumnInfo(name = "zero_crossing_count") val zeroCrossingCount: Int,
    @ColumnInfo(name = "deadband") val deadband: Int?
) : Parcelable, LoggedRecord {

  /**
   * Reads fields in the order writeToParcel writes them; a null MAC address throws on the !!
   * assertion.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readLong(),
      parcel.readInt(),
      parcel.readLong(),
      parcel.readInt(),
      if (parcel.readInt() > 0) {
        parcel.readInt()
      } else {
        null
      }) {}

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    parcel.writeLong(timestamp)
    parcel.writeInt(timeElapsed)
    parcel.writeLong(energyTotal)
    parcel.writeInt(zeroCrossingCount)
    // A deadband of 5 is written as 1 followed by 5, while null is written only as 0. This keeps
    // later reads aligned.
    parcel.writeInt(if (deadband == null) 0 else 1)
    deadband?.let { parcel.writeInt(it) }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ZeroCrossingLog> {
    override fun createFromParcel(parcel: Parcel): ZeroCrossingLog {
      return ZeroCrossingLog(parcel)
    }

    override fun newArray(size: Int): Array<ZeroCrossingLog?> {
      return arrayOfNulls(size)
    }
  }
}
