/*
 * Tracks one device sync session: its lifecycle state, its success or failure status, byte and
 * file-count progress, the failure record, and the queue of file items. State and status sit in
 * separate atomic references, while the progress counters, error fields and device profile are
 * written under the instance monitor. Each record*Failure method, processCancellation and
 * handleRemoteDisconnect store the failure through updateFailure. That method logs the failure
 * with the names of the files queued behind the current one and prunes the file items. Only then
 * does the matching subclass hook run: onFailure, onCancelled or onRemoteDisconnected.
 * setDeviceProfile resets the session before storing the new profile, because resetSession clears
 * the profile.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.FileItem;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.LogTags;
import com.garmin.health.LogbackLoggerFactory;
import com.garmin.health.PendingTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.slf4j.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Observable;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDeviceSync extends Observable implements PendingTask {
    /**
     * isInProgress treats PREPARING, PREPARED and EXECUTING as running, hasStarted treats
     * EXECUTING and EXECUTED as started, and a null state means no session (hasState returns
     * false).
     */
    public enum SyncState {
        PREPARING, PREPARED, EXECUTING, EXECUTED
    }

    /**
     * isFailed counts the four FAILED_ values; a null status, as left by either reset, is neither
     * success nor failure.
     */
    public enum SyncStatus {
        SUCCESSFUL, SUCCESSFUL_NOTHING_TO_DO, FAILED_SERVER_EXCEPTION, FAILED_REMOTE_DEVICE_EXCEPTION, FAILED_INTERNAL_EXCEPTION, FAILED_SYNC_CANCELLED
    }

    public enum SyncMessage {
        AUTO_UPLOAD_FALSE("The Auto Upload option is set to FALSE for this remote device"),
        NO_SERVER_ENDPOINTS("Unable to get the server endpoints for this remote device"),
        NO_SUPPORTED_ITEM_UPLOADABLE("No supported items by this remote device is uploadable"),
        INVALID_DOWNLOAD_BIT_MASK("Invalid download bit mask"),
        NO_DOWNLOADABLE_ITEM_FOUND("No downloadable items found for the supplied bit mask"),
        NO_FAILURE_INFO_AVAILABLE("No failure information available"),
        NO_ITEM_TO_PROCESS("No item to process"),
        REMOTE_DEVICE_NOT_AVAILABLE("Software update interrupted to have normal sync"),
        REMOTE_DEVICE_DISCONNECTED("Remote device disconnected"),
        UNABLE_TO_COMPLETE_OPERATION("Unable to complete operation"),
        /**
         * getMessage returns this text with its %d placeholder unfilled, so callers must format it
         * with a number themselves.
         */
        UNABLE_TO_COMPLETE_OPERATION_2("Unable to complete operation for device %d"),
        INVALID_USER_CREDENTIAL("Invalid user credential"),
        TIMED_OUT_WAITING_FOR_RESPONSE("Timed out waiting for response"),
        SYNC_CANCELLED("Sync cancelled"),
        ERROR_PRIOR_TO_EXECUTE("ERROR PRIOR TO EXECUTE");

        private final String value;

        SyncMessage(String value) {
            this.value = value;
        }

        /**
         * Takes the constant name, not the message text; an unknown name or null makes valueOf
         * throw, and the empty catch turns that into a null result.
         */
        static public String lookupMessage(String idx) {
            String message = null;
            try {
                message = SyncMessage.valueOf(idx).getMessage();
            } catch (Exception ex) {
            }
            return message;
        }

        public String getMessage() {
            return this.value;
        }
    }

    protected final static boolean TRUE_VALUE = true;
    protected final static boolean FALSE_VALUE = false;

    /**
     * Marks progress counters and the unit id as not yet known; resetSession restores -1 here,
     * while resetProgressState uses 0.
     */
    protected final static int UNSET_VALUE = -1;
    /**
     * Maximum trace string length
     */
    protected final static int MAX_TRACE_LENGTH = 3000;

    /**
     * Current sync state, in progress, executed, etc.
     */
    private final AtomicReference<SyncState> currentState = new AtomicReference<>();

    /**
     * Map of keys to associated FileItems for this sync process
     */
    protected final ConcurrentHashMap<String, FileItem> fileItems = new ConcurrentHashMap<>();

    /**
     * Queue of file item keys being processed
     */
    protected final Vector<String> fileKeys = new Vector<>();

    /**
     * Total file size to transfer
     */
    private long totalFileSize = UNSET_VALUE;
    /**
     * Cumulative file size transferred
     */
    private long cumulativeFileSize = UNSET_VALUE;
    /**
     * Only stored and read through its accessors; neither progress calculation uses it.
     */
    private long currentFileSize = UNSET_VALUE;
    /**
     * Total file count to transfer
     */
    private int totalFileCount = UNSET_VALUE;
    /**
     * Cumulative file count transferred
     */
    private int cumulativeFileCount = UNSET_VALUE;
    /**
     * Current state of the operation against the remote device
     */
    private final AtomicReference<SyncStatus> status = new AtomicReference<>();
    /**
     * Unique failure code for tracing
     */
    private SyncCodes.FailureCode errorCode = null;
    /**
     * Failure type categorical description
     */
    private String errorType = null;
    /**
     * Detailed failure description
     */
    private String errorDetail = null;
    /**
     * Failure exception trace
     */
    private String errorTrace = null;

    /**
     * Device profile for the remote device to operate against
     */
    private DeviceProfile deviceProfile = null;
    /**
     * Context the sync runs in
     */
    private Context context;
    /**
     * Message logger
     */
    protected final Logger log;
    /**
     * Failure log builder
     */
    protected final SyncLogBuilder notifier = new SyncLogBuilder();
    /**
     * Combined with the unit id by buildLogTag; the logger is looked up once in the constructor,
     * before any profile is stored, so its tag carries unit id -1.
     */
    private final String tag;
    /**
     * Device lifecycle handle given at construction and only handed out again by getGdiProxy.
     */
    private SyncLifecycleDevice gdiProxy;

    public AbstractDeviceSync(@NonNull Context context, @NonNull String tag, @NonNull SyncLifecycleDevice gdiProxy) {
        this.tag = tag;
        this.context = context;
        // tag is assigned before this call because buildLogTag reads it; the profile is still null
        // here.
        log = LogbackLoggerFactory.findLogger(buildLogTag());
        this.gdiProxy = gdiProxy;
    }

    /**
     * No transition checks: any state, including null, can be set in any order.
     */
    public void setState(@Nullable SyncState newState) {
        currentState.set(newState);
    }

    public void setStatus(@Nullable SyncStatus newStatus) {
        status.set(newStatus);
    }

    /**
     * Order matters: resetSession sets deviceProfile to null and runs onReset, so storing first
     * and resetting afterwards would lose the new profile.
     */
    @Override
    @androidx.annotation.CallSuper
    public void setDeviceProfile(@NonNull DeviceProfile aRemoteDeviceProfile) {
        resetSession();
        storeDeviceProfile(aRemoteDeviceProfile);
    }

    @Override
    @androidx.annotation.CallSuper
    public void terminate() {
        // Create log tag
        buildLogTag();
        log.debug("terminate: begin");
        // reset state
        clearFileItems();
        log.debug("terminate: end");
    }

    /**
     * Looks only at the item map, not at the fileKeys queue.
     */
    public boolean hasNoFileItems() {
        return fileItems.isEmpty();
    }

    /**
     * Returns false for both a null state and EXECUTED.
     */
    public boolean isInProgress() {
        SyncState mlCurrentStatus = this.currentState.get();

        return mlCurrentStatus == SyncState.PREPARING || mlCurrentStatus == SyncState.PREPARED || mlCurrentStatus == SyncState.EXECUTING;
    }

    /**
     * Returns false for SUCCESSFUL, SUCCESSFUL_NOTHING_TO_DO and a null status.
     */
    public boolean isFailed() {
        SyncStatus mlCurrectStatus = this.status.get();

        return mlCurrectStatus == SyncStatus.FAILED_INTERNAL_EXCEPTION || mlCurrectStatus == SyncStatus.FAILED_REMOTE_DEVICE_EXCEPTION ||
                mlCurrectStatus == SyncStatus.FAILED_SERVER_EXCEPTION || mlCurrectStatus == SyncStatus.FAILED_SYNC_CANCELLED;
    }

    public boolean isSuccessful() {
        // SUCCESSFUL_NOTHING_TO_DO is not counted here; isNothingToDo checks it separately.
        return this.status.get() == SyncStatus.SUCCESSFUL;
    }

    public boolean isNothingToDo() {
        return this.status.get() == SyncStatus.SUCCESSFUL_NOTHING_TO_DO;
    }

    public boolean isExecuted() {
        return this.currentState.get() == SyncState.EXECUTED;
    }

    public boolean hasStarted() {
        SyncState mlCurrentStatus = this.currentState.get();

        // PREPARING and PREPARED count as not started yet.
        return mlCurrentStatus == SyncState.EXECUTING || mlCurrentStatus == SyncState.EXECUTED;
    }

    public boolean isCancelled() {
        return this.status.get() == SyncStatus.FAILED_SYNC_CANCELLED;
    }

    /**
     * While running, records a cancellation failure and calls onCancelled but leaves the state
     * unchanged; otherwise it only clears the state to null and leaves the status as it was.
     */
    public final void processCancellation() {
        if (isInProgress()) {
            log.debug("processCancellation: isSyncInProgress=true");
            String message = SyncMessage.UNABLE_TO_COMPLETE_OPERATION.getMessage();
            String detail = SyncMessage.SYNC_CANCELLED.getMessage();
            updateFailure(SyncStatus.FAILED_SYNC_CANCELLED, SyncCodes.FailureCode.SYNC_CANCELLED, message, detail, null);
            onCancelled();
        } else {
            setState(null);
            log.debug("processCancellation: isSyncInProgress=false, setCurrentState(null)");
        }
    }

    /**
     * Does nothing unless a sync is in progress; EXECUTED is set after the hook, so isInProgress
     * is still true while onRemoteDisconnected runs.
     */
    public final void handleRemoteDisconnect() {
        if (isInProgress()) {
            String message = SyncMessage.UNABLE_TO_COMPLETE_OPERATION.getMessage();
            String detail = SyncMessage.REMOTE_DEVICE_DISCONNECTED.getMessage();
            updateFailure(SyncStatus.FAILED_REMOTE_DEVICE_EXCEPTION, SyncCodes.FailureCode.REMOTE_DEVICE_EXCEPTION, message, detail, null);
            onRemoteDisconnected();
            setState(SyncState.EXECUTED);
        }
    }

    public boolean hasState() {
        return currentState.get() != null;
    }

    public synchronized void setTotalFileSize(long aFileSize) {
        totalFileSize = aFileSize;
    }

    public synchronized void setCurrentFileSize(long aFileSize) {
        currentFileSize = aFileSize;
    }

    /**
     * Adds to whatever total is stored: after resetProgressState that is 0, but after resetSession
     * it is UNSET_VALUE.
     */
    public synchronized void addTotalFileSize(long aFileSize) {
        totalFileSize += aFileSize;
    }

    public synchronized void addCumulativeFileSize(long bytesTransferred) {
        cumulativeFileSize += bytesTransferred;
    }

    public synchronized void setCumulativeFileSize(long aFileSize) {
        cumulativeFileSize = aFileSize;
    }

    public synchronized void setTotalFileCount(int aNumber) {
        totalFileCount = aNumber;
    }

    /**
     * Counts up from the stored value, which is 0 after resetProgressState and -1 after
     * resetSession.
     */
    public synchronized void incrementCumulativeFileCount() {
        cumulativeFileCount += 1;
    }

    /**
     * updateFailure runs first, so by the time onFailure is called the failure is stored and the
     * file items are already pruned.
     */
    public void recordServerFailure(@NonNull SyncCodes.FailureCode aFailureCode, @NonNull String aFailureType, @NonNull String aFailureText, @Nullable String aFailureTrace) {
        // Set status
        updateFailure(SyncStatus.FAILED_SERVER_EXCEPTION, aFailureCode, aFailureType, aFailureText, aFailureTrace);
        log.error(
            "processServerException: " + aFailureCode + " " + aFailureType + " " + aFailureText + "\n" + aFailureTrace
        );
        onFailure(aFailureType);
    }

    /**
     * The class name comes from the root cause but the message from the outermost throwable; for
     * example, RuntimeException("x") wrapping an IOException, with type "Upload", records type
     * "IOException" and text "Upload:x".
     */
    public void recordServerThrowable(@NonNull SyncCodes.FailureCode aFailureCode, @NonNull String aFailureType,
                                      @NonNull Throwable aThrowable) {
        // Get the root cause throwable
        Throwable throwable = getRootCause(aThrowable);
        String failureClassType = throwable.getClass().getSimpleName();
        String major_message = aFailureType + ":" + aThrowable.getMessage();
        String trace = stackTraceOf(throwable);

        recordServerFailure(aFailureCode, failureClassType, major_message, trace);
    }

    /**
     * Always records FailureCode.INTERNAL_EXCEPTION, whatever failure type is given.
     */
    public void recordInternalFailure(@NonNull String aFailureType, @NonNull String aFailureText, @Nullable String aFailureTrace) {
        updateFailure(SyncStatus.FAILED_INTERNAL_EXCEPTION, SyncCodes.FailureCode.INTERNAL_EXCEPTION, aFailureType, aFailureText, aFailureTrace);
        onFailure(aFailureType);
    }

    /**
     * Takes the throwable first, the reverse of recordServerThrowable; a loop in the cause chain
     * throws IllegalArgumentException before anything is recorded.
     */
    public void recordInternalThrowable(@NonNull Throwable aThrowable, @NonNull String aFailureType) {
        // Get the root cause for the exception
        Throwable throwable = getRootCause(aThrowable);
        String failureClassType = throwable.getClass().getSimpleName();
        String failureText = aFailureType + ":" + aThrowable.getMessage();
        String trace = stackTraceOf(throwable);

        recordInternalFailure(failureClassType, failureText, trace);
    }

    public final void recordRemoteFailure(@NonNull String aFailureType, @NonNull String aFailureText, @Nullable String aFailureTrace) {
        updateFailure(SyncStatus.FAILED_REMOTE_DEVICE_EXCEPTION, SyncCodes.FailureCode.REMOTE_DEVICE_EXCEPTION, aFailureType, aFailureText, aFailureTrace);
        onFailure(aFailureType);
    }

    public final void recordRemoteThrowable(@NonNull Throwable aThrowable, @NonNull String aFailureType) {
        // Get the root cause throwable
        Throwable throwable = getRootCause(aThrowable);
        String failureClassType = throwable.getClass().getSimpleName();
        String ptc_message = aFailureType + ":" + aThrowable.getMessage();
        String trace = stackTraceOf(throwable);

        recordRemoteFailure(failureClassType, ptc_message, trace);
    }

    /**
     * Only REMOTE_DEVICE_ABORT_FILE_TRANSFER maps to the cancelled code; null or any other device
     * code gives FILE_DOWNLOAD_FAILED, and the status is always FAILED_REMOTE_DEVICE_EXCEPTION.
     */
    public final void recordDownloadFailure(@NonNull String aFailureType, @NonNull String aFailureText, @Nullable String aFailureTrace,
                                            @Nullable SyncCodes.DeviceFileFailure aFailureCode) {
        // Map the failure code
        SyncCodes.FailureCode mapFailure = SyncCodes.FailureCode.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED;

        // Remote device aborted the file transfer
        if (aFailureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_ABORT_FILE_TRANSFER) {
            mapFailure = SyncCodes.FailureCode.SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED;
        }

        updateFailure(SyncStatus.FAILED_REMOTE_DEVICE_EXCEPTION, mapFailure, aFailureType, aFailureText, aFailureTrace);
        onFailure(aFailureType);
    }

    /**
     * Zeroes the counters and clears the status and error fields, but keeps the state, profile and
     * file items; with totals of 0, both progress getters report 100 once executing.
     */
    public final synchronized void resetProgressState() {
        this.totalFileSize = 0;
        this.cumulativeFileSize = 0;
        this.currentFileSize = 0;
        this.totalFileCount = 0;
        this.cumulativeFileCount = 0;
        setStatus(null);
        this.errorCode = null;
        this.errorType = null;
        this.errorDetail = null;
        this.errorTrace = null;
    }

    /**
     * Returns a percentage from 0 to 100; for example, 3 of 4 files while EXECUTING gives 3/4*100
     * = 75.0, and PREPARING or a null state always gives 0.
     */
    public synchronized float getFileCountProgress() {
        SyncState mlCurrentState = this.currentState.get();
        float progress;

        if (mlCurrentState == SyncState.EXECUTING || mlCurrentState == SyncState.EXECUTED) {
            // No files to transfer counts as complete
            if (this.totalFileCount == 0) {
                progress = 100L;
            } else {
                // The cast to float happens before the division, so 1 of 3 gives 33.333 instead of
                // integer division's 0.
                progress = ((float) this.cumulativeFileCount) * 1.0f / totalFileCount * 100;
            }
        } else {
            progress = 0L;
        }
        log.debug(".getProgressByFileCount(" + mlCurrentState + ") -- result(%)=" + progress + ", mCumulativeFileCount=" + this.cumulativeFileCount + ", mTotalFileCount=" + this.totalFileCount);
        return progress;
    }

    /**
     * Same scheme as the file-count progress, but in bytes; for example, 250 of 1000 bytes gives
     * 25.0, and a total of 0 counts as complete.
     */
    public synchronized float getFileSizeProgress() {
        SyncState mlCurrentState = this.currentState.get();
        float progress;
        if (mlCurrentState == SyncState.EXECUTING || mlCurrentState == SyncState.EXECUTED) {
            // No bytes to transfer counts as complete
            if (this.totalFileSize == 0) {
                progress = 100L;
            } else {
                progress = ((float) this.cumulativeFileSize) * 1.0f / totalFileSize * 100;
            }
        } else {
            progress = 0L;
        }
        log.debug(".getProgressByFileSize(" + mlCurrentState + ") -- result(%)=" + progress + ", mCumulativeFileSize=" + this.cumulativeFileSize + ", mTotalFileSize=" + this.totalFileSize);
        return progress;
    }

    public final String getDeviceName() {
        // Without a profile, this falls back to the unit id, which is then UNSET_VALUE, so the
        // result is "-1".
        return getDeviceProfile() != null ? getDeviceProfile().getDeviceName() : String.valueOf(getUnitId());
    }

    public final long getUnitId() {
        return getDeviceProfile() != null ? getDeviceProfile().getUnitId() : UNSET_VALUE;
    }

    /**
     * Returns null when no profile is stored; Locale.ENGLISH keeps the digits in the text the same
     * whatever the device locale.
     */
    public final String getDeviceInfo() {
        DeviceProfile deviceProfile = getDeviceProfile();
        String deviceInfo = null;

        if (deviceProfile != null) {
            deviceInfo = String.format(
                    Locale.ENGLISH,
                    "[device information] unit id: %1$d, product number: %2$d, software version: %3$d, device name: %4$s",
                    deviceProfile.getUnitId(),
                    deviceProfile.getProductNumber(),
                    deviceProfile.getSoftwareVersion(),
                    deviceProfile.getDeviceName()
            );
        }

        return deviceInfo;
    }

    public final String getMacAddress() {
        return getDeviceProfile() != null ? getDeviceProfile().getMacAddress() : null;
    }

    /**
     * Synchronized with storeDeviceProfile and resetSession, which write the same field.
     */
    public final synchronized DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    /**
     * null unless a failure has been recorded since the last reset.
     */
    public final SyncCodes.FailureCode getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorDetail() {
        // Never null: falls back to NO_FAILURE_INFO_AVAILABLE when no detail is stored.
        return errorDetail == null ? AbstractDeviceSync.SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage() : errorDetail;
    }

    @Nullable
    public String getErrorTrace() {
        // Example: a 5000-character trace comes back as its first 2997 characters plus "...",
        // which is 3000 in all.
        if (errorTrace == null) {
            return null;
        } else if (errorTrace.length() > MAX_TRACE_LENGTH) {
            return this.errorTrace.substring(0, MAX_TRACE_LENGTH - 3) + "...";
        } else {
            return this.errorTrace;
        }
    }

    @NonNull
    public final String getErrorType() {
        return errorType == null ? AbstractDeviceSync.SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage() : errorType;
    }

    public SyncStatus getStatus() {
        return this.status.get();
    }

    public synchronized int getTotalFileCount() {
        return totalFileCount;
    }

    public synchronized long getTotalFileSize() {
        return totalFileSize;
    }

    public synchronized long getCurrentFileSize() {
        return currentFileSize;
    }

    public synchronized int getCumulativeFileCount() {
        return cumulativeFileCount;
    }

    public synchronized long getCumulativeFileSize() {
        return cumulativeFileSize;
    }

    public SyncState getState() {
        return currentState.get();
    }

    @NonNull
    public final String getFailureMessage() {
        // Reads the raw fields, so with no failure stored this gives NO_FAILURE_INFO_AVAILABLE
        // once; for example, "IOException" and "Upload:x" give "IOException: Upload:x".
        return combineFailureText(errorType, errorDetail);
    }

    public final SyncLifecycleDevice getGdiProxy() {
        return this.gdiProxy;
    }

    public FileItem getCurrentFile() {
        FileItem fileItem = null;

        // The head of fileKeys is the item being processed; the result is null when the queue is
        // empty or the key has no entry in the map.
        if (!this.fileKeys.isEmpty()) {
            String fileKey = this.fileKeys.firstElement();
            if (fileKey != null) {
                fileItem = this.fileItems.get(fileKey);
            }
        }
        return fileItem;
    }

    public final String buildLogTag() {
        // Uses the current unit id, so it gives -1 until a profile is stored.
        return LogTags.build("SYNC#", tag, getUnitId());
    }

    public void onRemoteDisconnected() {
        // Default does nothing
    }

    /**
     * Default methods
     */
    public void onCancelled() {
        // Use default
    }

    /**
     * Runs at the end of resetSession while the instance monitor is still held.
     */
    public void onReset() {
        // Use default implementation
    }

    /**
     * Called after the failure is stored and the file items are pruned; the throwable variants
     * pass the root cause's class name as the type.
     */
    public abstract void onFailure(String failureType);

    // ----------------------------- Helper Methods ----------------------------------
    public final Context getContext() {
        return context;
    }

    /**
     * Four cases: both parts give "type: detail", only one gives that part, and neither gives
     * NO_FAILURE_INFO_AVAILABLE, so the result is never null.
     */
    @NonNull
    public final String combineFailureText(String aDefaultText, String aDetailText) {
        String failureText;

        if (aDefaultText != null) {
            failureText = (aDetailText != null) ? aDefaultText + ": " + aDetailText : aDefaultText;
        } else {
            failureText = (aDetailText != null) ? aDetailText : SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage();
        }

        return failureText;
    }

    public boolean hasFailureReason(String aFailureReason) {
        // Empty and null count as no reason; a string of only spaces still counts as one.
        return !TextUtils.isEmpty(aFailureReason);
    }

    /**
     * Every queued item is dropped even if retained; of the items not in the queue, only retained
     * ones survive. The keys are copied into a set before the removal loop.
     */
    public final void pruneFileItems() {
        // Remove queued items from the map
        for (String fileKey : this.fileKeys) {
            this.fileItems.remove(fileKey);
        }
        // Reset the processing queue
        this.fileKeys.clear();
        // Process anything stuck in the fileItems map
        HashSet<String> pendingItems = new HashSet<>();
        if (this.fileItems.size() > 0) {
            pendingItems.addAll(this.fileItems.keySet());
            for (String key : pendingItems) {
                FileItem mlCurrentFile = this.fileItems.get(key);
                if (mlCurrentFile != null && !mlCurrentFile.retained) {
                    this.fileItems.remove(key);
                }
            }
        }
    }


    /**
     * Writes the overall sync status into the bundle unless it is already marked as failed
     */
    public final void writeOverallStatus(@NonNull Bundle status, boolean successful, @Nullable SyncCodes.FailureCode failureCode) {
        // A missing key reads as 0; for example, writing success, then failure, then success gives
        // 0, then 1, and it stays 1. When it is written, a non-null failure code is stored by its
        // enum name, even on success.
        if (status.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS", 0) != 1) {
            status.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS", successful ? 0 : 1);
            if (failureCode != null) {
                status.putString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE", failureCode.name());
            }
        }
    }

    public final void logExceptionFailure(Exception exception) {
        // Logs only; the status and error fields are not changed.
        String failureClassType = getRootCause(exception).getClass().getSimpleName();
        notifier.logFailure(combineFailureText(failureClassType, exception.getMessage()), null);
    }

    public final void logFailureText(String aFailureType, String aFailureText) {
        // Logs the combined text with no file list and does not change the status or error fields.
        notifier.logFailure(combineFailureText(aFailureType, aFailureText), null);
    }

    /**
     * Splits a failure text into its failure code and detail.
     */
    public Object[] parseFailureText(String aFailureText) {
        // Returns {DeviceFileFailure, detail or null}. For example,
        // "REMOTE_DEVICE_ABORT_FILE_TRANSFER: aborted" gives that code and "aborted", while an
        // unknown name such as "FOO: bar" gives DEFAULT_FAILURE and "bar".
        SyncCodes.DeviceFileFailure aFailureCode = SyncCodes.DeviceFileFailure.DEFAULT_FAILURE;
        String failureDetail = null;

        if (!TextUtils.isEmpty(aFailureText)) {
            // Splits at the first colon only, so the detail may itself contain colons.
            int failureTextIndex = aFailureText.indexOf(":");
            if (failureTextIndex > -1) {
                // Look through the device failure codes
                String failureCode = aFailureText.substring(0, failureTextIndex).trim();

                try {
                    SyncCodes.DeviceFileFailure deviceFailure = null;
                    if (!TextUtils.isEmpty(failureCode)) {
                        deviceFailure = SyncCodes.DeviceFileFailure.valueOf(failureCode);
                    }
                    if (deviceFailure != null) {
                        // Found it, use it
                        aFailureCode = deviceFailure;
                    }
                } catch (Exception ignore) {
                    // Throw it away and keep DEFAULT_FAILURE as the code
                }

                // Pull out the failure text given we have a text delimited failure code
                String detailText = aFailureText.substring(failureTextIndex + 1, aFailureText.length()).trim();
                if (!TextUtils.isEmpty(detailText)) {
                    failureDetail = detailText;
                }
            } else {
                // Given no delimiter for text - assume default
                try {
                    // Found it, use it
                    if (!TextUtils.isEmpty(aFailureText)) {
                        // Without a colon, the whole text must match a constant name exactly; it
                        // is not trimmed, so spaces or another case fall back to DEFAULT_FAILURE
                        // and the detail stays null.
                        aFailureCode = SyncCodes.DeviceFileFailure.valueOf(aFailureText);
                    }
                } catch (Exception ignore) {
                    // Throw this away and keep the default
                }
            }
        }

        // Return the failure code and failure text as an object for decode by the caller
        return new Object[]{aFailureCode, failureDetail};
    }

    /**
     * Returns the counters to UNSET_VALUE rather than 0, drops the profile and the failure record,
     * and leaves the file collections alone; clearFileItems resets those as well.
     */
    public final synchronized void resetSession() {
        // Reset state management indicators
        setState(null);
        this.totalFileSize = UNSET_VALUE;
        this.cumulativeFileSize = UNSET_VALUE;
        this.currentFileSize = UNSET_VALUE;
        this.totalFileCount = UNSET_VALUE;
        this.cumulativeFileCount = UNSET_VALUE;
        // Reset failure reporting
        setStatus(null);
        this.errorCode = null;
        this.errorType = null;
        this.errorDetail = null;
        this.errorTrace = null;
        this.deviceProfile = null;
        // Perform derived class restart
        onReset();
    }

    /**
     * resetSession runs first, and with it onReset, before both collections are emptied.
     */
    public final synchronized void clearFileItems() {
        // Reset state and other session items
        resetSession();
        // Expunge file keys and items
        this.fileKeys.clear();
        this.fileItems.clear();
    }

    /**
     * Stores the profile without resetting anything; setDeviceProfile is the path that resets
     * first.
     */
    public final synchronized void storeDeviceProfile(DeviceProfile aRemoteDeviceProfile) {
        deviceProfile = aRemoteDeviceProfile;
    }

    private static String stackTraceOf(Throwable throwable) {
        StringWriter errorFeed = new StringWriter();
        // Captures the full printed trace, including any "Caused by" sections.
        throwable.printStackTrace(new PrintWriter(errorFeed));
        return errorFeed.toString();
    }

    /**
     * This method walks the chain of causes that led to the supplied {@link Throwable} in order to lookup the root
     * cause.  To guard against loops in the cause chain, Floyd's cycle detection is applied.
     */
    private static Throwable getRootCause(Throwable aThrowable) {
        // Walk cause -- Floyd's Cycle Finding Algorithm (tortoise and the hare) used to avoid endless loops
        boolean advanceSlow = false;
        Throwable cause;
        Throwable result = aThrowable;
        Throwable slow = aThrowable;

        // result moves one link on every pass and slow moves one link on every second pass, so on
        // a loop result meets slow. For example, A->B->A: pass one moves result to B, and on pass
        // two B's cause is A, which equals slow, so it throws. With no cause, the input itself is
        // returned.
        while ((cause = result.getCause()) != null) {
            if (cause == slow) {
                throw new IllegalArgumentException("Loop in causal chain detected.", cause);
            }

            if (advanceSlow) {
                slow = slow.getCause();
            }
            advanceSlow = !advanceSlow;
            result = cause;
        }
        return result;
    }

    // -------------------------- Private Methods --------------------------------------
    private synchronized void updateFailure(@NonNull SyncStatus aStatus, @NonNull SyncCodes.FailureCode aFailureCode, @NonNull String aFailureType,
                                            @NonNull String aFailureText, @Nullable String aFailureTrace) {
        // Set status
        setStatus(aStatus);
        // Written under the instance monitor so the code, type, detail and trace are stored
        // together.
        this.errorCode = aFailureCode;
        this.errorType = aFailureType;
        this.errorDetail = aFailureText;
        this.errorTrace = aFailureTrace;

        // Record active files in notification set
        ArrayList<String> fileNames = new ArrayList<>();
        // Index 0 is the current file, so only the files queued behind it are named; an empty file
        // name falls back to messageId. For example, queue [a, b, c] with b named "x.fit" and c
        // unnamed with messageId 42 gives ["x.fit", "42"].
        if (fileKeys.size() > 1) {  // First in line is of no consequence
            for (int index = 1; index < fileKeys.size(); index++) {
                String fileKey = fileKeys.elementAt(index);
                FileItem fileItem = fileItems.get(fileKey);
                if (fileItem != null) {
                    String fileName = (!TextUtils.isEmpty(fileItem.fileName)) ? fileItem.fileName : Long.toString(fileItem.messageId);
                    fileNames.add(fileName);
                }
            }
        }

        // The list must be built before pruneFileItems, which empties the queue.
        notifier.logFailure(getFailureMessage(), fileNames);

        // Remove all additional file items
        pruneFileItems();
    }
}
