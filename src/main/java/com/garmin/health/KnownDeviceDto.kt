/*
 * Room row for the known_devices table, keyed by unit_id, with an optional USB id and JSON text.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Objects

@Entity(tableName = "known_devices")
class KnownDeviceDto(
    @PrimaryKey
    @ColumnInfo(name = "unit_id")
    val unitId: Long,

    @ColumnInfo(name = "usb_id")
    val usbId: String?,

    @ColumnInfo(name = "json")
    val json: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same class, so a subclass instance never equals this one; hashCode
        // hashes the same three fields.
        if (other != null && KnownDeviceDto::class.java == other.javaClass) {
            other as KnownDeviceDto
            return unitId == other.unitId && usbId == other.usbId && json == other.json
        }
        return false
    }

    override fun hashCode(): Int = Objects.hash(unitId, usbId, json)

    /**
     * Null fields print as 'null' inside the quotes.
     */
    override fun toString(): String =
        "KnownDeviceDto{mUnitId=" + unitId + ", mUsbId='" + usbId + "', mJsonString='" + json + "'}"
}
