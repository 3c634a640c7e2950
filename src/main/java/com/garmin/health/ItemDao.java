/*
 * Room data access interface for bulk-inserting TestEntity rows.
 */
package com.garmin.health;

import java.util.List;

@androidx.room.Dao
public interface ItemDao {
    /**
     * REPLACE makes a row with an existing key overwrite the stored one.
     */
    @androidx.room.Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    @org.jetbrains.annotations.Nullable
    Object insertAll(@org.jetbrains.annotations.NotNull List<TestEntity> list, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> cont);
}
