/*
 * Stores one beat-to-beat interval record per device address and timestamp in Room, and parcels
 * its fields in a fixed order. When the class loads, the companion writes a probe record into a
 * scratch Parcel and keeps the byte size. Every instance then reports that size through
 * parcelSizeValue.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.health.LoggedRecord
import androidx.annotation.RestrictTo

@Entity(tableName = "enhanced_bbi_log", primaryKeys = ["mac_address", "unix_timestamp"])
class EnhancedBBIDto(
    @ColumnInfo(name = "mac_address") val macAddress: String,
    @ColumnInfo(name = "unix_timestamp") val unixTimestamp : Long,
    @ColumnInfo(name = "time") val time: Int,
    @ColumnInfo(name = "status_value") val statusValue: Int
) : Parcelable, LoggedRecord {
    companion object CREATOR : Parcelable.Creator<EnhancedBBIDto> {
        /**
         * Set by the init block below; nothing else in this class writes it.
         */
        var parcelSize : Long = 0

        /**
         * Because baseSize is always 0, parcelSize equals the probe's dataSize. The length of the
         * probe string, not any real address, decides the string share of that number.
         */
        init {
            // Measure the parcel size of a sample entry
            val dummyParcel = Parcel.obtain()
            writeSizeProbe(dummyParcel)
            val calculatedParcelSize = baseSize + dummyParcel.dataSize()
            parcelSize = calculatedParcelSize
            // Hands the scratch parcel back to the pool, so it must not be touched after this.
            dummyParcel.recycle()
        }

        override fun createFromParcel(parcel: Parcel) = EnhancedBBIDto(parcel)
        override fun newArray(size: Int): Array<EnhancedBBIDto?> = arrayOfNulls(size)

        private val baseSize: Long
            get() {
                return 0
            }

        private fun writeSizeProbe(dest: Parcel) {
            dest.writeString("SHORT_STRING_FOR_SIZE")
            dest.writeLong(1)
            dest.writeInt(1) // time
            dest.writeInt(1) // statusValue
        }
    }

    /**
     * Reads address, timestamp, time and status in writeToParcel order; a null address becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.macAddress)
        parcel.writeLong(this.unixTimestamp)
        parcel.writeInt(this.time)
        parcel.writeInt(this.statusValue)
    }


    /**
     * Parcel size of a sample entry, measured once when the class is loaded.
     */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY)
    val parcelSizeValue: Long
        get() = com.garmin.health.database.dtos.EnhancedBBIDto.parcelSize
}
