/*
 * Room row keyed by the pair id1, id2, with five value columns.
 */
package com.garmin.health

import androidx.room.Entity

@Entity(primaryKeys = ["id1", "id2"])
data class TestEntity(
    val id1: Int,
    val id2: Int,
    val col1: String,
    val col2: Int,
    val col3: Double,
    val col4: Boolean,
    val col5: Long
)
