package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.google.common.util.concurrent.ListenableFuture;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Room generates the implementation. Every call returns a ListenableFuture instead of blocking.
 */
@Dao
public interface DeviceSettingsDao
{
    /**
     * Deletes all information related to the deviceUnitID.
     *
     * @param deviceUnitID device unit id to delete the data by.
     * @return Nothing.
     */
    @Query("DELETE FROM device_settings WHERE unit_id = :deviceUnitID")
    @NotNull
    ListenableFuture<Void> deleteByUnitId(long deviceUnitID);

    /**
     * Gets all device settings for the app.
     *
     * @return Returns all device information
     */
    @Query("SELECT * FROM device_settings")
    @NotNull
    ListenableFuture<List<DeviceSettingsDto>> getAllSettings();

    /**
     * Gets the device settings for the given deviceUnitID.
     *
     * @return Returns the device information
     */
    @Query("SELECT * FROM device_settings WHERE unit_id = :deviceUnitID")
    @NotNull
    ListenableFuture<DeviceSettingsDto> getByUnitId(long deviceUnitID);

    /**
     * replace below is the variant declared with OnConflictStrategy.REPLACE, which removes the
     * conflicting row and inserts the new one.
     */
    @Insert
    @NotNull
    ListenableFuture<Void> insert(@NotNull DeviceSettingsDto device);


    /**
     * Replaces existing entries with new entries on conflict.
     *
     * @param device New DeviceSettings value.
     * @return Nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @NotNull
    ListenableFuture<Void> replace(@NotNull DeviceSettingsDto device);
}
