/*
 * Persists FIT data from a device. uploadFitFile parses one uploaded file and stores it, or an
 * error record, through the inserter. downloadLoggingFiles runs a LoggingSyncFileProcessor that
 * persists logged files through a PersistentFileListener and reports progress. Both run on the
 * shared cached executor and return futures that fail if processing throws.
 * SyncLoggingFileProcessor is an in-memory SyncAudit that only logs and tracks its state.
 */
package com.garmin.health;

import android.annotation.SuppressLint;

import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.database.dtos.FitFileError;
import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class LoggingFileDownloadHandler implements LoggingFileHandler {
  private static final Logger logger = Logger.forClass(LoggingFileDownloadHandler.class);
  /**
   * Supplies both the overall license check and the per-feature check used while processing logged
   * files.
   */
  private final DeviceSettings licenseChecker;
  /**
   * Application id taken from the init arguments and passed to each SyncAudit as its session id.
   */
  private final long sessionId;
  private final FitSyncCapability.FitFileInserter insertCapability;
  private final HealthDataApis.FitFileApi queryCapability;
  private final HealthDataApis.DefaultHealthApi loggingPersistCapability;
  private final DeviceProvider deviceProvider;
  private final File storageDirectory;

  @Override
  public final boolean isLicensed(long deviceUnitId) {
    // The unit id is not consulted, so the answer depends only on the overall license.
    return licenseChecker.isLicenseValid();
  }

  @Override
  public final boolean canHandleFile(long deviceUnitId) {
    return true;
  }

  @Override
  public final boolean canRetry(long deviceUnitId) {
    return true;
  }

  @Override
  @SuppressLint("DefaultLocale")
  public final ListenableFuture<Void> uploadFitFile(long unitId, @androidx.annotation.NonNull byte[] fitFile) {
    logger.log(String.format("[%d] Received HSA File Upload with size=%d", unitId, fitFile.length), true);
    // A zero-length upload completes at once with null and never reaches the executor or the
    // database.
    if (fitFile.length == 0) {
      // Ignore empty file
      return Futures.immediateFuture(null);
    }
    return FutureExecutors.getCachedExecutor().submit(() -> {
      try {
        logger.logFormat("File download complete, size=%d.", new Object[]{fitFile.length});
        // The header check decides both how the parser reads the bytes and the compressed flag
        // stored later.
        boolean hasMagic = FileUtilKtKt.hasMagicHeader(fitFile);
        FitFile parsedFitFile = FitFileParser.parseFitFile(unitId, fitFile, hasMagic);
        // When parsing yields null, a FitFileError holding the raw bytes and the
        // LOGGING_FILE_TS_ERROR reason is inserted instead, and the returned future still
        // succeeds.
        if (parsedFitFile == null) {
          logger.log("[%d] Fit file could not be created, was nulled...", new Object[]{unitId}, true);
          logger.warn("Downloaded logging file appeared to be empty.");
          FitFileError fitError = new FitFileError(fitFile, unitId, "LOGGING_FILE_TS_ERROR", true, hasMagic);
          insertCapability.insertFitFile(fitError);
          return null;
        }
        logger.log(String.format("[%d] Persisting a fit file.. (startTimestamp/key)=%d", unitId, parsedFitFile.getStartTimestamp()), true);
        // Marks the record as a logging file and stores compressed as 1 or 0 according to the
        // header check.
        parsedFitFile.setLoggingFile(1);
        parsedFitFile.setCompressed(hasMagic ? 1 : 0);
        try {
          // Blocks this worker until the insert finishes, so a database failure is caught here and
          // turned into a FitFileError built from the parsed file and the exception.
          Futures.getChecked(insertCapability.insertFitFile(parsedFitFile), Exception.class);
        } catch (Exception e) {
          logger.error("Error occurred inserting fit file into database", e);
          FitFileError fitError = new FitFileError(parsedFitFile, e);
          insertCapability.insertFitFile(fitError);
        }
        logger.info("Logging file persisted to database.");
        return null;
      } catch (Throwable t) {
        logger.error("Error persisting downloaded data...", t);
        throw t;
      }
    });
  }

  @SuppressLint("DefaultLocale")
  @androidx.annotation.NonNull
  @Override
  public final ListenableFuture<SyncMarker> downloadLoggingFiles(long unitId, @androidx.annotation.NonNull Consumer<Integer> progressHandler) {
    // Created on the calling thread. Its state moves to STARTED, then to FINISHED, or to
    // SYNC_FAILED when processing throws.
    SyncAudit audit = new SyncAudit(sessionId, storageDirectory);
    return FutureExecutors.getCachedExecutor().submit(() -> {
              logger.info("Logging file download, processing files.");
              audit.transitionTo(SyncAudit.ProcessingState.STARTED);

              Device device = deviceProvider.getDevice(unitId);
              // Data is keyed by the device's address when the provider knows the unit, and
              // otherwise by the decimal unit id, e.g. unit 3456 becomes 3456.
              String deviceId = Long.toString(unitId);

              if (device != null) {
                deviceId = device.address();
              }

              logger.info(String.format("Logged Data Insert: keying against [%s]", deviceId));

              try {
                SyncMarker marker = new LoggingSyncFileProcessor(
                      deviceId,
                      loggingPersistCapability,
                      true,
                      100,
                      null,
                      (loggingFeature) -> {
                        // A named logging feature is checked on its own license, and a null
                        // feature falls back to the overall license.
                        if (loggingFeature != null) {
                          return licenseChecker.isFeatureLicensed(loggingFeature);
                        }
                        return this.licenseChecker.isLicenseValid();
                      }).startProcessing(
                      new PersistentFileListener(unitId, this.insertCapability, this.queryCapability),
                      (progressionPercentage) -> {
                        progressHandler.accept(progressionPercentage);
                        return null;
                      });
                audit.transitionTo(SyncAudit.ProcessingState.FINISHED);
                return marker;
              } catch (Throwable t) {
                // The failure is reported to the audit before the state change, then rethrown so
                // the future fails.
                audit.reportUnhandled(t);
                audit.transitionTo(SyncAudit.ProcessingState.SYNC_FAILED);
                throw t;
              }
            }
    );
  }

  /**
   * Reads the license features, app id and files directory from the init arguments and keeps the
   * other collaborators as given.
   */
  public LoggingFileDownloadHandler(InitArgs initArgs, FitSyncCapability.FitFileInserter insertCapability, HealthDataApis.FitFileApi queryCapability, HealthDataApis.DefaultHealthApi loggingPersistCapability, DeviceProvider deviceProvider) {
    super();
    licenseChecker = initArgs.getLicenseFeatures();
    this.insertCapability = insertCapability;
    this.queryCapability = queryCapability;
    this.loggingPersistCapability = loggingPersistCapability;
    this.deviceProvider = deviceProvider;
    this.sessionId = initArgs.getAppId();
    this.storageDirectory = initArgs.getFilesDir();
  }

  public static Logger getLogger() {
    return logger;
  }

  /**
   * SyncAudit held only in memory. Transitions are logged and stored in an atomic reference that
   * starts at NOT_STARTED, and unhandled errors are logged as warnings with their stack trace.
   */
  public static class SyncLoggingFileProcessor extends SyncAudit {
    private final AtomicReference<SyncAudit.ProcessingState> state = new AtomicReference<>(SyncAudit.ProcessingState.NOT_STARTED);

    @Override
    public void reportUnhandled(Throwable t) {
      LoggingFileDownloadHandler.getLogger().warn(String.format("BSPA: Sync processing handled exception -> [%s]", com.google.common.base.Throwables.getStackTraceAsString(t)));
    }

    @Override
    public boolean isEnabled() {
      // Gives the same answer as hasSucceeded: whether the current state counts as succeeded.
      return state.get().isSucceeded();
    }

    @Override
    public void transitionTo(SyncAudit.ProcessingState newState) {
      LoggingFileDownloadHandler.getLogger().info(String.format("BSPA: Logging Processing State -> [%s]", newState.describe()));
      state.set(newState);
    }

    @Override
    public void transitionWithFile(SyncAudit.ProcessingState state, FitFile fitFile) {
      // The file is ignored and only the state change is recorded.
      transitionTo(state);
    }

    private static File writeAuditFile() throws Exception {
      return null;
    }

    public SyncLoggingFileProcessor() {
      // Passes session id 0 and the parent-directory path to the base class.
      super(0L, new File(".."));
    }

    @Override
    public Callable<File> getCacheDir() {
      // The callable yields whatever writeAuditFile returns, which is null.
      return () -> writeAuditFile();
    }

    @Override
    public boolean hasSucceeded() {
      return state.get().isSucceeded();
    }

    @Override
    public SyncAudit.ProcessingState getState() {
      return state.get();
    }
  }
}
