/*
 * Room database at schema version 1 with one entity table, reached through a single ItemDao
 * accessor.
 */
package com.garmin.health.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garmin.health.ItemDao
import com.garmin.health.TestEntity

@Database(entities = [TestEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao
}
