/*
 * Maps device MAC addresses to unit ids in the known_addresses table, with each query returning a
 * ListenableFuture whose result arrives asynchronously.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Query;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

@Dao
public interface KnownAddressDao {

    @Query("SELECT unit_id FROM known_addresses WHERE mac_address = :macAddress")
    @androidx.annotation.NonNull
    public ListenableFuture<Long> findUnitId(
            @androidx.annotation.NonNull String macAddress);

    /**
     * One unit id can have several addresses, so this returns a list.
     */
    @Query("SELECT mac_address FROM known_addresses WHERE unit_id = :deviceUnitId")
    @androidx.annotation.NonNull
    public ListenableFuture<List<String>> findMacAddresses(long deviceUnitId);

    /**
     * An inserted row that conflicts on a unique key replaces the stored row rather than failing.
     */
    @androidx.room.Insert(onConflict = 1) // OnConflictStrategy.REPLACE
    @androidx.annotation.NonNull
    public ListenableFuture<Void> insertAddress(
            @androidx.annotation.NonNull KnownAddress address);
}
