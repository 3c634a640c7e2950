/*
 * Holds a step-count sample from a device as a Room row in step_log, keyed by MAC address and
 * start time, and lets it travel through an Android Parcel. The Parcel constructor reads the
 * fields back in the same order that writeToParcel writes them, so the two must change together.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.LoggedRecord
import com.garmin.health.utilities.ProguardIgnore

@ProguardIgnore
@Entity(tableName = "step_log", primaryKeys = ["mac_address", "unix_timestamp"])
class StepLog @ExcludeFromLogs constructor(
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_timestamp") val startTimestamp: Long,
    @ColumnInfo(name = "step_count") val stepCount: Long,
    @ColumnInfo(name = "total_steps") val totalSteps: Long,
    @ColumnInfo(name = "duration_sec") val duration: Int
) : Parcelable, LoggedRecord {

  /**
   * A null MAC address in the parcel throws on the !! assertion.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readLong(),
      parcel.readLong(),
      parcel.readLong(),
      parcel.readInt()) {}

  /**
   * Adds the duration to the start, so a start of 1000 with a duration of 60 gives 1060.
   */
  val endTimestamp: Long
    get() = startTimestamp + duration

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    parcel.writeLong(startTimestamp)
    parcel.writeLong(stepCount)
    parcel.writeLong(totalSteps)
    parcel.writeInt(duration)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Exposed as CREATOR, which Android looks up to rebuild parcelled instances.
   */
  companion object CREATOR : Parcelable.Creator<StepLog> {
    override fun createFromParcel(parcel: Parcel): StepLog {
      return StepLog(parcel)
    }

    override fun newArray(size: Int): Array<StepLog?> {
      return arrayOfNulls<StepLog>(size)
    }
  }
}
