package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Room implements these methods. Queries comparing mac_address with a nullable address match
 * nothing when address is null, since SQL equality with NULL is never true, so rows with a null
 * MAC address cannot be read or updated through them. Single-row queries complete with null when
 * nothing matches and return only the first row when several match. insertDevice replaces a row
 * that conflicts on a unique key. updateDevice changes only the row with the same primary key and
 * does nothing if none exists. deleteDevice removes every row with that unit id.
 */
@Dao
public interface DeviceInfoDao {

  /**
   * Queries the device whose MAC address and unit id both match exactly.
   *
   * @param unitId  The unit id
   * @param address The mac address
   * @return The matching device
   */
  @Query("SELECT * FROM device_info WHERE mac_address = :address AND unit_id = :unitId")
  @Nullable
  ListenableFuture<DeviceInfoDto> getDeviceByAddress(long unitId, @Nullable String address);

  /**
   * Gets all of the devices in this table on this physical device.
   *
   * @return Returns 0, 1 or more rows from this table.
   */
  @Query("SELECT * FROM device_info")
  @Nullable
  ListenableFuture<List<DeviceInfoDto>> getAllDevices();

  /**
   * Inserts a device into the database, replacing an existing row on conflict.
   *
   * @param device This rows column values are inserted into this table
   * @return A future that completes when the device was added.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Nullable
  ListenableFuture<Void> insertDevice(@NonNull DeviceInfoDto device);

  /**
   * Finds all devices with a mac address that matches the supplied mac address.
   *
   * @param macAddress The mac address to search for
   * @return 0 or more results where all results' mac address match exactly
   */
  @Query("SELECT * FROM device_info WHERE mac_address = :macAddress")
  @Nullable
  ListenableFuture<List<DeviceInfoDto>> getDevicesByMacAddress(@NonNull String macAddress);

  /**
   * Gets the device with that unit id if it exists
   *
   * @param deviceUnitId The unit id to search for
   * @return 0 or 1 result that matches the unit id parameter
   */
  @Query("SELECT * FROM device_info WHERE unit_id = :deviceUnitId")
  @Nullable
  ListenableFuture<DeviceInfoDto> getDeviceByUnitId(long deviceUnitId);

  /**
   * Get the current logging setting dirty value
   *
   * @param unitId the unit id
   * @param address the address of the device
   * @return The logging setting dirty value to be read from DeviceInfoDto
   */
  @Nullable
  @Query("SELECT logging_setting_dirty FROM device_info WHERE mac_address = :address AND unit_id = :unitId LIMIT 1")
  ListenableFuture<Integer> getLoggingSettingDirty(long unitId, @Nullable String address);

  /**
   * Updates an existing DeviceInfoDto with the values of the given one.
   */
  @Nullable
  @Update
  ListenableFuture<Void> updateDevice(@NonNull DeviceInfoDto newDeviceInfo);

  /**
   * Updates logging setting dirty property for a specific DeviceInfoDto.  Will only update the logging setting dirty value, other parameters
   * will remain the same
   */
  @Nullable
  @Query("UPDATE device_info SET logging_setting_dirty=:areDirty WHERE mac_address = :address AND unit_id = :unitId")
  ListenableFuture<Void> updateLoggingSettingDirty(long unitId, @Nullable String address, int areDirty);

  /**
   * deletes a devices info from the database
   * if nothing exists to delete then it will do nothing.
   *
   * @param deviceUnitID the unit id to delete
   */
  @Nullable
  @Query("DELETE FROM device_info WHERE unit_id = :deviceUnitID")
  ListenableFuture<Void> deleteDevice(long deviceUnitID);


}
