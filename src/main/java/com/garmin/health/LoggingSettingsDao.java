/*
 * Declares the Room queries for the logging_settings table, which is keyed by device MAC address
 * and logging type name. Every method returns a Guava ListenableFuture instead of a plain result.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.google.common.util.concurrent.ListenableFuture;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/** Data access object for the {@link LoggingSettings} database table. */
@Dao
public interface LoggingSettingsDao
{
    /**
     * If an inserted row conflicts with an existing one, the new row replaces it and the insert
     * does not fail; insertAll does the same for each row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    ListenableFuture<Void> insert(@NotNull LoggingSettings requestSettings);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    ListenableFuture<Void> insertAll(@NotNull Collection<LoggingSettings> requestSettings);

    /**
     * The name is compared with =, so a null sourceName matches no row and nothing is deleted; the
     * same applies to getByMacAddressAndSource.
     */
    @Query("DELETE FROM logging_settings WHERE mac_address = :macAddress AND logging_type_name = :sourceName")
    @Nullable
    ListenableFuture<Void> deleteByMacAddressAndSource(@NotNull String macAddress, @Nullable String sourceName);

    @Query("DELETE FROM logging_settings WHERE mac_address = :macAddress")
    @Nullable
    ListenableFuture<Void> deleteByMacAddress(@NotNull String macAddress);

    /**
     * There is no ORDER BY, so if several rows match, which one LIMIT 1 returns is not fixed.
     */
    @Query("SELECT * FROM logging_settings WHERE mac_address = :macAddress AND logging_type_name = :sourceName LIMIT 1")
    @Nullable
    ListenableFuture<LoggingSettings> getByMacAddressAndSource(@NotNull String macAddress, @Nullable String sourceName);

    @Query("SELECT * FROM logging_settings WHERE mac_address = :macAddress")
    @Nullable
    ListenableFuture<List<LoggingSettings>> getAllByMacAddress(@NotNull String macAddress);
}
