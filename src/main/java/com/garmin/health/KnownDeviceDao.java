/*
 * Room data-access interface for the known_devices table. It looks devices up by unit id or USB
 * id, rewrites a device's USB id and inserts rows, and every result is a Guava future.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.google.common.util.concurrent.ListenableFuture;

@Dao
public interface KnownDeviceDao {
  @org.jetbrains.annotations.Nullable
  @Query("SELECT * FROM known_devices WHERE unit_id = :deviceUnitId")
  ListenableFuture<KnownDeviceDto> findByUnitId(long deviceUnitId);

  @org.jetbrains.annotations.Nullable
  @Query("SELECT * FROM known_devices WHERE usb_id = :usbId")
  ListenableFuture<KnownDeviceDto> findByUsbId(@org.jetbrains.annotations.Nullable String usbId);

  /**
   * Only rows whose unit_id matches are changed, so an unknown unit leaves the table as it is.
   */
  @Query("UPDATE known_devices SET usb_id = :usbId WHERE unit_id = :unitId")
  @org.jetbrains.annotations.Nullable
  ListenableFuture<Void> updateUsbId(long unitId, @org.jetbrains.annotations.Nullable String usbId);

  /**
   * A conflicting row is replaced by the new one instead of failing the insert.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @androidx.annotation.NonNull
  ListenableFuture<Void> insert(@androidx.annotation.NonNull KnownDeviceDto device);
}
