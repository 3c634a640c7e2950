package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.GfdiMessageHandler;
import com.garmin.health.BroadcastSender;
import com.garmin.health.SyncInitializer;
import com.garmin.health.ConnectionEvent;
import com.garmin.health.ConnectionFailureEvent;
import com.garmin.health.ConnectionEventCallback;
import com.garmin.health.DeviceInfo;
import com.garmin.health.FileEntry;
import com.garmin.health.DisconnectionEvent;
import com.garmin.health.FileManager;
import com.garmin.health.GcResponseUtil;
import com.garmin.health.LogTags;
import com.garmin.health.LogbackLoggerFactory;
import com.garmin.health.NetworkUtils;
import com.garmin.health.RequestDispatcher;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.SyncRequester;
import com.garmin.health.SyncOption;
import com.garmin.health.UploadManager;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

import org.slf4j.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Validates sync requests, picks or reuses a per-device strategy keyed by MAC address, and runs
 * its steps off the calling thread.
 */
public class DeviceSyncManager implements RequestDispatcher, ConnectionEventCallback {

    private static final String logTag = "SYNC#DeviceSyncManager";

    private static final Logger logger = LogbackLoggerFactory.findLogger(logTag);

    /**
     * Empty arrays used only as monitor objects.
     */
    private static final byte[] gdiProxyLock = new byte[0];

    private static final byte[] instanceLock = new byte[0];

    private final static int corePoolSize = 5;
    private final static int maxPoolSize = 10;

    @Nullable
    private SyncLifecycleDevice gdiProxy = null;

    private static DeviceSyncManager instance;

    /**
     * This is static, so the setting is shared by every instance and survives quit().
     */
    private static AtomicBoolean allowGlobalSync = new AtomicBoolean(true);

    private final SyncStrategyFactory strategyManager = SyncStrategyFactory.getInstance();

    /**
     * Up to 5 core threads stay alive. Threads 6 to 10 are created only when no idle thread can
     * take a hand-off, and each of those ends after one idle minute. No task ever waits in the
     * queue.
     */
    private final ThreadPoolExecutor syncExecutor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            1,
            TimeUnit.MINUTES,
            new SynchronousQueue<>());

    private boolean syncEnabled = true;

    private DeviceSyncManager() {
    }

    /**
     * Prepares for sync service startup.
     */
    public void startServices() {
        // Clean up left-over upload and download files
        UploadManager.getInstance(getContext()).shutdown();
        FileUploadSync.resetUploadDirectories(getContext());
        DownloadOperation.clearDownloadDirectory(getContext());
    }

    /**
     * Determines if service is available for scheduling sync events
     *
     * @return true if the service is available, false if not
     */
    private boolean isServiceAvailable() {
        return true;
    }

    private Context getContext() {
        return SyncInitializer.getDataCallback().getContext();
    }

    /**
     * @return single-instance DeviceSyncManager instance
     */
    public static DeviceSyncManager getInstance() {
        // Creation here and clearing in quit() share instanceLock, so the two cannot interleave.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new DeviceSyncManager();
            }
            return instance;
        }
    }

    /**
     * @return a unique thread name
     */
    private String createThreadName() {
        return "SYNC_" + this.getClass().getSimpleName() + "_" + Long.toHexString(System.currentTimeMillis());
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * @return true if the sync request may proceed
     */
    private boolean validateSyncRequest(@NonNull SyncLifecycleDevice caller, long remoteDeviceId, DeviceProfile profile) {
        // This check comes first and sends no denial broadcast, because both the later checks and
        // the broadcast read the data callback through SyncInitializer.
        if (!SyncInitializer.isInitialized()) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: App has not initialized sync library.");
            return false;
        }

        // The token is checked before the profile, so an unknown device with a bad token is denied
        // for credentials, with a null address.
        if (!SyncInitializer.getDataCallback().isLoggedIn()) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Invalid user token.");
            broadcastSyncRequestDenied(remoteDeviceId, profile == null ? null : profile.getMacAddress(), SyncCodes.SyncRequestStatus.DENIED_INVALID_USER_CREDENTIAL.name());
            return false;
        }

        if (profile == null) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Remote device not connected.");
            broadcastSyncRequestDenied(remoteDeviceId, null, SyncCodes.SyncRequestStatus.DENIED_DEVICE_NOT_CONNECTED.name());
            return false;
        }

        if (!caller.isConnected(profile.getMacAddress())) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Handshake is not completed.");
            broadcastSyncRequestDenied(remoteDeviceId, profile.getMacAddress(), SyncCodes.SyncRequestStatus.DENIED_DEVICE_HANDSHAKE_NOT_COMPLETED.name());
            return false;
        }

        if (SyncInitializer.getDataCallback().isExcluded(remoteDeviceId, profile.getMacAddress())) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: App will do sync.");
            broadcastSyncRequestDenied(remoteDeviceId, profile.getMacAddress(), SyncCodes.SyncRequestStatus.DENIED_APP_WILL_HANDLE_SYNC.name());
            return false;
        }

        return true;
    }

    @Nullable
    public DeviceSyncResult getSyncResult(String macAddress) {
        DeviceSyncResult result = null;
        DeviceSyncStrategy strategy = strategyManager.getStrategy(macAddress);
        if (strategy != null) {
            result = strategy.getResult();
        }
        return result;
    }

    @Nullable
    public Bundle getSyncExtras(String macAddress) {
        Bundle bundle = null;
        DeviceSyncStrategy strategy = strategyManager.getStrategy(macAddress);
        if (strategy != null) {
            bundle = strategy.buildResultBundle();
        }
        return bundle;
    }

    public boolean isSyncing(String macAddress) {
        boolean syncing = false;
        DeviceSyncStrategy strategy = strategyManager.getStrategy(macAddress);
        if (strategy != null && strategy.isSyncing()) {
            syncing = true;
        }

        return syncing;
    }

    public boolean isInvisibleSync(String macAddress) {
        boolean invisibleSync = false;
        DeviceSyncStrategy strategy = strategyManager.getStrategy(macAddress);
        // True only while the strategy is syncing; an idle strategy with invisible visibility
        // gives false.
        if (strategy != null && strategy.isSyncing() && strategy.getProgressVisibility() == SyncCodes.ProgressVisibility.INVISIBLE) {
            invisibleSync = true;
        }

        return invisibleSync;
    }

    public boolean hasActiveSync() {
        for (DeviceSyncStrategy strategy : strategyManager.getStrategies()) {
            if (strategy.isSyncing()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public DeviceSyncTransferProgress[] getAllTransferProgress() {
        ArrayList<DeviceSyncTransferProgress> allProgress = new ArrayList<>();
        for (DeviceSyncStrategy strategy : strategyManager.getStrategies()) {
            if (strategy.isSyncing()) {
                allProgress.add(strategy.getTransferProgress());
            }
        }
        // Returns null, not an empty array, when nothing is syncing.
        return allProgress.size() == 0 ? null : allProgress.toArray(new DeviceSyncTransferProgress[0]);
    }

    @Nullable
    public DeviceSyncTransferProgress getTransferProgress(String macAddress) {
        DeviceSyncTransferProgress progress = null;
        DeviceSyncStrategy strategy = strategyManager.getStrategy(macAddress);
        if (strategy != null && strategy.isSyncing()) {
            progress = strategy.getTransferProgress();
        }
        return progress;
    }

    public boolean isNetworkAvailable() {
        return GcResponseUtil.isServiceAvailable();
    }

    public boolean isAllowGlobalSync() {
        return allowGlobalSync.get();
    }

    public void setAllowGlobalSync(boolean allowGlobalSync) {
        DeviceSyncManager.allowGlobalSync.set(allowGlobalSync);
    }

    @Nullable
    public SyncLifecycleDevice getGdiProxy() {
        SyncLifecycleDevice syncGdiProxy = null;
        synchronized (gdiProxyLock) {
            // A proxy without direct lifecycle support is treated as absent. Callers such as
            // requestSyncWithStoredGdi then see null even after setGdiProxy.
            if (gdiProxy != null && gdiProxy.supportsDirectLifecycle()) {
                syncGdiProxy = gdiProxy;
            }
        }

        return syncGdiProxy;
    }

    public void setGdiProxy(@Nullable SyncLifecycleDevice gdiProxy) {
        logger.info("Updating gdi proxy " + gdiProxy);
        synchronized (gdiProxyLock) {
            this.gdiProxy = gdiProxy;
        }
    }

    public void cancelSync(String macAddress) {
        strategyManager.removeStrategy(macAddress);
    }

    public void requestSyncWithSuppression(@NonNull SyncLifecycleDevice caller, @NonNull String remoteDeviceMacAddress, long remoteDeviceUnitId,
                                           boolean suppressSoftwareUpdateChecks) {
        requestSyncWithSuppressionMask(caller, remoteDeviceMacAddress, remoteDeviceUnitId, suppressSoftwareUpdateChecks, caller.getLastSyncTime(remoteDeviceMacAddress));
    }

    public void requestSyncWithSuppressionMask(@NonNull SyncLifecycleDevice caller, @NonNull String remoteDeviceMacAddress, long remoteDeviceUnitId,
                                               boolean suppressSoftwareUpdateChecks, long downloadBitMask) {
        String suppliedSoftwareUpdateMode = suppressSoftwareUpdateChecks ? "Block" : "Normal";
        requestSyncWithMode(caller, remoteDeviceMacAddress, remoteDeviceUnitId, suppliedSoftwareUpdateMode, downloadBitMask);
    }

    public void requestSyncWithStoredGdi(@NonNull String remoteDeviceMacAddress, long remoteDeviceUnitId, String suppliedSoftwareUpdateMode) throws IllegalAccessException {
        SyncLifecycleDevice caller = getGdiProxy();
        if (caller == null) {
            throw new IllegalAccessException("App must call setGdiProxy or pass as param");
        }

        requestSyncWithMode(caller, remoteDeviceMacAddress, remoteDeviceUnitId, suppliedSoftwareUpdateMode, caller.getLastSyncTime(remoteDeviceMacAddress));
    }

    public void requestSyncWithMode(@NonNull SyncLifecycleDevice caller, @NonNull String remoteDeviceMacAddress, long remoteDeviceUnitId,
                                    String suppliedSoftwareUpdateMode, long downloadBitMask) {

        logger.debug(LogTags.logPrefix(remoteDeviceUnitId) + "requestSync!");

        // If the passed in download file type bit mask is > -1, use it.
        if (downloadBitMask <= -1) {
            // Otherwise use what the GDI proxy has as last sync time
            downloadBitMask = caller.getLastSyncTime(remoteDeviceMacAddress);
        }

        // Calls go through getInstance(), so after quit() they reach the new manager rather than
        // this one.
        getInstance().startFullSync(caller, remoteDeviceUnitId, remoteDeviceMacAddress, downloadBitMask, SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS,
                "REQUEST_SYNC", suppliedSoftwareUpdateMode);
    }

    /**
     * Start a "full" sync session.
     *
     * @param caller           proxy interface to send requests to GDI
     * @param remoteDeviceId   unit id of the device that will upload its files
     * @param remoteDevice     mac address of the device that will upload its files
     * @param downloadBitMask  for the kind of files to download after uploads are complete
     * @param progressVisible  visibility of the sync progress to the user
     * @param logName          name of the sync request
     * @param softwareListResp software update mode for the session
     * @return true if sync started
     */
    public boolean startFullSync(@NonNull SyncLifecycleDevice caller, final long remoteDeviceId, final String remoteDevice, final long downloadBitMask,
                                 final SyncCodes.ProgressVisibility progressVisible, final String logName, final String softwareListResp) {
        final DeviceProfile profile = caller.getDeviceProfile(remoteDevice);
        if (!validateSyncRequest(caller, remoteDeviceId, profile)) {
            return false;
        }

        // Only a failed connectivity check disconnects the device here. A failed validation or a
        // sync already in progress leaves the connection in place.
        if (!checkInternetConnectivity(remoteDeviceId, remoteDevice)) {
            caller.disconnect(remoteDevice);
            return false;
        }

        final DeviceSyncStrategy strategy = obtainStrategy(SyncStrategyFactory.SyncStrategyType.FULL_SYNC, profile, caller);
        // An existing sync for the device is never started twice; the request is denied instead.
        if (strategy.isSyncing()) {
            broadcastSyncRequestDenied(remoteDeviceId, remoteDevice, SyncCodes.SyncRequestStatus.DENIED_SYNC_CURRENTLY_IN_PROGRESS.name());
            return false;
        }

        // Execute the strategy logic in a thread
        runTask(new Runnable() {
            @Override
            public void run() {
                strategy.onStepUpdateWithDetail(filterDownloadBitMask(remoteDeviceId, downloadBitMask), progressVisible, logName, softwareListResp);
            }
        });
        return true;
    }

    /**
     * Start a deferred file upload sync session.
     *
     * @param caller             proxy interface to send requests to GDI
     * @param remoteDeviceId     unit id of the device that will upload its files
     * @param remoteDevice       mac address of the device that will upload its files
     * @param progressVisibility visibility of the sync progress to the user
     * @param statusName         name of the sync request
     * @return true if the deferred upload has been requested on the strategy
     */
    public boolean requestDeferredFileUpload(@NonNull SyncLifecycleDevice caller, final long remoteDeviceId, final String remoteDevice,
                                             final String fileUploadListPrototype, final String[] fileData, final byte[] noUploadFileData,
                                             final byte[] allowConcurrentUploads, final SyncCodes.ProgressVisibility progressVisibility, final String statusName) {

        boolean handled = false;

        final DeviceProfile profile = caller.getDeviceProfile(remoteDevice);

        if (!validateDeviceSync(caller, remoteDeviceId, profile)) {
            return handled;
        }

        final DeviceSyncStrategy strategy = obtainStrategy(SyncStrategyFactory.SyncStrategyType.DEFERRED_FILE_UPLOAD_SYNC, profile, caller);

        if (strategy.isSyncing()) {
            broadcastSyncRequestDenied(remoteDeviceId, remoteDevice, SyncCodes.SyncRequestStatus.DENIED_SYNC_CURRENTLY_IN_PROGRESS.name());
        } else {
            // handled means the task was scheduled, not that the upload succeeded.
            handled = true;

            // Execute the strategy logic in a thread
            runTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only a DeviceSyncSession receives the file sources and the step update;
                        // for any other strategy type the task does nothing. Exceptions are logged
                        // here because nothing else on the worker thread would report them.
                        if (strategy instanceof DeviceSyncSession) {
                            DeviceSyncSession session = (DeviceSyncSession) strategy;
                            session.setFileSources(fileUploadListPrototype, fileData, noUploadFileData, allowConcurrentUploads);
                            strategy.onStepUpdate(-1, progressVisibility, statusName);
                        }
                    } catch (Exception ex) {
                        getLogger().warn(LogTags.logPrefix(remoteDeviceId) + ex.getMessage(), ex);
                    }
                }
            });
        }

        return handled;
    }

    /**
     * Start a "file ready" sync session.
     *
     * @param caller          proxy interface to send requests to GDI
     * @param remoteDeviceId  unit id of the device that will upload its files
     * @param remoteDevice    mac address of the device that will upload its files
     * @param downloadBitMask for the kind of files to download after uploads are complete
     * @param fileReadyIntent intent describing the file that is ready for upload
     */
    public void startFileReadySync(@NonNull SyncLifecycleDevice caller, final long remoteDeviceId, final String remoteDevice, final long downloadBitMask,
                                   final Intent fileReadyIntent) {
        DeviceProfile profile = caller.getDeviceProfile(remoteDevice);
        // Unlike startFullSync, either failure disconnects the device.
        if (!validateSyncRequest(caller, remoteDeviceId, profile) || !checkInternetConnectivity(remoteDeviceId, remoteDevice)) {
            caller.disconnect(remoteDevice);
            return;
        }

        final DeviceSyncStrategy strategy = obtainStrategy(SyncStrategyFactory.SyncStrategyType.FULL_SYNC, profile, caller);

        // Default to the run method that handles general full sync workflow situations
        Runnable runMethod = new Runnable() {
            @Override
            public void run() {
                strategy.onStepUpdate(
                        filterDownloadBitMask(remoteDeviceId, downloadBitMask),
                        SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS,
                        "5009");
            }
        };

        // If the strategy is already syncing, just deliver the intent to the strategy
        if (strategy.isSyncing()) {
            runMethod = new Runnable() {
                @Override
                public void run() {
                    strategy.onBroadcastReceived(fileReadyIntent);
                }
            };
        }

        // Execute the strategy logic in the executor
        runTask(runMethod);
    }

    /**
     * @param remoteDeviceUnitId for looking up the allowed bit mask of the device
     * @param originalBitmask    for file types
     * @return the bit mask filtered by the allowed bit mask, if there is one
     */
    private long filterDownloadBitMask(final long remoteDeviceUnitId, final long originalBitmask) {
        long filteredMask = originalBitmask;
        Long allowedBitMask = SyncInitializer.getDataCallback().getAllowedBitMask(remoteDeviceUnitId);
        // A missing or negative allowed mask leaves the request unchanged. Otherwise only bits
        // present in both survive, e.g. original 11 (0b1011) with allowed 6 (0b0110) gives 2
        // (0b0010).
        if (allowedBitMask != null && allowedBitMask > -1) {
            filteredMask = allowedBitMask & originalBitmask;
            if (filteredMask != originalBitmask) {
                logger.debug("filterDownloadBitMask original=" + originalBitmask + ", filtered=" + filteredMask);
            }
        }

        return filteredMask;
    }

    /**
     * @return true if all proposed operations should continue
     */
    private boolean validateDeviceSync(@NonNull SyncLifecycleDevice caller, long remoteDeviceId, DeviceProfile profile) {
        // Unlike validateSyncRequest, this skips the initialization and app-handling checks. It
        // broadcasts no denial when the service is unavailable.
        if (!SyncInitializer.getDataCallback().isLoggedIn()) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Invalid user token.");
            broadcastSyncRequestDenied(remoteDeviceId, profile == null ? null : profile.getMacAddress(), SyncCodes.SyncRequestStatus.DENIED_INVALID_USER_CREDENTIAL.name());
            return false;
        }

        if (profile == null) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Remote device not connected.");
            broadcastSyncRequestDenied(remoteDeviceId, null, SyncCodes.SyncRequestStatus.DENIED_DEVICE_NOT_CONNECTED.name());
            return false;
        }

        if (!caller.isConnected(profile.getMacAddress())) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Handshake is not completed.");
            broadcastSyncRequestDenied(remoteDeviceId, profile.getMacAddress(), SyncCodes.SyncRequestStatus.DENIED_DEVICE_HANDSHAKE_NOT_COMPLETED.name());
            return false;
        }

        if (!isServiceAvailable()) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: Sync Service is not available");
            return false;
        }

        return true;
    }

    /**
     * @return true if the device has internet connectivity
     */
    private boolean checkInternetConnectivity(final long remoteDeviceId, String deviceAddress) {
        if (!NetworkUtils.hasInternetConnectivity(getContext())) {
            logger.warn(LogTags.logPrefix(remoteDeviceId) + "Unable to execute sync request for device [" + remoteDeviceId + "]: No internet connectivity.");
            broadcastSyncRequestDenied(remoteDeviceId, deviceAddress, SyncCodes.SyncRequestStatus.DENIED_NO_INTERNET_CONNECTIVITY.name());
            return false;
        }

        return true;
    }

    /**
     * @return create a strategy instance based on the requested strategy type
     */
    private DeviceSyncStrategy obtainStrategy(SyncStrategyFactory.SyncStrategyType strategyType, DeviceProfile profile, @NonNull SyncLifecycleDevice caller) {
        // Only a time sync strategy is created when the service is not available
        if (!isServiceAvailable()) {
            logger.info("SYNC Service is not available");
            logger.debug(LogTags.logPrefix(profile.getUnitId()) + "Creating new TimeSyncStrategy");
            return strategyManager.createStrategy(SyncStrategyFactory.SyncStrategyType.TIME_SYNC, profile, getContext(), caller);
        }

        DeviceSyncStrategy strategy = strategyManager.getStrategy(profile.getMacAddress());

        // reuse current strategy
        if (strategy != null && !strategy.isStopped() && strategy.getStrategyType() == strategyType) {
            logger.debug(LogTags.logPrefix(profile.getUnitId()) + "Reusing currentStrategy=" + strategy);
            strategy.setDeviceProfile(profile);
            strategy.setGdiProxy(caller);
        }

        // create new strategy
        else {
            strategy = strategyManager.createStrategy(strategyType, profile, getContext(), caller);
            logger.debug(LogTags.logPrefix(profile.getUnitId()) + "Creating newStrategy=" + strategy);
        }

        return strategy;
    }

    /**
     * Attempt to submit to thread pool first, then execute on a new thread if failure.
     */
    private void runTask(Runnable task) {
        try {
            // The queue is a SynchronousQueue, so the pool never buffers work: once every thread
            // up to the maximum is busy, submit is rejected. This check avoids that rejection in
            // the common case. A pool already shut down by quit() also falls through to a
            // dedicated thread.
            if (syncExecutor.isShutdown() || syncExecutor.getActiveCount() == syncExecutor.getMaximumPoolSize()) {
                new Thread(task, createThreadName()).start();
            } else {
                syncExecutor.submit(task);
            }
        } catch (RejectedExecutionException ex) {
            // The active-count check can race with other submitters, so a rejection is still
            // possible here. The task then runs on its own thread rather than being dropped.
            new Thread(task, createThreadName()).start();
        }
    }

    private void broadcastSyncRequestDenied(long remoteDeviceId, String deviceAddress, String requestStatus) {
        logger.debug(LogTags.logPrefix(remoteDeviceId) + "broadcastSyncRequestDenied " + requestStatus);
        Bundle bundle = new Bundle();
        bundle.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", remoteDeviceId);
        bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", deviceAddress);
        bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_REQUEST_STATUS", requestStatus);
        SyncLifecycleDevice syncGdiProxy = getGdiProxy();
        if (syncGdiProxy != null && syncGdiProxy.getLastSyncTime(deviceAddress) == 256L) {
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_PROGRESS_VISIBILITY", SyncCodes.ProgressVisibility.INVISIBLE.name());
        }

        // allowGlobalSync picks which BroadcastSender method is used; the bundle is the same on
        // both paths.
        if (getInstance().isAllowGlobalSync()) {
            BroadcastSender.sendGlobalUnrestricted("com.garmin.android.lib.connectdevicesync.ACTION_SYNC_REQUEST_DENIED",
                    bundle, getLogPrefix(remoteDeviceId), getContext());
        } else {
            BroadcastSender.sendGlobalWithExtras("com.garmin.android.lib.connectdevicesync.ACTION_SYNC_REQUEST_DENIED",
                    bundle, getLogPrefix(remoteDeviceId), getContext());
        }
    }

    private String getLogPrefix(long remoteDeviceId) {
        return logTag + "[" + remoteDeviceId + "]";
    }

    /**
     * Requests a full sync for the device.
     *
     * @param caller               proxy interface to send requests to GDI
     * @param remoteDeviceUnitId   for the device that will upload/download its files
     * @param remoteDeviceMacAddr  for the device that will upload/download its files
     * @param lastSyncTime         bit mask of the files to download after uploads are complete
     * @param progressVisibilityId name of the progress visibility level
     * @return true if the sync session was started
     */
    public boolean requestSyncInternal(@NonNull SyncLifecycleDevice caller, long remoteDeviceUnitId, String remoteDeviceMacAddr, long lastSyncTime,
                                       String progressVisibilityId) {
        SyncCodes.ProgressVisibility progressVisible = SyncCodes.ProgressVisibility.fromName(progressVisibilityId, SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS);
        return getInstance().startFullSync(caller, remoteDeviceUnitId, remoteDeviceMacAddr, lastSyncTime, progressVisible,
                "requestDeviceSync", "Normal");
    }

    /**
     * Shuts down the manager. A later call to getInstance() creates a new instance.
     */
    public void quit() {
        try {
            synchronized (instanceLock) {
                // Strategies are terminated and the executor shut down while holding instanceLock,
                // so getInstance() cannot create or return an instance partway through. Shutdown
                // lets running tasks finish but accepts no new ones.
                strategyManager.terminateAll();

                syncExecutor.shutdown();

                // Set the instance object to null
                instance = null;
            }
        } catch (Throwable t) {
            logger.error("quit failed", t);
            // The singleton is cleared even on failure, so the next getInstance() builds a fresh
            // manager with a new executor.
            synchronized (instanceLock) {
                instance = null;
            }
        }
    }

    @Override
    public void onMessage(@NotNull DisconnectionEvent details) {
        logger.debug(LogTags.logPrefix(details.getDeviceProfile().getUnitId()) + "ACTION_DEVICE_DISCONNECTED!");
        // A disconnect cancels the sync by removing the device's strategy.
        getInstance().cancelSync(details.getDeviceProfile().getMacAddress());
    }

    /**
     * @param itemIds list of supported sync item ids
     * @return bit mask to use when downloading these files
     */
    public static long toFileTypeBitMask(@NotNull Set<Integer> itemIds) {
        long bitMask = 0;
        Iterator<Integer> iterator = itemIds.iterator();
        while (iterator.hasNext()) {
            // Each item id sets one bit, e.g. {0, 3, 5} gives 1 + 8 + 32 = 41. Java uses only the
            // low six bits of a long shift count, so id 64 sets bit 0 and id 65 sets bit 1.
            // Duplicates change nothing, an empty set gives 0, and a null element throws on
            // unboxing.
            bitMask |= (1L << iterator.next());
        }
        return bitMask;
    }

    @NonNull
    public static Collection<GfdiMessageHandler> createMessageHandlers(@NonNull DeviceInfo deviceInfo) {
        return createMessageHandlers(deviceInfo, new FileManager());
    }

    public static Collection<GfdiMessageHandler> createMessageHandlers(@NonNull DeviceInfo deviceInfo, @NonNull FileManager fileManager) {
        // The annotations do not stop null at run time, so both arguments are checked explicitly.
        if (deviceInfo == null || fileManager == null) {
            throw new IllegalArgumentException("device and fileManager must be non-null");
        }

        Collection<GfdiMessageHandler> handlers = new ArrayList<>();
        handlers.add(fileManager);

        // The sync message manager is added after the file manager and is bound to the current
        // singleton.
        SyncRequester syncManager = new SyncRequester();
        syncManager.setListener(DeviceSyncManager.getInstance());
        handlers.add(syncManager);

        return handlers;
    }

    @Override
    public void dispatch(@NotNull DeviceInfo remoteDevice, @NotNull SyncOption syncOption, @NotNull Set<Integer> itemIds, @Nullable FileEntry fileRecord) {
        long remoteDeviceUnitId = remoteDevice.getUnitId();
        String remoteDeviceMacAddress = remoteDevice.getDisplayName();

        // -1 is treated as an unset unit id. Such requests are dropped with only a log entry and
        // no denial broadcast.
        if (remoteDeviceUnitId == -1L) {
            logger.error(LogTags.logPrefix(remoteDeviceUnitId) + "Invalid remote device ID [" + remoteDeviceUnitId + "] for .processIntent(). " + "Did you forget to set Gdi.Broadcasts.EXTRA_REMOTE_DEVICE_UNIT_ID in the intent?");
            return;
        }

        if (TextUtils.isEmpty(remoteDeviceMacAddress)) {
            logger.error((LogTags.logPrefix(remoteDeviceUnitId) + "Empty mac address for .processIntent()."));
            return;
        }

        long downloadFileTypeBitMask = toFileTypeBitMask(itemIds);

        // A file record means a file is ready for upload
        if (fileRecord != null) {
            // A file record routes to the file-ready path, which may pass the intent to a sync
            // already in progress. Without one, a full sync is started.
            logger.debug(LogTags.logPrefix(remoteDeviceUnitId) + "ACTION_FILE_READY!");

            // FILE_READY
            Bundle fileReadyBundle = new Bundle();

            String fileDataType = Integer.toString(fileRecord.getType());
            fileReadyBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_ITEM_ID", fileDataType);
            fileReadyBundle.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_SIZE", fileRecord.getLength());
            // Channel and first word are narrowed to a byte, keeping only the low 8 bits, e.g.
            // 0x1A5 becomes 0xA5, which reads back as -91.
            fileReadyBundle.putByte("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_TYPE", (byte) fileRecord.getChannel());
            fileReadyBundle.putByte("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_SUB_TYPE", (byte) fileRecord.getFirstWord());
            fileReadyBundle.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_BIT_MASK", downloadFileTypeBitMask);

            // Init file ready intent
            Intent fileReadyIntent = new Intent("com.garmin.android.lib.connectdevicesync.ACTION_FILE_READY");
            fileReadyIntent.putExtras(fileReadyBundle);

            // Falls back to the GdiSyncProxy singleton when no proxy has been set.
            @Nullable SyncLifecycleDevice syncGdiProxy = gdiProxy;
            if (syncGdiProxy == null) {
                syncGdiProxy = GdiSyncProxy.getInstance();
            }
            getInstance().startFileReadySync(syncGdiProxy, remoteDeviceUnitId, remoteDeviceMacAddress, downloadFileTypeBitMask, fileReadyIntent);
        }

        // Otherwise process a sync request message
        else {
            logger.debug(LogTags.logPrefix(remoteDeviceUnitId) + "ACTION_ON_SYNC_REQUEST_MESSAGE_RECEIVED!");

            SyncCodes.ProgressVisibility progressVisibility = SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS;
            String analyticsBroadcastAction = null;
            // MANUAL keeps ALWAYS_SHOW_PROGRESS. Any option not listed here also keeps it, with a
            // null action name.
            if (SyncOption.MANUAL == syncOption) {
                analyticsBroadcastAction = "5037_SYNC_REQUEST_MESSAGE__MANUAL";
            } else if (SyncOption.INVISIBLE == syncOption) {
                progressVisibility = SyncCodes.ProgressVisibility.INVISIBLE;
                analyticsBroadcastAction = "5037_SYNC_REQUEST_MESSAGE__INVISIBLE";
            } else if (SyncOption.VISIBLE_AS_NEEDED == syncOption) {
                progressVisibility = SyncCodes.ProgressVisibility.SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND;
                analyticsBroadcastAction = "5037_SYNC_REQUEST_MESSAGE__VISIBLE_IF_FILES";
            }

            @Nullable SyncLifecycleDevice syncGdiProxy = gdiProxy;
            if (syncGdiProxy == null) {
                syncGdiProxy = GdiSyncProxy.getInstance();
            }
            getInstance().startFullSync(syncGdiProxy, remoteDeviceUnitId, remoteDeviceMacAddress, downloadFileTypeBitMask,
                    progressVisibility, analyticsBroadcastAction, "Normal");
        }
    }

    @Override
    public void onDetails(@NotNull ConnectionFailureEvent details) {

    }

    @Override
    public void onEvent(@NotNull ConnectionEvent details) {

    }
}
