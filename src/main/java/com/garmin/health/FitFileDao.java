package com.garmin.health;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import com.garmin.health.database.dtos.FitFile;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * DAO interface for accessing FIT files.
 */
@Dao
public interface FitFileDao {

    /**
     * Insert a fit file.
     *
     * @param fitFile the file to insert
     *
     * @return a future that completes when the file has been inserted
     */
    @Insert
    @Nullable
    ListenableFuture<Void> insertFitFile(@NonNull final FitFile fitFile);

    /**
     * Insert a list of fit files.
     *
     * @param fileList the list of files to insert
     *
     * @return a future that completes when the files have been inserted
     */
    @Insert
    @Nullable
    ListenableFuture<Void> insertFitFiles(@NonNull final List<FitFile> fileList);

    /**
     * Fetch all fit files.
     *
     * @return a list of all fit files
     */
    @Query("SELECT * FROM raw_fit_files")
    @Nullable
    List<FitFile> getAllFitFiles();

    /**
     * Fetch unprocessed logging files for a given device, oldest first.
     *
     * @param deviceId the device id
     * @param limit the max number of entries to return
     * @return a list of unprocessed logging files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 0 AND is_logging_file = 1 ORDER BY start_timestamp LIMIT :limit")
    @Nullable
    List<FitFile> getUnprocessedLoggingFiles(long deviceId, int limit);

    /**
     * Fetch all unprocessed logging files for a given device, oldest first.
     *
     * @param deviceId the device id
     * @return a list of unprocessed logging files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 0 AND is_logging_file = 1 ORDER BY start_timestamp")
    @Nullable
    List<FitFile> getAllUnprocessedLoggingFiles(long deviceId);

    /**
     * count the unprocessed logging files.
     * @param deviceId the device id
     * @return number of unprocessed files for the device
     */
    @Query("SELECT COUNT(*) FROM raw_fit_files WHERE device_id = :deviceId AND processed = 0 AND is_logging_file = 1")
    int countUnprocessedLoggingFiles(long deviceId);

    /**
     * Count processed non logging files in a range of timestamps
     *
     * the end_timestamp is inclusive
     * @param deviceId the device id
     * @param startTimestamp the start of the range
     * @param endTimestamp the end of the range
     * @return count of the processed non logging fit files in the range
     */
    @Query("SELECT COUNT(*) FROM raw_fit_files WHERE device_id = :deviceId AND processed = 1 AND is_logging_file = 0 AND start_timestamp >= :startTimestamp AND end_timestamp <= :endTimestamp ORDER BY start_timestamp")
    int countProcessedNonLoggingInRange(long deviceId, long startTimestamp, long endTimestamp);

    /**
     * Fetch non logging unprocessed files.
     *
     * @param deviceId the device id
     * @param limit the max number of entries to return
     * @return a list of matching unprocessed non logging fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 0 AND is_logging_file = 0 ORDER BY start_timestamp LIMIT :limit")
    @Nullable
    List<FitFile> getUnprocessedNonLoggingFilesLimited(long deviceId, int limit);

    /**
     * Mark fit file processed.
     *
     * @param deviceId the device id
     * @param uid the uid of the file
     */
    @Query("UPDATE raw_fit_files SET processed = 1 WHERE device_id = :deviceId AND uid = :uid")
    void markFitFileProcessed(long deviceId, long uid);

    /**
     * Fetch an unprocessed logging file for a given device
     *
     * @param deviceId the device id
     * @return the next unprocessed logging file
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 0 AND is_logging_file = 1 ORDER BY start_timestamp LIMIT 1")
    @Nullable
    FitFile getNextUnprocessedLoggingFile(long deviceId);

    /**
     * Fetch processed logging files for a given device that begin or end on a local date.
     *
     * @param deviceId the device id
     * @param date the local date to fetch files by
     * @return a list of matching processed logging fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 1 AND is_logging_file = 1 AND (local_date_begin = :date OR local_date_end = :date) ORDER BY start_timestamp")
    @Nullable
    List<FitFile> getProcessedLoggingFilesByDate(long deviceId, int date);

    /**
     * Fetch processed logging files for a device in a time range
     *
     * end_timestamp is inclusive
     * @param deviceId the device id
     * @param startTimestamp the start of the range
     * @param endTimestamp the end of the range
     * @return a list of matching processed logging fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 1 AND is_logging_file = 1 AND start_timestamp >= :startTimestamp AND end_timestamp <= :endTimestamp ORDER BY start_timestamp")
    @Nullable
    List<FitFile> getProcessedLoggingFilesInRange(long deviceId, long startTimestamp, long endTimestamp);

    /**
     * Fetch processed non logging files for a given device that begin or end on a local date.
     *
     * @param deviceId the device id
     * @param date the local date to fetch files by
     * @return a list of matching processed non logging fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 1 AND is_logging_file = 0 AND (local_date_begin = :date OR local_date_end = :date) ORDER BY start_timestamp")
    @Nullable
    List<FitFile> getProcessedNonLoggingFilesByDate(long deviceId, int date);

    /**
     * Fetch processed non logging files for a given device in a time range
     *
     * end_timestamp is inclusive
     * @param deviceId the device id
     * @param startTimestamp the start of the range
     * @param endTimestamp the end of the range
     * @return a list of matching processed non logging fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 1 AND is_logging_file = 0 AND start_timestamp >= :startTimestamp AND end_timestamp <= :endTimestamp ORDER BY start_timestamp")
    @Nullable
    List<FitFile> getProcessedNonLoggingFilesInRange(long deviceId, long startTimestamp, long endTimestamp);

    /**
     * Fetch unprocessed non logging files for a given device
     *
     * @param deviceId the device id
     * @return a list of matching unprocessed non logging fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND processed = 0 AND is_logging_file = 0 ORDER BY start_timestamp")
    @Nullable
    List<FitFile> getUnprocessedNonLoggingFiles(long deviceId);

    /**
     * Mark a logging fit file processed.
     *
     * @param deviceId the device id
     * @param timestamp the logging file start timestamp
     */
    @Query("UPDATE raw_fit_files SET processed = 1 WHERE device_id = :deviceId AND is_logging_file = 1 AND start_timestamp = :timestamp")
    void markLoggingFileProcessed(long deviceId, long timestamp);

    /**
     * Delete all fit files for a given device.
     *
     * @param deviceId the device id
     *
     * @return a future that completes when the files have been deleted
     */
    @Query("DELETE FROM raw_fit_files WHERE device_id = :deviceId")
    @Nullable
    ListenableFuture<Void> deleteByDevice(long deviceId);

    /**
     * Get a specific file by device id and start timestamp.
     *
     * @param deviceId the device id
     * @param startTimestamp the start timestamp
     * @return the fit file
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId AND start_timestamp = :startTimestamp")
    @Nullable
    FitFile getFitFile(long deviceId, long startTimestamp);

    /**
     * Count the stored fit files for a device.
     *
     * @param deviceId the device id
     *
     * @return the number of fit files stored for the device
     */
    @Query("SELECT COUNT(*) FROM raw_fit_files WHERE device_id = :deviceId")
    int countByDevice(long deviceId);

    /**
     * Delete fit files in a time range.
     *
     * The file must be fully contained within the time range to be deleted.
     *
     * @param deviceId the device id
     * @param startTimestamp the start of the range
     * @param endTimestamp the end of the range
     * @return future that completes when the files are deleted
     */
    @Query("DELETE FROM raw_fit_files WHERE device_id = :deviceId AND start_timestamp >= :startTimestamp AND end_timestamp <= :endTimestamp")
    @Nullable
    ListenableFuture<Void> deleteFitFilesInRange(long deviceId, long startTimestamp, long endTimestamp);

    /**
     * Get fit files by device id.
     *
     * @param deviceId the device id
     * @return a future that completes with the list of fit files
     */
    @Query("SELECT * FROM raw_fit_files WHERE device_id = :deviceId")
    @Nullable
    ListenableFuture<List<FitFile>> getFitFilesByDeviceAsync(long deviceId);
}
