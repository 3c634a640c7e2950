/*
 * Holds one stress score per device and timestamp as a Room row in stress_log, with the pair as
 * the composite key. It is parcelled by writing the MAC address, timestamp and score, and it is
 * read back in that same order.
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

@HealthApi(FlavorProfile.CORE)
@Entity(tableName = "stress_log", primaryKeys = ["mac_address", "unix_timestamp"])
@Deprecated("")
class StressLog @ExcludeFromLogs constructor(
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_timestamp") val timestamp: Long,
    @ColumnInfo(name = "stress_score") val stressScore: Int
) : Parcelable, LoggedRecord {

  /**
   * Reads in the order writeToParcel writes; a null MAC address throws on the !! assertion.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readLong(),
      parcel.readInt()) {}

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    parcel.writeLong(timestamp)
    parcel.writeInt(stressScore)
  }

  /**
   * Returns 0 because no file descriptors are written.
   */
  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<StressLog> {
    override fun createFromParcel(parcel: Parcel): StressLog {
      return StressLog(parcel)
    }

    override fun newArray(size: Int): Array<StressLog?> {
      return arrayOfNulls<StressLog>(size)
    }
  }
}
