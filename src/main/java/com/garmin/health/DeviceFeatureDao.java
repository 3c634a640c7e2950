/*
 * Declares the Room statements that read, insert, update and delete device feature rows. Most of
 * them return Guava futures that complete when Room has run the work. Deletion comes in a blocking
 * form and a future form that issue the same statement.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Room data access for the device_feature_support table, one row per MAC address.
 */
@Dao
public interface DeviceFeatureDao {
    @Update
    ListenableFuture<Void> updateAsync(DeviceFeatureSupportDto deviceFeatureSupport);

    /**
     * REPLACE means that inserting a row whose key already exists first removes the stored row, so
     * this also works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    ListenableFuture<Void> insertAsync(DeviceFeatureSupportDto deviceFeatureSupport);

    /**
     * Runs on the calling thread, unlike deleteByMacAddressAsync below.
     */
    @Query("DELETE FROM device_feature_support WHERE mac_address = :macAddress")
    void deleteByMacAddress(String macAddress);

    @Query("SELECT * FROM device_feature_support")
    ListenableFuture<List<DeviceFeatureSupportDto>> getAll();

    @Query("DELETE FROM device_feature_support WHERE mac_address = :macAddress")
    ListenableFuture<Void> deleteByMacAddressAsync(String macAddress);

    @Query("SELECT * FROM device_feature_support WHERE mac_address = :macAddress")
    ListenableFuture<DeviceFeatureSupportDto> getByMacAddress(String macAddress);
}
