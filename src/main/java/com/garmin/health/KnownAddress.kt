/*
 * Room entity for the known_addresses table that maps a MAC address, the primary key, to a unit
 * id, so each address has at most one row.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "known_addresses")
class KnownAddress (
    @PrimaryKey @ColumnInfo(name = "mac_address") val address: String,
    @ColumnInfo(name = "unit_id") val unitId: Long
) { }
