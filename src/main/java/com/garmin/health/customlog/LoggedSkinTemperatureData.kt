/*
 * Holds one skin temperature reading with its device address, timestamp and validity status, and
 * moves it between three forms: an Android Parcel, a database Cursor row, and JSON through the
 * Gson serialized names. The parcel constructor must read fields in the same order that
 * writeToParcel writes them, so the two change together. clear sets every field back to the
 * defaults used by the property initializers, so an emptied instance looks like a newly built one.
 */
package com.garmin.health.customlog

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.ParcelDateTimeHelper
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * This class contains a single skin temperature reading and its associated time stamp
 *
 */
@HealthApi(FlavorProfile.CORE)
class LoggedSkinTemperatureData  : Streamable, Parcelable {

    @SerializedName("mac_address")
    var macAddress: String = ""

    @SerializedName("timestamp")
    var timestamp: LocalDateTime = LocalDateTime.MIN

    @SerializedName("temperature")
    var temperature: Float = 0.0f

    @SerializedName("status")
    var status: Validity = Validity.UNKNOWN


    @ExcludeFromLogs
    constructor()

    /**
     * Reads address, timestamp, temperature and status in the order writeToParcel writes them; a
     * null address string becomes "".
     */
    constructor(parcel: Parcel) {
        macAddress = parcel.readString() ?: ""
        timestamp = ParcelDateTimeHelper.readLocalDateTime(parcel)
        temperature = parcel.readFloat()
        status = Validity.fromValue(parcel.readInt())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        ParcelDateTimeHelper.writeLocalDateTime(dest, timestamp)
        dest.writeFloat(temperature)
        // Status travels as its int value and is mapped back through Validity.fromValue when read.
        dest.writeInt(status.value)
    }

    override fun clear() {
        macAddress = ""
        timestamp = LocalDateTime.MIN
        temperature = 0.0f
        status = Validity.UNKNOWN
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggedSkinTemperatureData) return false
        if (macAddress != other.macAddress) return false
        // Timestamps are compared at full LocalDateTime precision, including any fraction of a
        // second.
        if (timestamp != other.timestamp) return false
        if (temperature != other.temperature) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Uses the same four fields as equals, starting from timestamp, so equal objects get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + temperature.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }


    override fun readFromCursor(cursor: Cursor): Boolean {
        // Needs address, epoch seconds, temperature and status int in columns 0 to 3; with fewer
        // columns it returns false and no field changes.
        if (cursor.columnCount >= 4) {
            try {
                macAddress = cursor.getString(0)
                // Column 1 holds epoch seconds read as UTC; for example, 60 becomes
                // 1970-01-01T00:01.
                timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(cursor.getLong(1)),
                    ZoneOffset.UTC
                )
                temperature = cursor.getFloat(2)
                status = Validity.fromValue(cursor.getInt(3))
            } catch (e: Exception) {
                // Fields assigned before a failing getter keep their new values, so a false result
                // can leave the object partly updated.
                return false
            }
            return true
        }

        return false
    }

    /**
     * The address is left out of this text.
     */
    override fun toString() =
        "LoggedSkinTemperatureData(timestamp=${timestamp}, temperature=${temperature}, status=${status})"

    /**
     * Used by Android to reconstitute this object from a [Parcel]
     *
     */
    @HealthApi(FlavorProfile.CORE)
    companion object CREATOR : Parcelable.Creator<LoggedSkinTemperatureData> {

        override fun createFromParcel(parcel: Parcel) = LoggedSkinTemperatureData(parcel)

        override fun newArray(size: Int): Array<LoggedSkinTemperatureData?> = arrayOfNulls(size)
    }
}
