package com.garmin.health;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.function.Consumer;

/**
 * Stores the logging files a device uploads and processes them into logged data, per device unit
 * id. Implemented by LoggingFileDownloadHandler; used by LoggingSyncProvider.
 */
public interface LoggingFileHandler {
    boolean isLicensed(long deviceUnitId);

    boolean canHandleFile(long deviceUnitId);

    boolean canRetry(long deviceUnitId);

    /**
     * Persists one uploaded file; the future completes when it is stored.
     */
    ListenableFuture<Void> uploadFitFile(long unitId, @androidx.annotation.NonNull byte[] fitFile);

    /**
     * Processes the stored logging files, reporting progress in percent.
     */
    @androidx.annotation.NonNull
    ListenableFuture<SyncMarker> downloadLoggingFiles(long unitId, @androidx.annotation.NonNull Consumer<Integer> progressHandler);
}
