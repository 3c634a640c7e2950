/*
 * Base class for a sync strategy bound to one remote device, holding its profile, proxy, status
 * text, progress visibility and finish time. Subclasses supply progress, result and transfer
 * details through the abstract hooks, while this class turns shared state into start and finish
 * broadcasts and into analytics events built from a result bundle. Observer updates and intents
 * that match the device's MAC address reach the abstract hooks through runTask, which uses a
 * bounded pool and falls back to a fresh thread. Callers must register receivers before expecting
 * broadcasts, set the finish time before broadcasting the finish, and unregister and shut down
 * when done.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.AnalyticsListener;
import com.garmin.health.BroadcastSender;
import com.garmin.health.LogTags;
import com.garmin.health.LogbackLoggerFactory;
import com.garmin.health.SyncInitializer;
import com.garmin.health.SyncLifecycleDevice;

import androidx.annotation.NonNull;
import org.slf4j.Logger;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles different capabilities that is specific to the different sync
 * strategies provided.
 */
public abstract class DeviceSyncStrategy implements Observer {

    protected static final int DEFAULT_PRIORITY = 100;

    /**
     * Written into the stopped flag by shutdown, so isStopped turns true once shutdown has run.
     */
    private static final boolean ENABLED = true;

    /**
     * Minimum gap between two progress broadcasts allowed by isProgressDue.
     */
    private static final int PROGRESS_THROTTLE_MS = 500;
    /**
     * Sizes for the background executor below; its SynchronousQueue holds no waiting tasks, so an
     * eleventh concurrent task is rejected and runTask starts a plain thread instead.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 10;

    /**
     * The strategy type of the sync this instance represents.
     */
    private final SyncStrategyFactory.SyncStrategyType strategyType;

    /**
     * The context for to this device sync strategy
     */
    private final Context context;
    /**
     * The name of this sync for log prefixes and thread names.
     */
    private final String syncTypeName;
    /**
     * Log
     */
    protected final Logger logger;
    private static final String LOG_TAG = "AbstractDeviceSyncStrategy";
    /**
     * Track whether the strategy has been shut down.
     */
    private final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Current progress visibility.
     */
    private SyncCodes.ProgressVisibility progressVisibility = SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS;
    /**
     * Status text for sync.
     */
    private String statusText = null;

    /**
     * Broadcast action receiver for device intents.
     */
    private GlobalActionReceiver globalReceiver = null;
    private DeviceActionReceiver deviceReceiver = null;
    /**
     * Track last progress broadcast time
     */
    private long lastProgressTime = -1;
    /**
     * Track when the sync finished
     */
    private long syncFinishTime = -1;
    /**
     * Executor for background tasks.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.MINUTES, new SynchronousQueue<Runnable>());
    /**
     * Source of the device id, name and MAC address used in every broadcast, log tag and receiver
     * match; it can be replaced through setDeviceProfile, but the logger keeps the tag built at
     * construction.
     */
    private DeviceProfile deviceProfile;
    /**
     * Used by reportSyncAnalytics to ask whether the device is still connected, so it must be
     * non-null when a result bundle reports a status of 1.
     */
    private SyncLifecycleDevice gdiProxy;

    public DeviceSyncStrategy(@NonNull SyncStrategyFactory.SyncStrategyType strategyType, @NonNull DeviceProfile remoteDeviceProfile,
            @NonNull Context applicationContext, @NonNull SyncLifecycleDevice gdiProxy) {
        this.strategyType = strategyType;
        this.deviceProfile = remoteDeviceProfile;
        this.context = applicationContext;
        this.gdiProxy = gdiProxy;

        switch (this.strategyType) {
            case FULL_SYNC:
                syncTypeName = "FullSyncStrategy";
                break;
            case DEFERRED_FILE_UPLOAD_SYNC:
                syncTypeName = "DeferredFileSyncStrategy";
                break;
            default:
                syncTypeName = "DeviceSyncStrategy";
        }

        // The logger name is fixed here; a later setDeviceProfile call changes getSyncId results
        // but not this logger.
        this.logger = LogbackLoggerFactory.findLogger(getSyncId());
    }

    /**
     * The suffix is the current time in hexadecimal milliseconds, so two fallback threads started
     * in the same millisecond share a name.
     */
    private String createThreadName() {
        return "SYNC_" + getClass().getSimpleName() + "_" + Long.toHexString(System.currentTimeMillis());
    }

    // Abstract methods specific to different sync strategies.

    public abstract void onStepUpdate(long x, SyncCodes.ProgressVisibility stage, String status);

    public abstract void onStepUpdateWithDetail(long x, SyncCodes.ProgressVisibility stage, String details, String status);

    /**
     * Called on an executor or fallback thread, never on the thread that delivered the intent, and
     * only for intents whose MAC address matches this strategy's device.
     */
    public abstract void onBroadcastReceived(Intent dispatch);

    /**
     * Runs off the caller's thread through update and runTask, so several calls can run at once on
     * different threads.
     */
    public abstract void onObservableUpdate(Observable obj, Object arg);

    public abstract DeviceSyncResult getResult();

    public abstract Bundle buildResultBundle();

    public abstract DeviceSyncTransferProgress getTransferProgress();

    /**
     * Default of zero; the value is copied into the start broadcast and into each analytics event.
     */
    public long getDownloadBitmask() {
        return 0x0;
    }

    public SyncLifecycleDevice getGdiProxy() {
        return gdiProxy;
    }

    public SyncCodes.ProgressVisibility getProgressVisibility() {
        SyncCodes.ProgressVisibility visibility = progressVisibility;
        return visibility == null ? SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS : visibility;
    }

    public String getRemoteDeviceName() {
        // With no profile this falls back to the id, which is then -1, so the name becomes "-1".
        return getDeviceProfile() != null ? getDeviceProfile().getModelName() : String.valueOf(getRemoteDeviceId());
    }

    public long getRemoteDeviceId() {
        return getDeviceProfile() != null ? getDeviceProfile().getUnitId() : -1;
    }

    public String getRemoteDeviceMacAddress() {
        return getDeviceProfile() != null ? getDeviceProfile().getMacAddress() : null;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public SyncStrategyFactory.SyncStrategyType getStrategyType() {
        return strategyType;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stays -1 until setSyncFinishTime is called; broadcastSyncFinished sends whatever value is
     * here, so set it first.
     */
    public long getSyncFinishTime() {
        return syncFinishTime;
    }

    public void setSyncFinishTime(long syncFinishTime) {
        this.syncFinishTime = syncFinishTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setDeviceProfile(DeviceProfile deviceProfile) {
        this.deviceProfile = deviceProfile;
    }

    /**
     * Rebuilt on every call from syncTypeName and the current device id, so it reflects profile
     * changes made after construction.
     */
    public String getSyncId() {
        return LogTags.create("SYNC#", syncTypeName, getRemoteDeviceId());
    }

    public abstract boolean isSyncing();

    /**
     *
     * Returns whether the strategy has been shutdown.
     */
    public boolean isStopped() {
        return stopped.get();
    }

    public void setGdiProxy(SyncLifecycleDevice gdiProxy) {
        this.gdiProxy = gdiProxy;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isProgressDue() {
        // General purpose progress broadcast throttling mechanism.
        long now = System.currentTimeMillis();
        // lastProgressTime starts at -1, so the first call always passes; after a pass at t=1000,
        // a call at t=1300 fails (300 < 500) and one at t=1500 passes and resets the mark.
        if (now - lastProgressTime < PROGRESS_THROTTLE_MS) {
            return false;
        }
        lastProgressTime = now;
        return true;
    }

    /**
     * Send sync starting notification to local and global broadcast.
     */
    public void broadcastSyncStarted() {

        // The same extras go to the local broadcast and to one of the two global variants chosen
        // by the manager's global-sync setting.
        Bundle dispatch = new Bundle();
        dispatch.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getRemoteDeviceId());
        dispatch.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getRemoteDeviceMacAddress());
        dispatch.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getRemoteDeviceName());
        dispatch.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_BITMASK", getDownloadBitmask());
        if (getProgressVisibility() != null) {
            dispatch.putString("com.garmin.android.lib.connectdevicesync.EXTRA_PROGRESS_VISIBILITY", getProgressVisibility().name());
        }

        BroadcastSender.sendLocalWithExtras("com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_STARTED", dispatch, getSyncId(), getContext());
        if (DeviceSyncManager.getInstance().isAllowGlobalSync()) {
            BroadcastSender.sendGlobalUnrestricted("com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_STARTED", dispatch, getSyncId(), getContext());
        } else {
            BroadcastSender.sendGlobalWithExtras("com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_STARTED", dispatch, getSyncId(), getContext());
        }
    }

    /**
     * Send sync finished notification to local and global broadcast.
     */
    public void broadcastSyncFinished(Bundle dispatch) {

        // The caller's bundle is copied so the device fields added below do not change it; any of
        // these keys already present in the caller's bundle are overwritten.
        Bundle mergedDispatch = new Bundle(dispatch);

        mergedDispatch.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getRemoteDeviceId());
        mergedDispatch.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getRemoteDeviceMacAddress());
        mergedDispatch.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getRemoteDeviceName());
        if (getProgressVisibility() != null) {
            mergedDispatch.putString("com.garmin.android.lib.connectdevicesync.EXTRA_PROGRESS_VISIBILITY", getProgressVisibility().name());
        }
        // Sends -1 when setSyncFinishTime has not been called.
        mergedDispatch.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_DEVICE_SYNC_FINISH_TIME", getSyncFinishTime());

        BroadcastSender.sendLocalWithExtras("com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_FINISHED", mergedDispatch, getSyncId(), getContext());
        if (DeviceSyncManager.getInstance().isAllowGlobalSync()) {
            BroadcastSender.sendGlobalUnrestricted(
                    "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_FINISHED", mergedDispatch, getSyncId(), getContext());
        } else {
            BroadcastSender.sendGlobalWithExtras(
                    "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_FINISHED", mergedDispatch, getSyncId(), getContext());
        }
    }

    /**
     * Reports the upload, download and time sync results of a finished sync
     * to the analytics listener, when analytics is enabled.
     */
    public void reportSyncAnalytics(Bundle bundle) {
        // Nothing is reported unless the initializer has run, a listener is registered and a
        // bundle is given; otherwise the method returns without effect.
        AnalyticsListener listener = SyncInitializer.getAnalyticsListener();
        if (SyncInitializer.isInitialized() && listener != null && bundle != null) {
            // A missing overall code reads as an empty string, which fromName is given DEFAULT to
            // fall back on.
            String overallFailureCode = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE", "");
            String failureDescription = SyncCodes.FailureCode.getDescription(
                    SyncCodes.FailureCode.fromName(overallFailureCode, SyncCodes.FailureCode.DEFAULT));
            SyncCodes.ProgressVisibility visibility = getProgressVisibility();
            // 2 when progress is shown to the user, 1 otherwise
            int syncMode = visibility.getCode() != SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS.getCode()
                    && visibility.getCode() != SyncCodes.ProgressVisibility.SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND.getCode() ? 1 : 2;
            // The event is filled in this order: device info, onAnalyticEventStarted, one
            // recordStatus per upload, download and time-sync section, onAnalyticEventEnded, then
            // onAnalyticEvent.
            DeviceSyncAnalyticEvent event = new DeviceSyncAnalyticEvent(syncMode, getDownloadBitmask());
            if (getDeviceProfile() != null) {
                event.setDeviceInfo(getRemoteDeviceId(), getDeviceProfile().getModelName(), getDeviceProfile().getSoftwareVersion(),
                        getDeviceProfile().getProductNumber());
            }
            listener.onAnalyticEventStarted(event, bundle);

            // Status 1 records the failure details from the bundle and 2 records NOT_STARTED; any
            // other value, including 0 when the key is absent, records nothing for this section.
            int uploadStatus = bundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS");
            if (uploadStatus != 1) {
                if (uploadStatus == 2) {
                    event.recordStatus(failureDescription, "SYNC UPLOAD_" + overallFailureCode, "NOT_STARTED", "NOT_STARTED");
                }
            } else {
                String failureType = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TYPE");
                String failureDetail = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL");
                String failureTrace = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TRACE");
                if (AbstractDeviceSync.SyncMessage.ERROR_PRIOR_TO_EXECUTE.name().equals(failureType)
                        && !gdiProxy.isConnected(getRemoteDeviceMacAddress())) {
                    AbstractDeviceSync.SyncMessage.REMOTE_DEVICE_DISCONNECTED.name();
                }
                event.recordStatus(failureDescription, "SYNC UPLOAD_" + overallFailureCode, failureDetail, failureTrace);
            }

            // Download status follows the same 1/2/other rule as upload, with its own failure keys
            // and a "SYNC DOWNLOAD_" action prefix.
            int downloadStatus = bundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS");
            if (downloadStatus != 1) {
                if (downloadStatus == 2) {
                    event.recordStatus(failureDescription, "SYNC DOWNLOAD_" + overallFailureCode, "NOT_STARTED", "NOT_STARTED");
                }
            } else {
                String failureType = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_TYPE");
                String failureDetail = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_DETAIL");
                String failureTrace = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_TRACE");
                if (AbstractDeviceSync.SyncMessage.ERROR_PRIOR_TO_EXECUTE.name().equals(failureType)
                        && !gdiProxy.isConnected(getRemoteDeviceMacAddress())) {
                    AbstractDeviceSync.SyncMessage.REMOTE_DEVICE_DISCONNECTED.name();
                }
                event.recordStatus(failureDescription, "SYNC DOWNLOAD_" + overallFailureCode, failureDetail, failureTrace);
            }

            // Time-sync status uses the same rule; its detail and trace come from the time-sync
            // keys and the action is prefixed "SYNC TIME_".
            int timeSyncStatus = bundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_STATUS");
            if (timeSyncStatus != 1) {
                if (timeSyncStatus == 2) {
                    event.recordStatus(failureDescription, "SYNC TIME_" + overallFailureCode, "NOT_STARTED", "NOT_STARTED");
                }
            } else {
                bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_TYPE");
                String failureDetail = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_DETAIL");
                String failureTrace = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_TRACE");
                event.recordStatus(failureDescription, "SYNC TIME_" + overallFailureCode, failureDetail, failureTrace);
            }

            listener.onAnalyticEventEnded(event, bundle);
            logger.debug("Analytic event:" + event.getType() + " " + event.getAction() + " [" + event.getDeviceName() + "] ["
                    + event.getDetail() + "] [" + event.getTrace() + "]");
            listener.onAnalyticEvent(event);
        }
    }

    /**
     * Return truncated error string.
     *
     * @param reasonUntrimmed Error text
     * @param maxTextLength Max Error text length
     *
     * @return Trimmed error text
     */
    public String truncateReason(String reasonUntrimmed, int maxTextLength) {

        // Null or empty input becomes an empty string, which is returned as is because its length
        // never exceeds a non-negative limit.
        String reason = (TextUtils.isEmpty(reasonUntrimmed)) ? "" : reasonUntrimmed;
        if (reason.length() > maxTextLength) {
            boolean processed = false;
            // A "Reason=" suffix is kept whole only when it does not start the text; at index 0
            // the plain cut below is used.
            if (reason.indexOf("Reason=") > 0) {
                try {
                    String reasonSuffix = reason.substring(reason.indexOf("Reason="));
                    // Example: 30 characters with the limit 20 and a 10-character "Reason=..."
                    // suffix at index 20 give the first 10 characters, "... " and the suffix, 24
                    // in all; if the suffix is longer than the limit, substring throws and the
                    // plain cut below is used.
                    reason = reason.substring(0, maxTextLength - reasonSuffix.length()) + "... " + reasonSuffix;
                    processed = true;
                } catch (Throwable tex) {
                }
            }

            if (!processed) {
                // The plain cut keeps exactly maxTextLength characters and adds "...", so the
                // result is three characters over the limit.
                reason = reason.substring(0, maxTextLength) + "...";
            }
        }
        return reason;
    }

    /**
     * Shuts down the executor and marks the strategy as stopped.
     */
    public void shutdown() {
        // Tasks already submitted still finish, and later runTask calls still run their work on
        // new threads instead of the pool.
        executor.shutdown();
        stopped.set(ENABLED);
    }

    public void setProgressVisibility(SyncCodes.ProgressVisibility progressVisibility) {
        // Null is stored as ALWAYS_SHOW_PROGRESS, so the field is never null after this setter.
        this.progressVisibility = progressVisibility == null ? SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS : progressVisibility;
    }

    /**
     * Handles the observable update on a background task.
     */
    @Override
    public void update(final Observable obj, final Object arg) {
        // Observable notifies observers on its own thread, so the work is handed off to keep that
        // caller from blocking.
        runTask(new Runnable() {
            @Override
            public void run() {
                onObservableUpdate(obj, arg);
            }
        });
    }

    /**
     * Work goes to the pool while it is running and has a free thread; a shut-down pool, a full
     * pool, or a rejection from the SynchronousQueue when no idle thread can take the task all
     * lead to a dedicated new thread, so the task still runs.
     */
    public void runTask(Runnable r) {

        try {
            // Process on a separate thread so that we don't block the caller.
            if (!executor.isShutdown() && executor.getActiveCount() != executor.getMaximumPoolSize()) {
                executor.submit(r);
                return;
            }
        } catch (RejectedExecutionException ex) {
            // Fall through.
        }

        // Execute task on a new thread when the max-pool size is at capacity
        new Thread(r, createThreadName()).start();
    }

    /**
     * A null array registers nothing; only the latest receiver is kept for unregisterReceivers, so
     * unregister before calling this again.
     */
    public void registerReceivers(String[] intentActions) {
        if (null != intentActions) {

            // Each listed action is added to one filter, so one receiver handles them all and
            // filters by device in onReceive.
            IntentFilter actionFilter = new IntentFilter();
            for (String action : intentActions) {
                actionFilter.addAction(action);
            }
            globalReceiver = new GlobalActionReceiver();
            // Senders need the permission from BroadcastSender, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out; with a null handler, onReceive runs on the main
            // thread.
            getContext().registerReceiver(globalReceiver, actionFilter, BroadcastSender.getBroadcastPermission(getContext()), null,
                    Context.RECEIVER_NOT_EXPORTED);
        }
    }

    public void unregisterReceivers() {
        // Errors such as unregistering a receiver the context no longer knows are logged rather
        // than thrown, and the field is cleared only when unregistering succeeds.
        try {
            if (null != globalReceiver) {

                getContext().unregisterReceiver(globalReceiver);
                globalReceiver = null;
            }
        } catch (Exception ex) {
            logger.error("Unregister global broadcast receiver error: ", ex);
        }
    }

    public final class DeviceActionReceiver extends BroadcastReceiver {
        private DeviceActionReceiver() {
        }

        /**
         * Forwards intents for this strategy's device to {@link #onBroadcastReceived(Intent)}.
         */
        @Override
        public void onReceive(Context appCtx, final Intent dispatch) {
            // The MAC address comes from the device profile extra when present, otherwise from the
            // plain MAC address extra.
            DeviceProfile messageProfile = dispatch.getParcelableExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_DEVICE_PROFILE");
            String remoteDeviceAddress =
                    messageProfile != null ? messageProfile.getMacAddress() :
                            dispatch.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS");

            // The match ignores case; when this strategy has no MAC address, nothing is forwarded.
            if (remoteDeviceAddress != null && remoteDeviceAddress.equalsIgnoreCase(getRemoteDeviceMacAddress())) {
                runTask(new Runnable() {
                    @Override
                    public void run() {
                        onBroadcastReceived(dispatch);
                    }
                });
            }
        }
    }

    /**
     * The receiver that registerReceivers registers; intents for other devices are dropped here.
     */
    public final class GlobalActionReceiver extends BroadcastReceiver {
        private GlobalActionReceiver() {
        }
        /**
         * Forwards intents for this strategy's device to {@link #onBroadcastReceived(Intent)}.
         */
        @Override
        public void onReceive(Context appCtx, final Intent dispatch) {

            // Same lookup as DeviceActionReceiver: profile extra first, then the MAC address
            // string extra.
            DeviceProfile messageProfile = dispatch.getParcelableExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_DEVICE_PROFILE");
            String remoteDeviceAddress =
                    messageProfile != null ? messageProfile.getMacAddress() :
                            dispatch.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS");

            if (remoteDeviceAddress != null && remoteDeviceAddress.equalsIgnoreCase(getRemoteDeviceMacAddress())) {
                // Handled through runTask so the main thread returns from onReceive at once while
                // onBroadcastReceived may take longer.
                runTask(new Runnable() {
                    @Override
                    public void run() {
                        onBroadcastReceived(dispatch);
                    }
                });
            }
        }
    }

    /**
     * Result labels shared by strategies, with NOT_STARTED matching the status text
     * reportSyncAnalytics records for sections that never began.
     */
    public final class SyncResultValues {
        protected final static String SUCCESSFUL = "SUCCESSFUL";
        protected final static String PARTIALLY_SUCCESSFUL = "PARTIALLY_SUCCESSFUL";
        protected final static String FAILED = "FAILED";
        protected final static String NOT_STARTED = "NOT_STARTED";
        protected final static String SYNC_FAILED = "SYNC FAILED";
    }

    /**
     * Bundle keys under which sync results, failure codes, warnings and app install details are
     * stored.
     */
    public static class SyncResultExtras {
        public static final String IS_SUCCESSFUL = "extra.sync.result.is.successful";

        public static final String FINISH_TIME = "extra.sync.result.finish.time";

        public static final String FAILURE_CODE = "extra.sync.result.failure.code";
        public static final String FAILURE_MESSAGE = "extra.sync.result.failure.message";

        public static final String OVERALL_FAILURE_CODE = "extra.sync.result.overall.failure.code";
        public static final String OVERALL_FAILURE_MESSAGE = "extra.sync.result.overall.failure.message";

        public static final String EXECUTING_WARNING = "extra.sync.result.executing.warning";

        public static final String CONNECT_IQ_INSTALL_STATUS_CODE = "extra.sync.result.connect.iq.install.status.code";
        public static final String CONNECT_IQ_INSTALL_STATUS_MESSAGE = "extra.sync.result.connect.iq.install.status.message";

        public static final String FAILED_APP_MESSAGE_URL = "extra.sync.result.failed.app.message.url";
        public static final String FAILED_APP_MESSAGE_NAME = "extra.sync.result.failed.app.message.name";
    }
}
