/*
 * Holds one skin temperature reading and its status code for a device at a unix timestamp, stored
 * by Room in skin_temperature_log with mac address and timestamp as the composite key. The column
 * names are constants in the companion object, so the column annotations and the key list use the
 * same strings. The same companion also serves as the Parcelable CREATOR, rebuilding an instance
 * through the private parcel constructor.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.LoggedRecord

/**
 * The key names come from the companion constants, so renaming a constant changes the column and
 * the key together.
 */
@Entity(tableName = "skin_temperature_log", primaryKeys = [
    SkinTemperatureDto.MAC_ADDRESS_FIELD_NAME,
    SkinTemperatureDto.UNIX_TIMESTAMP_FIELD_NAME
])
class SkinTemperatureDto(@ColumnInfo(name = MAC_ADDRESS_FIELD_NAME) val macAddress: String,
                                  @ColumnInfo(name = UNIX_TIMESTAMP_FIELD_NAME) val unixTimestamp: Long,
                                  @ColumnInfo(name = TEMPERATURE_FIELD_NAME) val temperature: Float,
                                  @ColumnInfo(name = STATUS_FIELD_NAME) val status: Int):

    Parcelable, LoggedRecord {

    internal companion object CREATOR: Parcelable.Creator<SkinTemperatureDto> {

        /**
         * The SQL column name for the unix timestamp.
         */
        internal const val UNIX_TIMESTAMP_FIELD_NAME = "unix_timestamp"

        /**
         * The SQL column name for the mac address.
         */
        internal const val MAC_ADDRESS_FIELD_NAME = "mac_address"

        /**
         * The SQL column name for the temperature.
         */
        internal const val TEMPERATURE_FIELD_NAME = "temperature"

        /**
         * The SQL column name for the status.
         */
        internal const val STATUS_FIELD_NAME = "status"

        // Parcelable implementation
        override fun createFromParcel(source: Parcel) = SkinTemperatureDto(source)
        override fun newArray(size: Int) = arrayOfNulls<SkinTemperatureDto>(size)
    }

    // Parcelable constructor
    private constructor(parcel: Parcel): this(parcel.readString() ?: "", parcel.readLong(), parcel.readFloat(),
        parcel.readInt())

    // Parcelable implementation
    override fun describeContents() = 0

    /**
     * Writes string, long, float, then int, the order the private parcel constructor reads them; a
     * null mac address read back becomes an empty string instead of failing.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(macAddress)
        dest.writeLong(unixTimestamp)
        dest.writeFloat(temperature)
        dest.writeInt(status)
    }
}
