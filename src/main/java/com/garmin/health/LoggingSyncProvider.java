/*
 * Drives a logging-data sync through the UsbSyncDelegate callbacks and hands the file work to a
 * LoggingFileDownloadHandler. Progress is reported on one 0 to 100 scale: transfer progress fills
 * 0 to 90 through onProgressUpdate and processing fills 90 to 100 through notifyProgress, both
 * sent to getSyncListener() with the device looked up from deviceProvider. persistData passes
 * received bytes to uploadFitFile and waits, and startProcessing then runs downloadLoggingFiles
 * and turns any reported failure into a GarminUsbException.
 */
package com.garmin.health;

import android.os.Handler;
import android.util.Pair;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.sync.SyncException;
import com.garmin.health.sync.SyncListener;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbError;
import com.garmin.health.util.DataType;
import com.garmin.health.util.FileLocation;
import com.garmin.health.util.UpdateFile;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class LoggingSyncProvider extends UsbSyncDelegate {

    private static final com.garmin.health.Logger LOGGER =
            com.garmin.health.Logger.getLogger(LoggingSyncProvider.class);
    /**
     * Created once in the constructor and used for the isLicensed check, uploads and the
     * logging-file download.
     */
    private final LoggingFileHandler dataManager;
    private final DeviceProvider deviceProvider;
    private final InitArgs initArgs;

    public LoggingSyncProvider(DeviceProvider deviceProvider,
                               InitArgs initArgs,
                               Handler monitorThreadHandler,
                               FitSyncCapability.FitFileInserter fileInserter,
                               HealthDataApis.FitFileApi bulkBatchFitSyncQueryApi,
                               HealthDataApis.DefaultHealthApi loggingPersistenceApi,
                               Supplier<Set<SyncListener>> syncListeners) {
        super(monitorThreadHandler, syncListeners);
        this.deviceProvider = deviceProvider;
        this.initArgs = initArgs;
        this.dataManager = new LoggingFileDownloadHandler(initArgs,
                fileInserter,
                bulkBatchFitSyncQueryApi,
                loggingPersistenceApi,
                deviceProvider);

    }


    @Override
    public boolean initializeSync(long deviceId) {
        // Returns dataManager.isLicensed directly, so a false result from it is what declines the
        // sync.
        return this.dataManager.isLicensed(deviceId);
    }

    /**
     * Example: a transfer at 50% reports round(45.0) = 45 and a finished transfer reports 90,
     * leaving 90 to 100 for notifyProgress.
     */
    @Override
    public void onProgressUpdate(long deviceId, long totalPercentage) {
        // Only update the first section of 90% because the Processing of the file
        // counts for the last 10%
        int step = Math.round(totalPercentage * 0.9F);
        getSyncListener().onSyncProgress(deviceProvider.getDevice(deviceId), step);
    }

    /**
     * Every received file is accepted unconditionally, and notifyBytesAvailable below accepts every
     * definition and size.
     */
    @Override
    public boolean onUploadComplete(long deviceId, Pair<File, Runnable> file) {
        return true;
    }

    @Override
    public boolean notifyBytesAvailable(long deviceId, Identifiable definition, int bytesAvailable) {
        return true;
    }

    @Override
    public boolean persistData(long deviceId, DataType dataType, byte[] file) {
        // Blocks until uploadFitFile's future finishes. Any Throwable, including interruption or an
        // execution failure, becomes false rather than propagating.
        try {
            this.dataManager.uploadFitFile(deviceId, file).get();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * This provider installs no updates: acceptUpdateFile reports false and getUpdateData returns
     * null.
     */
    @Override
    public boolean acceptUpdateFile(long deviceId, UpdateFile file) {
        return false;
    }

    @Override
    public boolean startProcessing(long deviceId, Consumer<Integer> listener) throws Exception {

        new SyncAudit(initArgs.getAppId(), initArgs.getFilesDir());

        // Each processing percentage goes to the caller's listener unchanged and is also rescaled
        // into the overall progress.
        Consumer<Integer> percentageListener = (percentage -> notifyProgress(listener, deviceId, percentage));

        // Any non-null exception from the download future is wrapped twice, kept as the cause and
        // tagged SYNC_PROCESSING_FAILED; true is returned only when none is found.
        Exception exception = FutureExecutors.getException(this.dataManager.downloadLoggingFiles(deviceId, percentageListener));
        if (exception != null) {
            throw new GarminUsbException(new SyncException("Caught Processing Error in Logging Sync, " +
                    "Some New Data May be Available", exception), UsbError.SYNC_PROCESSING_FAILED);
        }

        return true;
    }

    /**
     * Maps a processing percentage into the last tenth: 0 gives 90, 50 gives round(5.0) + 90 = 95,
     * and 100 gives 100. A null percentage throws when unboxed.
     */
    private void notifyProgress(Consumer<Integer> listener, long deviceId, Integer percentage) {
        listener.accept(percentage);
        int step = Math.round(percentage * 0.1F) + 90;
        getSyncListener().onSyncProgress(deviceProvider.getDevice(deviceId), step);
    }

    @Nullable
    @Override
    public Pair<Integer, Pair<File, Runnable>> getUpdateData(long deviceId, UpdateFile file) {
        return null;
    }

    /**
     * Both locations share the "Garmin/HSA" root and "C.*" pattern and differ only in the FIT and
     * SDK entries; the DataType's id is computed with Objects.hash of its name and that list, and
     * the returned singleton set is immutable and newly built on each call.
     */
    @NonNull
    @Override
    public Set<DataType> getDataTypes(long deviceId) {
        ArrayList<FileLocation> locations = Lists.newArrayList(
                new FileLocation("Garmin/HSA", "C.*", "FIT", "FIT", "OutputFromUnit"),
                new FileLocation("Garmin/HSA", "C.*", "SDK", "SDK", "OutputFromUnit")
        );

        return java.util.Collections.singleton(
                new DataType("FIT_TYPE_42",
                        locations, Objects.hash("FIT_TYPE_42", locations))
        );
    }
}
