/*
 * Declares the Room queries, inserts and deletes over the fit_file_errors table, keyed by device
 * id, local dates, timestamp ranges and uid. The reads returning a List run synchronously, while
 * inserts, deletes and the step count query return a ListenableFuture.
 */
package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import com.garmin.health.database.dtos.FitFileError;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.List;

@Dao
public interface FitFileErrorDao {
    @Query("SELECT * FROM fit_file_errors")
    @Annotations.Nullable
    List<FitFileError> getAll();

    /**
     * A row matches when either its begin or its end local date equals date, so a row spanning two
     * days appears for both.
     */
    @Query("SELECT * FROM fit_file_errors WHERE device_id = :deviceId AND (local_date_begin = :date OR local_date_end = :date) ORDER BY start_timestamp")
    @Annotations.Nullable
    List<FitFileError> getByDeviceAndDate(long deviceId, int date);

    @Query("SELECT * FROM fit_file_errors WHERE error = 'STEP_COUNT_ERROR' AND device_id = :deviceId")
    @Annotations.Nullable
    ListenableFuture<List<FitFileError>> getStepCountErrors(long deviceId);

    /**
     * Keeps only rows lying wholly inside the range: for range 100–200, a row from 90 to 150 is
     * left out.
     */
    @Query("SELECT * FROM fit_file_errors WHERE device_id = :deviceId AND start_timestamp >= :startTimestamp AND end_timestamp <= :endTimestamp ORDER BY start_timestamp")
    @Annotations.Nullable
    List<FitFileError> getByDeviceIdInRange(long deviceId, long startTimestamp, long endTimestamp);

    @Insert
    @Annotations.NonNull
    ListenableFuture<Void> insert(@Annotations.NonNull FitFileError error);

    @Insert
    @Annotations.NonNull
    ListenableFuture<Void> insertAll(@Annotations.NonNull List<FitFileError> errors);

    @Query("DELETE FROM fit_file_errors WHERE device_id = :deviceId")
    @Annotations.Nullable
    ListenableFuture<Void> deleteByDeviceId(long deviceId);

    /**
     * Uses the same containment test as getByDeviceIdInRange, so it deletes exactly the rows that
     * query would return.
     */
    @Query("DELETE FROM fit_file_errors WHERE device_id = :deviceId AND start_timestamp >= :startTimestamp AND end_timestamp <= :endTimestamp")
    @Annotations.Nullable
    ListenableFuture<Void> deleteByDeviceIdInRange(long deviceId, long startTimestamp, long endTimestamp);

    @Query("DELETE FROM fit_file_errors WHERE uid = :uid")
    @Annotations.Nullable
    ListenableFuture<Void> deleteByUid(long uid);

    @Query("SELECT COUNT(*) FROM fit_file_errors WHERE device_id = :deviceId")
    int countByDeviceId(long deviceId);
}
