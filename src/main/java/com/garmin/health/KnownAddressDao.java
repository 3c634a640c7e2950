package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Query;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

@Dao
public interface KnownAddressDao {

    @Query("SELECT unit_id FROM known_addresses WHERE mac_address = :macAddress")
    @Annotations.NonNull
    public ListenableFuture<Long> findUnitId(
            @Annotations.NonNull String macAddress);

    /**
     * One unit id can have several MAC addresses, so this returns a list while findUnitId returns
     * one id.
     */
    @Query("SELECT mac_address FROM known_addresses WHERE unit_id = :deviceUnitId")
    @Annotations.NonNull
    public ListenableFuture<List<String>> findMacAddresses(long deviceUnitId);

    @androidx.room.Insert(onConflict = 1) // OnConflictStrategy.REPLACE
    @Annotations.NonNull
    public ListenableFuture<Void> insertAddress(
            @Annotations.NonNull KnownAddress address);
}
