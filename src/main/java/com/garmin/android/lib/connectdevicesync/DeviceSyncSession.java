/*
 * Runs one device sync as a file upload: a DeferredFileSyncSource supplies the files and a
 * FileUploadSync performs the transfer and reports back through observer notifications.
 * onStepUpdate marks the sync as started, broadcasts it and lets the upload manager proceed. A
 * prepared intent then triggers execute(), and an executed intent reports success or failure to
 * gdiProxy and finishes the sync. A disconnection event finishes the sync and shuts the session
 * down. The result and progress queries all read the upload manager's state.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.ConnectionEvent;
import com.garmin.health.ConnectionFailureEvent;
import com.garmin.health.ConnectionEventCallback;
import com.garmin.health.DisconnectionEvent;
import com.garmin.health.GdiClient;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.SessionMilestone;
import com.garmin.health.SyncInitializer;

import androidx.annotation.NonNull;

import java.util.Observable;

/**
 * Implementation of {@link DeviceSyncStrategy} that uploads files through {@link FileUploadSync}.
 */
class DeviceSyncSession extends DeviceSyncStrategy implements ConnectionEventCallback {

    /**
     * Upload controller whose state (hasState, isSuccessful, isNothingToDo, isFailed and the error
     * details) every result method reads.
     */
    private final FileUploadSync uploadManager;
    /**
     * Passed to uploadManager in the constructor, so setFileSources here changes what that upload
     * manager will send.
     */
    private final DeferredFileSyncSource fileSync;

    /**
     * True from onStepUpdate until finishSync, so a second finishSync, such as a disconnect
     * arriving after the executed intent, does nothing.
     */
    private boolean syncInProgress = false;

    private final String[] emptyNames = new String[0];

    @Override
    public void onBroadcastReceived(Intent intent) {
        // no-op
    }

    @Override
    public void onEvent(@NonNull ConnectionEvent connectionInfo) {
        // no-op
    }

    @Override
    public void onDetails(@NonNull ConnectionFailureEvent disconnectionInfo) {
        // no-op
    }

    /**
     * If fileNames, fileDataTypes or fileDataSubTypes is null, the file source keeps its previous
     * contents.
     */
    public void setFileSources(String uploadDirectoryPath, String[] fileNames,
                               byte[] fileDataTypes, byte[] fileDataSubTypes)
            throws Exception {
        fileSync.setFileSources(uploadDirectoryPath, fileNames, fileDataTypes, fileDataSubTypes);
    }

    @Override
    public void onStepUpdateWithDetail(long downloadBitMask, SyncCodes.ProgressVisibility progressVisibility, String message, String detail) {
        // The detail text is dropped; only the message reaches onStepUpdate, where it becomes the
        // status text.
        onStepUpdate(downloadBitMask, progressVisibility, message);
    }

    @Override
    public void onStepUpdate(long piMask, SyncCodes.ProgressVisibility progressVisibility, String message) {
        logger.info("***** SYNC STARTED!!! *****");
        logger.debug("ProgressVisibility=" + progressVisibility + ", supplied downloadBitMask=" + piMask);

        setProgressVisibility(progressVisibility);
        setStatusText(message);
        // Resets the finish time, so results built while the sync runs carry -1 until finishSync
        // stamps the current time.
        setSyncFinishTime(-1L);
        // The flag is set before the start broadcast. The device profile is handed to the upload
        // manager before finish() lets it proceed.
        syncInProgress = true;

        // tell the world that sync has started
        broadcastSyncStarted();

        // Set device profile for upload manager.
        uploadManager.setDeviceProfile(getDeviceProfile());

        // signal the stateful upload controller to proceed
        uploadManager.finish();
    }

    @Override
    public void onMessage(@NonNull DisconnectionEvent disconnectionInfo) {
        // The upload manager learns of the disconnect before finishSync reads its state into the
        // result bundle. shutdown comes last because it detaches this session and terminates the
        // upload manager.
        logger.warn("onDeviceDisconnected");
        // Tell upload manager that this was a disconnection
        uploadManager.handleRemoteDisconnect();
        // Complete the sync object
        finishSync();
        // Clean up
        shutdown();
    }

    @Override
    public void onObservableUpdate(Observable observable, Object data) {
        // Only Intent notifications are acted on; any other data object is ignored.
        if (data != null && data instanceof Intent) {
            Intent intent = (Intent) data;
            String action = intent.getAction();
            if ("com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_PREPARED".equals(action)) {
                // The upload manager has prepared the transfer, so it is told to run it.
                uploadManager.execute();
            } else if ("com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_EXECUTED".equals(action)) {
                // Nothing-to-do counts as success, so an upload with no work still reports
                // FINISHED_WITH_SUCCESS to gdiProxy before the local finish broadcast.
                if (isUploadSuccessful()) {
                    getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_SUCCESS);
                } else {
                    getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_FAILURE);
                }
                finishSync();
            }
        }
    }

    @Override
    public DeviceSyncResult getResult() {
        // The timestamp is -1 after onStepUpdate until finishSync records the finish time.
        DeviceSyncResult deviceSyncResult = new DeviceSyncResult();
        deviceSyncResult.setSuccess(isUploadSuccessful());
        deviceSyncResult.setTimestamp(this.getSyncFinishTime());

        // Whenever there is an error, we need to propagate those up the chain
        SyncCodes.FailureCode error = null;

        // Without upload state no error is read, so the status and the failure name stay unset.
        if (uploadManager.hasState()) {
            error = uploadManager.getErrorCode();
        }

        if (error != null) {
            deviceSyncResult.setStatus(error);
            // populate the response name as well
            deviceSyncResult.setSyncFailureResponseName(error.name());
        }

        return deviceSyncResult;
    }

    public DeviceSyncSession(SyncStrategyFactory.SyncStrategyType strategyType, DeviceProfile profile, Context context,
                             SyncLifecycleDevice gdiProxy) {
        super(strategyType, profile, context, gdiProxy);

        // The file source is created first because the upload manager takes it. Listeners are
        // registered last, once both final fields are assigned, since their callbacks use
        // uploadManager.
        fileSync = new DeferredFileSyncSource(profile, gdiProxy);
        uploadManager = new FileUploadSync(context, fileSync, gdiProxy);

        registerListeners();
    }

    private void registerListeners() {
        logger.trace("initialize: begin");

        // Lets the upload manager's notifications reach this session; shutdown removes this
        // registration and the device manager listener.
        uploadManager.addObserver(this);

        GdiClient.getInstance(getContext()).getDeviceManager().addListener(this);

        logger.trace("initialize: end");
    }

    /**
     * True only when the upload manager has state and reports either success or nothing to do;
     * with no state the result is false.
     */
    private boolean isUploadSuccessful() {
        boolean success = false;

        if (uploadManager.hasState()) {
            if (uploadManager.isSuccessful() || uploadManager.isNothingToDo()) {
                success = true;
            } else {
                uploadManager.isFailed();
            }
        }
        return success;
    }

    private float getUploadProgressPercent() {
        float uploadProgress = 0;

        if (uploadManager.hasState()) {
            // no need to consider the "download bit mask" since we no longer have any download operations
            long uploadCumulativeSize = uploadManager.getCumulativeFileSize();
            long uploadTotalSize = uploadManager.getTotalFileSize();

            // An empty total counts as complete. For example, 250 of 1000 bytes gives 25.0, 0 of 0
            // gives 100, and 1200 of 1000 gives 120, which the next line clamps to 100. Without
            // state the result is 0.
            uploadProgress = (uploadTotalSize == 0 ? 100 : ((float) uploadCumulativeSize * 100f) / (float) uploadTotalSize);
            uploadProgress = uploadProgress > 100 ? 100 : uploadProgress;
            logger.debug("uploadProgress(%)=" + uploadProgress + ", cumulativeSize=" + uploadCumulativeSize + ", totalSize=" + uploadTotalSize);
        }

        return uploadProgress;
    }

    /**
     * Upload status is 0 for success or nothing to do, 1 for a failure or an error before
     * execution, and 2 when the upload manager has no state. Overall status is 0 unless the upload
     * status is 1.
     */
    private Bundle buildSyncFinishedBundle() {
        Bundle resultBundle = new Bundle();

        // Combined indicator for successfully syncing everything; default to not successful
        boolean overallSyncStatus = false;

        SyncCodes.FailureCode failureCode = null;

        // Branch order matters: success is tested before nothing-to-do and failed, and the final
        // else covers a state that is none of the three.
        if (uploadManager.hasState()) {
            if (uploadManager.isSuccessful()) {
                // [UPLOAD SUCCESSFUL]
                overallSyncStatus = true;
                resultBundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 0);
            } else if (uploadManager.isNothingToDo()) {
                // [NOTHING TO PROCESS]
                overallSyncStatus = true;
                resultBundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 0);
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_SUCCESS_REASON",
                        AbstractDeviceSync.SyncMessage.NO_ITEM_TO_PROCESS.name());
            } else if (uploadManager.isFailed()) {
                // [UPLOAD FAILED]
                resultBundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 1);
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TYPE", uploadManager.getErrorType());
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL", uploadManager.getErrorDetail());
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TRACE", uploadManager.getErrorTrace());
                // Only this branch sets failureCode, so the overall failure code extra appears
                // only for a reported upload failure, not for an error before execution.
                failureCode = uploadManager.getErrorCode();
            } else {
                // [ERROR PRIOR TO EXECUTION]
                resultBundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 1);
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TYPE",
                        AbstractDeviceSync.SyncMessage.ERROR_PRIOR_TO_EXECUTE.name());
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL", uploadManager.getErrorDetail());
                resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TRACE", uploadManager.getErrorTrace());
            }
        } else {
            // [UPLOAD NOT STARTED (?)]
            overallSyncStatus = true;
            resultBundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 2);
        }

        resultBundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS", overallSyncStatus ? 0 : 1);
        if (failureCode != null) {
            resultBundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE", failureCode.name());
        }

        return resultBundle;
    }

    private void finishSync() {
        if (syncInProgress) {
            // The finish time is stamped first, so listeners reacting to the broadcast get it from
            // getResult or buildResultBundle.
            this.setSyncFinishTime(System.currentTimeMillis());

            Bundle resultBundle = buildSyncFinishedBundle();

            // Logging and analytics receive the bundle before the special-case response code is
            // added, so only the broadcast carries that extra.
            logSyncResult(resultBundle);
            reportSyncAnalytics(resultBundle);

            // Add special error code (if any) to bundle.
            resultBundle.putInt("com.garmin.android.lib.connectdevicesync.extra.EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE",
                    uploadManager.getResponseCode());

            // tell the world that sync has finished
            broadcastSyncFinished(resultBundle);

            // update state
            syncInProgress = false;

            logger.info("***** SYNC FINISHED!!! *****");
        }
    }

    private void logSyncResult(Bundle resultBundle) {
        StringBuilder result = new StringBuilder();
        result.append("******************** SYNC RESULT ********************");
        result.append("\nUpload Status=");

        // The codes follow buildSyncFinishedBundle: 0 is success, 1 is failure, 2 is not started.
        int uploadStatus = resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS");
        switch (uploadStatus) {
            case 0:
                result.append("SUCCESSFUL");
                // A success reason is stored as a SyncMessage name and mapped back through
                // lookupMessage before truncation. A plain success has no reason, so nothing is
                // appended.
                String successReason = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_SUCCESS_REASON");
                // limit string size
                successReason = truncateReason(AbstractDeviceSync.SyncMessage.lookupMessage(successReason), 100);
                if (!TextUtils.isEmpty(successReason)) {
                    result.append(" (").append(successReason).append(")");
                }
                break;
            case 2:
                result.append("NOT_STARTED");
                break;
            case 1:
                result.append("FAILED");

                // Only the failure detail is logged; the failure type and trace stay in the bundle
                // alone.
                String failureReason = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL");
                // limit string size
                failureReason = truncateReason(failureReason, 100);
                if (!TextUtils.isEmpty(failureReason)) {
                    result.append(" (").append(failureReason).append(")");
                }
                break;
            default:
                // nothing
                break;
        }

        int overallStatus = resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS");
        result.append("\nOverall Sync Status=");
        result.append(overallStatus != 0 ? "FAILED" : "SUCCESSFUL");
        result.append("\nOrigin=");
        // Origin is the status text, which is the message passed to onStepUpdate.
        result.append(getStatusText());
        result.append("\n*****************************************************\n");

        // Print the result to the console log
        logger.info(result.toString());

        // Include the device upload execution result in the audit entry.
        String executionResult = uploadManager.getExecutionResult();
        StringBuilder resultStringBuilder = new StringBuilder();
        resultStringBuilder.append(result);
        // The audit entry is the console text plus the upload manager's execution result, when it
        // has one.
        if (!TextUtils.isEmpty(executionResult)) {
            resultStringBuilder.append(executionResult);
        }
        resultStringBuilder.append("\n*****************************************************\n");

        String setupGuid = uploadManager.getDeviceInfo();
        if (TextUtils.isEmpty(setupGuid)) {
            setupGuid = uploadManager.getDeviceInfo();
        }

        // The audit record is written only when the sync data callback enables auditing; setupGuid
        // is passed with it.
        if (SyncInitializer.getDataCallback().isSyncAuditEnabled()) {
            logger.debug("Save the execution result in DeviceSyncAudit");
            DeviceSyncAuditDao.getInstance().logAudit(setupGuid, resultStringBuilder.toString(), SyncInitializer.getAppVersion());
        }
    }

    @Override
    public Bundle buildResultBundle() {
        // This is a smaller result than buildSyncFinishedBundle. Failure extras are added only when the
        // upload manager has a state and reports an error code; failure code and overall failure
        // code carry the same value.
        Bundle resultBundle = new Bundle(2);

        // Nothing-to-do also yields true here.
        boolean uploadSyncSuccessful = isUploadSuccessful();
        resultBundle.putBoolean("extra.sync.result.is.successful", uploadSyncSuccessful);
        // set the finish time
        resultBundle.putLong("extra.sync.result.finish.time", this.getSyncFinishTime());

        // Whenever there is an error, we need to propagate those up the chain
        SyncCodes.FailureCode error = null;

        if (uploadManager.hasState()) {
            error = uploadManager.getErrorCode();
        }

        if (error != null) {
            resultBundle.putInt("extra.sync.result.failure.code", error.getCode());
            resultBundle.putString("extra.sync.result.failure.message", error.getMessage());
            resultBundle.putInt("extra.sync.result.overall.failure.code", error.getCode());
            resultBundle.putString("extra.sync.result.overall.failure.message", error.getMessage());
        }

        return resultBundle;
    }

    @Override
    public DeviceSyncTransferProgress getTransferProgress() {
        // Create return value
        DeviceSyncTransferProgress transferProgress = new DeviceSyncTransferProgress();

        // remote device
        transferProgress.setUnitId(getRemoteDeviceId());
        transferProgress.setMacAddress(getRemoteDeviceMacAddress());

        // upload
        transferProgress.setUploadCumulativeFileSize(uploadManager.getCumulativeFileSize());
        // Sizes and counts are read from the upload manager whether or not it has state. Total
        // progress goes through getUploadProgressPercent, which gives 0 without state.
        transferProgress.setUploadTotalFileSize(uploadManager.getTotalFileSize());
        transferProgress.setUploadCumulativeFileCount(uploadManager.getCumulativeFileCount());
        transferProgress.setUploadTotalFileCount(uploadManager.getTotalFileCount());

        // sync progress
        transferProgress.setTotalProgress(getUploadProgressPercent());

        // progress visibility
        transferProgress.setProgressVisibility(getProgressVisibility());

        return transferProgress;
    }

    @Override
    public boolean isSyncing() {
        // Reflects the upload manager's own in-progress state, not this session's syncInProgress
        // flag.
        return uploadManager.isInProgress();
    }

    @Override
    public void shutdown() {
        logger.trace("terminate: begin");

        // The superclass shutdown runs before this session's own registrations are removed.
        super.shutdown();

        // Listener and observer are removed before terminate(), so no callback reaches this session
        // while the upload manager is being released.
        unregisterReceivers();

        GdiClient.getInstance(getContext()).getDeviceManager().removeListener(this);

        uploadManager.deleteObserver(this);
        // Called last, after this session stops observing. On a disconnect, onMessage's finishSync
        // has already read the upload manager's state by this point.
        uploadManager.terminate();

        logger.trace("terminate: end");
    }
}
