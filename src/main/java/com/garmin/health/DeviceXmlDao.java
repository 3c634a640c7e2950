/*
 * Declares Room database access to rows of the device_xml table, looked up and deleted by unit_id.
 * Every method uses the Kotlin suspend form: it takes a trailing Continuation and returns Object,
 * so Kotlin coroutine callers suspend until the database work completes.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Insert;
import androidx.room.Update;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface DeviceXmlDao {

    /**
     * With REPLACE, inserting a row whose key already exists removes the old row and writes the
     * new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertOrReplace(@NotNull DeviceXmlDto deviceXml, @NotNull Continuation<? super Unit> continuation);

    @Update
    @Nullable
    Object update(@NotNull DeviceXmlDto deviceXml, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM device_xml WHERE unit_id = :deviceUnitID")
    @Nullable
    Object getByUnitId(long deviceUnitID, @NotNull Continuation<? super DeviceXmlDto> continuation);

    @Query("DELETE FROM device_xml WHERE unit_id = :deviceUnitID")
    @Nullable
    Object deleteByUnitId(long deviceUnitID, @NotNull Continuation<? super Unit> continuation);

    /**
     * Returns every row; an empty table gives an empty list.
     */
    @Query("SELECT * FROM device_xml")
    @Nullable
    Object getAll(@NotNull Continuation<? super List<DeviceXmlDto>> continuation);
}
