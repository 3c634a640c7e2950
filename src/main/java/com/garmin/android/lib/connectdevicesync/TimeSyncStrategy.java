/*
 * Runs a device time sync as a sync strategy, and turns start, progress, completion, timeout and
 * disconnect signals into sync broadcasts, analytics and a session status. A step update starts
 * the time-sync operation and arms a timeout check on a private handler thread. Progress intents
 * from the operation reset the inactivity clock, and its executed action ends the sync. A matching
 * device disconnect ends any running sync and shuts the strategy down. The start flag and the
 * activity time are shared between these paths under one lock.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.AnalyticsListener;
import com.garmin.health.ConnectionEvent;
import com.garmin.health.ConnectionFailureEvent;
import com.garmin.health.ConnectionEventCallback;
import com.garmin.health.DisconnectionEvent;
import com.garmin.health.GdiClient;
import com.garmin.health.SessionMilestone;
import com.garmin.health.SyncInitializer;
import com.garmin.health.SyncLifecycleDevice;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.Observable;

public class TimeSyncStrategy extends DeviceSyncStrategy implements ConnectionEventCallback {

    /**
     * Used both as the first timeout delay and as the re-check interval, so a stalled sync is
     * aborted between 60 and about 120 seconds after its last activity.
     */
    private static final long SYNC_TIMEOUT_MS = 60000L;

    private final AbstractDeviceSync syncOperation;
    private boolean syncStarted = false;
    /**
     * Guards syncStarted and lastActivityTime, which are read and written by the step-update
     * caller, the observer callback, the timeout runnable on handlerThread and disconnect
     * handling.
     */
    private final byte[] lock = new byte[0];
    private long lastActivityTime = 0;
    /**
     * Started in the constructor and quit in shutdown; it runs only the timeout check.
     */
    private final HandlerThread handlerThread = new HandlerThread("TimeSyncStrategy_HandlerThread");
    private Handler handler;

    /**
     * Registers this object as an observer of the time-sync operation and as a device-manager
     * listener. Both are undone in shutdown, so each instance should be shut down once it is no
     * longer used.
     */
    public TimeSyncStrategy(@NonNull SyncStrategyFactory.SyncStrategyType strategyType, @NonNull DeviceProfile profile, @NonNull Context context,
                     @NonNull SyncLifecycleDevice gdiProxy) {
        super(strategyType, profile, context, gdiProxy);
        this.syncOperation = new DeviceTimeSync(context, gdiProxy);
        this.syncOperation.addObserver(this);
        GdiClient.getInstance(getContext()).getDeviceManager().addListener(this);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Has an effect only while syncStarted is set; the flag is cleared under the lock, so a second
     * call (for example from a timeout and an executed intent racing) finds it false and neither
     * builds nor broadcasts a result again.
     */
    private void finishSync() {
        Bundle resultBundle = null;
        synchronized(lock) {
            // Cancels the pending timeout check so it cannot fire after the sync has ended.
            handler.removeCallbacksAndMessages(null);
            if (syncStarted) {
                setSyncFinishTime(System.currentTimeMillis());
                resultBundle = new Bundle();
                syncOperation.setArguments(resultBundle);
                reportSyncAnalytics(resultBundle);
                syncStarted = false;
                lastActivityTime = 0;
            }
        }
        if (resultBundle != null) {
            // broadcast outside of the lock
            broadcastSyncFinished(resultBundle);
            logger.info("***** TIME SYNC FINISHED!!! *****");
        }
    }

    /**
     * Cancels the operation first, then finishes the sync and reports failure. Used by the timeout
     * path.
     */
    private void abortSync() {
        syncOperation.cancel();
        finishSync();
        getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_FAILURE);
    }

    @Override
    public void onStepUpdate(long downloadBitMask, SyncCodes.ProgressVisibility progressVisibility, String syncRequestOrigin) {
        // Delegates with a fixed "Normal" mode.
        this.onStepUpdateWithDetail(downloadBitMask, progressVisibility, syncRequestOrigin, "Normal");
    }

    @Override
    public void onStepUpdateWithDetail(long downloadBitMask, SyncCodes.ProgressVisibility progressVisibility, String syncRequestOrigin,
                                       String softwareUpdateMode) {
        logger.info("***** TIME SYNC STARTED!!! *****");
        logger.info("ProgressVisibility=" + progressVisibility + ", supplied downloadBitMask=" + downloadBitMask);
        setProgressVisibility(progressVisibility);
        setStatusText(syncRequestOrigin);
        // A finish time of -1 marks a sync in progress until finishSync stamps the real time.
        setSyncFinishTime(-1);
        synchronized(lock) {
            syncStarted = true;
            lastActivityTime = System.currentTimeMillis();
        }
        broadcastSyncStarted();

        // Setup timeout handler
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!syncStarted) {
                        return;
                    }

                    // Example: the sync starts at t=0 and progress arrives at t=45s. The check at
                    // t=60s sees 45+60 > 60 and re-posts. The check at t=120s sees 105 > 120 is
                    // false and falls through to abort. With no activity after the start, the
                    // first check already falls through.
                    if (lastActivityTime > 0 && lastActivityTime + SYNC_TIMEOUT_MS > System.currentTimeMillis()) {
                        handler.postDelayed(this, SYNC_TIMEOUT_MS);
                        return;
                    }
                }
                // Checked outside of the lock
                if (isSyncing()) {
                    logger.error("Sync has been inactive for over 60 seconds. Clearing stuck sync.");
                    abortSync();
                }
            }
        }, SYNC_TIMEOUT_MS);

        syncOperation.setDeviceProfile(getDeviceProfile());
        syncOperation.execute();
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
    }

    @Override
    public void onObservableUpdate(Observable observable, Object data) {
        // Any non-empty action refreshes the inactivity clock. Only the executed action ends the
        // sync, and its session status is reported after the finish broadcast.
        if (observable != null && data instanceof Intent) {
            Intent intent = (Intent)data;
            if (!TextUtils.isEmpty(intent.getAction())) {
                String intentAction = intent.getAction();
                if (intentAction == null) {
                    return;
                }
                synchronized (lock) {
                    lastActivityTime = System.currentTimeMillis();
                }
                if (intentAction.equals("com.garmin.android.lib.sync.DeviceSyncTime.action.ACTION_EXECUTED")) {
                    finishSync();
                    if (syncOperation.isSuccessful()) {
                        getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_SUCCESS);
                    } else {
                        getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_FAILURE);
                    }
                }
            }
        }

    }

    /** Build a bundle containing the sync results.
     *
     * @return a bundle containing the sync results.
     */
    @Override
    public Bundle buildResultBundle() {
        // The finish time is -1 if this is called while a sync is still running.
        Bundle bundle = new Bundle(2);
        bundle.putBoolean("extra.sync.result.is.successful", syncOperation.isSuccessful());
        bundle.putLong("extra.sync.result.finish.time", getSyncFinishTime());
        return bundle;
    }

    /**
     * Time sync builds no result object or transfer progress, so both getters return null.
     */
    @Override
    public DeviceSyncResult getResult() {
        return null;
    }

    @Override
    public DeviceSyncTransferProgress getTransferProgress() {
        return null;
    }

    @Override
    public boolean isSyncing() {
        // Stays true after finishSync clears the flag for as long as the operation still reports
        // itself in progress.
        boolean retval;
        synchronized(lock) {
            retval = syncStarted || syncOperation.isInProgress();
        }
        if (retval) {
            logger.debug("isSyncInProgress: YES! syncStartBroadcasted=" + syncStarted + "; isOperationRunning=" + syncOperation.isInProgress());
        }
        return retval;
    }

    @Override
    public void onEvent(@NotNull ConnectionEvent details) {

    }

    @Override
    public void onDetails(@NotNull ConnectionFailureEvent details) {

    }

    @Override
    public void onMessage(@NotNull DisconnectionEvent details) {
        // Disconnects of other devices are ignored. For this device the strategy is shut down
        // whether or not a sync was running.
        if (!getRemoteDeviceMacAddress().equals(details.getDeviceProfile().getMacAddress())) {
            return;
        }
        if (isSyncing()) {
            logger.warn("Device disconnected while sync in progress. Fail sync and then cleanup");
            syncOperation.handleRemoteDisconnect();
            finishSync();
        } else {
            logger.debug("Device disconnected while sync isn't running. Cleanup strategy");
        }
        shutdown();
    }

    @Override
    public void shutdown() {
        // Pending timeout checks are removed before the thread quits, so none run during or after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();

        super.shutdown();
        GdiClient.getInstance(getContext()).getDeviceManager().removeListener(this);
        syncOperation.terminate();
    }

    /** This method reports sync analytics to the analytics listener.
     * @param bundle the Bundle containing sync result data to report.
     */
    @Override
    public void reportSyncAnalytics(Bundle bundle) {

        AnalyticsListener analyticsListener = SyncInitializer.getAnalyticsListener();

        // If the analytics listener is null, then we don't need to do any work
        if (SyncInitializer.isInitialized() && analyticsListener != null && bundle != null) {
            DeviceSyncManager deviceSyncManager = DeviceSyncManager.getInstance();
            // The code chosen depends only on whether the sync manager reports a network as
            // available.
            SyncCodes.FailureCode failureCode =
                    deviceSyncManager.isNetworkAvailable() ? SyncCodes.FailureCode.SYNC_NOT_ENABLED : SyncCodes.FailureCode.SYNC_STATUS_CHECK_FAILED;
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE", failureCode.name());

            SyncCodes.ProgressVisibility progressVisibility = getProgressVisibility();
            // 2 when progress may be shown to the user, 1 otherwise
            int syncCode;
            if (progressVisibility.getCode() != SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS.getCode() &&
                    progressVisibility.getCode() != SyncCodes.ProgressVisibility.SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND.getCode()) {
                syncCode = 1;
            } else {
                syncCode = 2;
            }
            DeviceSyncAnalyticEvent deviceSyncResult = new DeviceSyncAnalyticEvent(syncCode, getDownloadBitmask());

            // Device details are attached only when a profile is present; the event is sent either
            // way.
            if (getDeviceProfile() != null) {
                deviceSyncResult.setDeviceInfo(getRemoteDeviceId(), getDeviceProfile().getDeviceName(),
                        getDeviceProfile().getSoftwareVersion(), getDeviceProfile().getProductNumber());
            }

            analyticsListener.onAnalyticEventStarted(deviceSyncResult, bundle);
        }
    }

}
