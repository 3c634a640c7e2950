/*
 * Records a wrist event code for a device at a Unix timestamp as a Room row in wrist_events_log.
 * The fields are parcelled in a fixed order that the Parcel constructor reads back.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.LoggedRecord

@Entity(tableName = "wrist_events_log", primaryKeys = ["mac_address", "unix_timestamp"])
class WristStatusDto(
  @ColumnInfo(name = "mac_address") val macAddress: String,
  @ColumnInfo(name = "unix_timestamp") val unixTimestamp: Long,
  @ColumnInfo(name = "event") val event: Int) : Parcelable, LoggedRecord {
  /**
   * A null MAC address read from the parcel becomes an empty string instead of throwing, unlike
   * the other log records.
   */
  constructor(parcel: Parcel) : this(
    macAddress = parcel.readString() ?: "",
    unixTimestamp = parcel.readLong(),
    event = parcel.readInt()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(macAddress)
    parcel.writeLong(unixTimestamp)
    parcel.writeInt(event)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WristStatusDto> {
    override fun createFromParcel(parcel: Parcel): WristStatusDto {
      return WristStatusDto(parcel)
    }

    override fun newArray(size: Int): Array<WristStatusDto?> {
      // The element type comes from the declared return type.
      return arrayOfNulls(size)
    }
  }
}
