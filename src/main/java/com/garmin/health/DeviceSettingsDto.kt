/*
 * Room entity that stores one device's settings JSON and MAC address in the device_settings table,
 * keyed by unit ID; it can be built straight from a DeviceRecord and compares by value.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Objects

@Entity(tableName = "device_settings")
class DeviceSettingsDto(
    @PrimaryKey
    @ColumnInfo(name = "unit_id")
    val unitId: Long,

    @ColumnInfo(name = "json_string")
    val jsonString: String,

    @ColumnInfo(name = "mac_address")
    val macAddress: String
) {
    /**
     * Copies a DeviceRecord's unit ID, settings string and MAC address into a row.
     */
    constructor(savedDevice: DeviceRecord) : this(
        unitId = savedDevice.unitId,
        jsonString = savedDevice.settings,
        macAddress = savedDevice.macAddress
    )

    /**
     * Equal only when all three columns match; hashCode uses the same three fields, so equal rows
     * hash alike.
     */
    override fun equals(other: Any?) =
        this === other || ((other is DeviceSettingsDto)
                && (unitId != other.unitId).not()
                && (jsonString != other.jsonString).not()
                && (macAddress != other.macAddress).not())

    override fun hashCode() = Objects.hash(unitId, jsonString, macAddress)

    override fun toString() =
        "DeviceSettingsDto{mUnitId=$unitId, mJsonString='$jsonString', mMacAddress='$macAddress'}"
}
