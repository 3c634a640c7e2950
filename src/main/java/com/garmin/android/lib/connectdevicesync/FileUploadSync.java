/*
 * Runs the upload step of a device sync. It lists the files a connected device has pending, copies
 * each one into app storage, uploads it through UploadManager and then asks the device to archive
 * it. finish() builds the work list from items that handleIntent left in fileItems and, when auto
 * upload is on, from an asynchronous directory listing that processRemoteFilesReady handles.
 * execute() starts a chain driven by callbacks: executeNextFile, processFileDownloadComplete,
 * archiveFile, then processFileArchived, which either calls executeNextFile again or completes.
 * The chain shares the fileItems map and the fileKeys list, both keyed by buildWorkKey. Every
 * phase result and progress update is published to observers as an Intent.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.CommunicationException;
import com.garmin.health.EnvironmentHost;
import com.garmin.health.FileItem;
import com.garmin.health.DeviceCapabilities;
import com.garmin.health.FileUtils2;
import com.garmin.health.GdiClient;
import com.garmin.health.HealthFileType;
import com.garmin.health.LogTags;
import com.garmin.health.RemoteServiceDeadException;
import com.garmin.health.SyncInitializer;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.TransferHandler;
import com.garmin.health.UploadException;
import com.garmin.health.ServerTimeoutException;
import com.garmin.health.UploadManager;
import com.garmin.health.UploadResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FileUploadSync extends ExecutionResultStrategy {

    /**
     * Deletes the whole uploads tree under the app's files directory and then recreates the
     * guaranteed and regular subdirectories, so any downloaded file still waiting in either of
     * them is lost.
     */
    public static void resetUploadDirectories(Context context) {
        File uploadsDir = new File(context.getFilesDir(), "/uploads");
        if (uploadsDir.exists()) {
            FileUtils2.deleteRecursively(uploadsDir);
        }

        createUploadDirectories(context);
    }

    /**
     * True only for the MONITORING_B and SLEEP_DATA codes. processRemoteFilesReady uses it to find
     * the last monitoring or sleep entry in a device listing.
     */
    private static boolean isSupportedSubType(byte fileSubType) {
        return fileSubType == HealthFileType.MONITORING_B.getCode() || fileSubType == HealthFileType.SLEEP_DATA.getCode();
    }

    /**
     * False when there is no profile, otherwise true when capability 29 is in the profile's
     * capability set. The answer picks both the download directory in executeNextFile and whether
     * processFileDownloadComplete may use immediate delivery.
     */
    private boolean supportsImmediateTransfer() {
        DeviceProfile profile = this.getDeviceProfile();
        return profile != null && profile.getCapabilities().contains(29);
    }

    /**
     * Result codes that processFileDownloadComplete copies into responseCode; any other code
     * leaves the field as it was. For example, 409 sets responseCode to 409, while 500 keeps the
     * previous value, which may still be -1.
     */
    public static final int RECOVERABLE_CODE_400 = 400;
    public static final int RECOVERABLE_CODE_406 = 406;
    public static final int RECOVERABLE_CODE_409 = 409;
    public static final int RECOVERABLE_CODE_413 = 413;
    public static final int RECOVERABLE_CODE_415 = 415;
    public static final int RECOVERABLE_CODE_419 = 419;
    public static final int RECOVERABLE_CODE_412 = 412;

    /**
     * Replaced from SyncInitializer on every setDeviceProfile call. When it is null, or its
     * resolveFile returns null, the downloaded file itself is uploaded.
     */
    @Nullable
    private TransferHandler fileProcessor;
    /**
     * Stays -1 until a recoverable code is seen, and that value goes into every executed intent.
     * processFileDownloadComplete assigns it, and setDeviceProfile resets it for each sync.
     */
    private int responseCode = -1;

    private static final String OPERATION_TAG = "upload";
    /**
     * Null until a device listing is processed, then the type names UploadManager reports as
     * pending for this unit. Only types in this set are queued, and getAdditionalResult prints it
     * only when it is non-null.
     */
    private Set<String> uploadableTypes = null;
    /**
     * Cleared on each setDeviceProfile call. On a successful run, setArguments writes its
     * failureCode name into the result bundle, and notifyUploadExecuted logs it.
     */
    private UploadException executionWarning = null;
    /**
     * Filled from DeviceCapabilities.getPendingData and passed to sendData when listing the
     * device. If no capability exists for the address, the array from the previous profile stays
     * in place.
     */
    private byte[] supportedFileTypes;
    @NonNull
    private final UploadManager strategyManager;
    /**
     * Channel used to list, read, name and archive device files. It falls back to the
     * SyncLifecycleDevice services when no source is given.
     */
    private final SyncFileTransfer transferClient;
    /**
     * Set in setDeviceProfile. When false, finish skips the device listing and processes only the
     * items already in fileItems.
     */
    private boolean autoUploadEnabled;

    /**
     * The upload directories are created here as well, so the first download of a sync has a
     * target even if resetUploadDirectories never ran.
     */
    public FileUploadSync(Context context, SyncFileTransfer source, @NonNull SyncLifecycleDevice aServices) {
        super(context, "DeviceSyncUpload", aServices);
        this.transferClient = source == null ? aServices : source;
        this.strategyManager = UploadManager.getInstance(context);
        createUploadDirectories(context);
    }

    /**
     * Only ACTION_FILE_READY intents with a non-empty item id and a positive size add work; any
     * other action is ignored, and an empty action is logged as an error. A second event for the
     * same id replaces the earlier entry, because the key depends only on the unit and the item
     * id. For example, itemId "A" with size 0 is dropped.
     */
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            this.log.error("handle: intent action is null");
        } else if (action.equals("com.garmin.android.lib.connectdevicesync.ACTION_FILE_READY")) {
            String itemId = intent.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_ITEM_ID");
            long fileSize = intent.getLongExtra("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_SIZE", -1L);
            byte fileType = intent.getByteExtra("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_TYPE", (byte)-1);
            byte fileSubType = intent.getByteExtra("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_SUB_TYPE", (byte)-1);
            if (!TextUtils.isEmpty(itemId) && fileSize > 0L) {
                this.log.debug("handle: Received FILE_READY event for itemId=" + itemId + "; fileSize=" + fileSize + "; fileType=" + (int) fileType + "; fileSubType=" + (int) fileSubType);
                this.log.debug("handle: Adding to Work List, itemId=" + itemId + "; fileSize=" + fileSize + "; fileType=" + (int) fileType + "; fileSubType=" + (int) fileSubType);
                // The key is "UL_" plus the unit id, an underscore and the item id; unit 12 with
                // item 7 gives "UL_12_7". Every lookup in this class uses the same form, so an
                // item stored under any other key would never be found.
                String workKey = this.buildWorkKey(itemId);
                FileItem item = new FileItem(itemId, fileSize, fileType, fileSubType, true, false);
                // Retained, so the next finish() keeps it through pruning and queues it.
                item.retained = true;
                this.fileItems.put(workKey, item);
            }
        }
    }

    /**
     * Resets per-sync state. supportedFileTypes is left unchanged when no DeviceCapabilities
     * capability exists for the address. Auto upload is on only when the data callback is enabled
     * and allows it for this profile.
     */
    @Override
    public synchronized void setDeviceProfile(@NonNull DeviceProfile remoteDeviceProfile) {
        super.setDeviceProfile(remoteDeviceProfile);
        this.uploadableTypes = null;
        this.responseCode = -1;
        this.setExecutionWarning(null);
        this.resultBuilder.reset("UPLOAD");
        this.fileProcessor = SyncInitializer.getTransferHandler();
        // Capabilities are looked up by the profile's MAC address, which selects the pending file
        // types that the later listing asks for.
        DeviceCapabilities fileTransferClient = GdiClient.getInstance(this.getContext()).getCapability(remoteDeviceProfile.getMacAddress(), DeviceCapabilities.class);
        if (fileTransferClient != null) {
            this.supportedFileTypes = fileTransferClient.getPendingData();
        }
        if (SyncInitializer.getDataCallback().isEnabled()) {
            this.autoUploadEnabled = SyncInitializer.getDataCallback().isAutoUploadAllowed(remoteDeviceProfile);
        } else {
            this.autoUploadEnabled = false;
        }
    }

    /**
     * Reports executed only when no file items remain. Items leave the map only in
     * processFileArchived, so a file whose upload or archive failed keeps the step from counting
     * as executed.
     */
    @Override
    public boolean isExecuted() {
        return this.hasNoFileItems();
    }

    @Override
    public String getAdditionalResult() {
        // With auto upload on, supported types [1, 2] and no uploadable set, this produces
        // "\n#Auto Upload=true\n#Types=[1, 2] | ". The separator is written whenever either part
        // is present.
        StringBuilder builder = new StringBuilder("\n#Auto Upload=");
        builder.append(this.getAutoUploadEnabled());
        boolean hasSupportedTypes = this.getSupportedFileTypes() != null && this.getSupportedFileTypes().length > 0;
        boolean hasUploadableTypes = this.uploadableTypes != null;
        if (hasSupportedTypes || hasUploadableTypes) {
            builder.append("\n#Types=");
            if (hasSupportedTypes) {
                builder.append(Arrays.toString(this.getSupportedFileTypes()));
            }

            builder.append(" | ");
            if (hasUploadableTypes) {
                builder.append(this.uploadableTypes);
            }
        }

        return builder.toString();
    }

    @Override
    public synchronized void finish() {
        this.log.trace("prepare: begin");
        this.setState(AbstractDeviceSync.SyncState.PREPARING);
        this.resetProgressState();
        this.fileKeys.clear();
        pruneFileItems();
        final EnvironmentHost dataCallback = SyncInitializer.getDataCallback();
        if (dataCallback == null || !dataCallback.isEnabled()) {
            this.log.debug("prepare: shouldUploadFiles = FALSE. Skipping Sync Upload.");
            this.setTotalFileCount(0);
            this.notifyUploadPrepared(null);
            return;
        }

        // Leftover items are queued before the listing arrives. processRemoteFilesReady skips keys
        // already in fileKeys, so a retained item is neither added twice nor replaced by a listing
        // entry.
        if (!this.fileItems.isEmpty()) {
            this.log.debug("prepare: Work List is not empty. Processing files from Work List.");
            for (String workKey : this.fileItems.keySet()) {
                if (workKey != null) {
                    final FileItem item = this.fileItems.get(workKey);
                    if (item != null) {
                        this.log.debug("prepare: Adding " + workKey + " to the Work List");
                        this.fileKeys.add(workKey);
                        this.addTotalFileSize(item.fileSize);
                    }
                }
            }
        } else {
            this.log.debug("prepare: No left-over item in the Work List from previous sync execution");
        }

        this.log.debug("prepare: Auto Upload Option Enabled=" + this.getAutoUploadEnabled());
        // With auto upload on, the PREPARED notification is sent later, from
        // processRemoteFilesReady or from a failure path, not from this method.
        if (this.getAutoUploadEnabled()) {
            this.log.debug("prepare: Perform directory listing");
            this.resultBuilder.setStep(SyncLogBuilder.SyncStep.LISTING);

            try {
                this.transferClient.sendData(this.getMacAddress(), this.getSupportedFileTypes(), new SyncFileTransfer.TransferCallback() {
                    @Override
                    public void onFilesReceived(String[] fileIds, long[] fileSizes, byte[] fileDataTypes, byte[] fileDataSubTypes) {
                        // The listing callback can arrive after the state has moved on, for
                        // example after a failure or a cancel. Results are applied only while the
                        // state is still PREPARING.
                        AbstractDeviceSync.SyncState state = FileUploadSync.this.getState();
                        if (state == AbstractDeviceSync.SyncState.PREPARING) {
                            processRemoteFilesReady(fileIds, fileSizes, fileDataTypes, fileDataSubTypes);
                        } else {
                            FileUploadSync.this.log.warn("prepare: ignoring onPendingUploadFilesListed(); called after PREPARE state ended; current state = " + state);
                        }

                    }

                    @Override
                    public void onMessage(String failureReason) {
                        // A listing failure is recorded as a remote failure, with the device's
                        // reason passed as the first argument.
                        FileUploadSync.this.recordRemoteFailure(failureReason, "Failed to get directory from device", null);
                    }
                });
            } catch (CommunicationException | RemoteServiceDeadException e) {
                this.recordInternalThrowable(e, "upload");
            }
        } else {
            this.log.warn("prepare: Auto Upload option is set to FALSE for this device. No need to look for more uploadable items.");
            // Without a listing, the total count is just the number of leftover keys, which may be
            // 0; execute then reports nothing to do.
            this.setTotalFileCount(this.fileKeys.size());
            this.notifyUploadPrepared(null);
        }

        this.log.trace("prepare: end");
    }

    @Override
    public synchronized void execute() {
        this.log.trace("execute: begin");
        this.setState(AbstractDeviceSync.SyncState.EXECUTING);
        if (this.fileKeys.isEmpty()) {
            if (this.isFailed()) {
                this.log.warn("execute: there has been exception encountered by prepare() method: " + this.getErrorType());
                this.notifyUploadExecuted(this.getErrorDetail());
            } else {
                this.log.debug("execute: nothing to do");
                this.completeWithNothingToDo();
            }
        } else {
            this.log.debug("execute: Transferring the following files FROM remote device=" + this.fileKeys.toString());
            this.executeNextFile();
        }

        this.log.trace("execute: end");
    }

    @Override
    public void cancel() {
        processCancellation();
    }

    @Override
    public void onFailure(String aFailureReason) {
        String failureReason;
        if (!TextUtils.isEmpty(aFailureReason)) {
            failureReason = aFailureReason;
        } else {
            failureReason = AbstractDeviceSync.SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage();
        }

        LogTags.logOutcome(this.log, "handlePostException: Failure reason=" + failureReason, this.hasFailureReason(aFailureReason));
        if (this.getState() == AbstractDeviceSync.SyncState.PREPARING) {
            this.notifyUploadPrepared(failureReason);
        } else {
            this.notifyUploadExecuted(failureReason);
        }

    }

    @Override
    public void onCancelled() {
        this.log.debug("handlePostCancellation");
        this.notifyUploadCancelled();
    }

    @Override
    @Nullable
    public String getName() {
        return "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_PREPARED";
    }

    @Override
    @NonNull
    public String getDescription() {
        return "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_EXECUTED";
    }

    private void setExecutionWarning(UploadException newValue) {
        this.executionWarning = newValue;
    }

    private byte[] getSupportedFileTypes() {
        return this.supportedFileTypes;
    }

    public UploadException getExecutionWarning() {
        return this.executionWarning;
    }

    /**
     * Membership test against the seven RECOVERABLE_CODE constants. For example, 412 returns true
     * and 404 returns false.
     */
    private boolean isRecoverableCode(int resultCode) {
        return resultCode == RECOVERABLE_CODE_400 || resultCode == RECOVERABLE_CODE_406 || resultCode == RECOVERABLE_CODE_409 || resultCode == RECOVERABLE_CODE_413 || resultCode == RECOVERABLE_CODE_415 || resultCode == RECOVERABLE_CODE_419 || resultCode == RECOVERABLE_CODE_412;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public boolean getAutoUploadEnabled() {
        return this.autoUploadEnabled;
    }

    @Override
    public void setArguments(@NonNull Bundle bundle) {
        boolean successful = true;
        SyncCodes.FailureCode failureCode = null;
        if (!hasState() && !isCancelled()) {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 2);
        } else if (isSuccessful()) {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 0);
            UploadException warning = this.getExecutionWarning();
            if (warning != null && warning.failureCode != null) {
                bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_EXECUTION_WARNING", warning.failureCode.name());
            }
        } else if (this.isNothingToDo()) {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 0);
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_SUCCESS_REASON", AbstractDeviceSync.SyncMessage.NO_ITEM_TO_PROCESS.name());
        } else if (this.isFailed()) {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 1);
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TYPE", this.getErrorType());
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL", this.getErrorDetail());
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TRACE", this.getErrorTrace());
            // The failure source is 2 only for FAILED_SERVER_EXCEPTION and 1 for any other failed
            // status.
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_SOURCE", this.getStatus() != AbstractDeviceSync.SyncStatus.FAILED_SERVER_EXCEPTION ? 1 : 2);
            failureCode = this.getErrorCode();
            successful = false;
        } else {
            // Fallback for a state that is neither successful, nothing to do nor failed. It is
            // reported as ERROR_PRIOR_TO_EXECUTE.
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS", 1);
            AbstractDeviceSync.SyncMessage priorError = AbstractDeviceSync.SyncMessage.ERROR_PRIOR_TO_EXECUTE;
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TYPE", priorError.name());
            String detail = this.getErrorDetail();
            // A placeholder detail is replaced with the ERROR_PRIOR_TO_EXECUTE message, so the
            // bundle carries a more specific text.
            if (AbstractDeviceSync.SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage().equals(detail)) {
                detail = priorError.getMessage();
            }
            // The prefix is added only when the detail does not already start with "upload". For
            // example, "timeout" becomes "upload:timeout", and "upload:timeout" stays as it is.
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL", !detail.startsWith("upload") ? "upload:" + detail : detail);
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_TRACE", this.getErrorTrace());
            successful = false;
        }

        this.writeOverallStatus(bundle, successful, failureCode);
    }

    private void executeNextFile() {
        // When the data callback is not active, the run fails as a server failure with
        // INVALID_USER_CREDENTIAL and no file is read from the device.
        if (!SyncInitializer.getDataCallback().isActive()) {
            String failureType = AbstractDeviceSync.SyncMessage.UNABLE_TO_COMPLETE_OPERATION.getMessage();
            String failureDetail = AbstractDeviceSync.SyncMessage.INVALID_USER_CREDENTIAL.getMessage();
            this.log.error("USER SIGNED OUT?!?");
            this.recordServerFailure(SyncCodes.FailureCode.INVALID_USER_CREDENTIAL, failureType, failureDetail, null);
        } else {
            // getCurrentFile decides which queued item runs next. A null result is recorded as an
            // internal failure instead of being skipped.
            final FileItem currentItem = this.getCurrentFile();
            if (currentItem != null) {
                this.notifyFileProcessingStarted(currentItem);
                this.resultBuilder.setItemInfo(currentItem.itemId, currentItem.fileDataType, currentItem.fileDataSubType);
                this.log.debug("executeNextFile: Start transferring item ID=" + currentItem.itemId);
                this.resultBuilder.setStep(SyncLogBuilder.SyncStep.EXTRACTING);
                // The directory depends on supportsImmediateTransfer. What goes to
                // requestValueWithKey is its parent, the uploads folder under the files directory.
                String uploadPath = this.supportsImmediateTransfer() ? "/uploads/regular" : "/uploads/guaranteed";
                File uploadDir = new File(this.getContext().getFilesDir(), uploadPath);

                try {
                    this.transferClient.requestValueWithKey(this.getMacAddress(), currentItem.itemId, uploadDir.getParent(), new DeviceCapabilities.UploadCallback() {
                        @Override
                        public void onSizeReported(String itemId, long bytesTransferred) {
                            processFileDownloadProgress(itemId, bytesTransferred);
                        }

                        @Override
                        public void onFileReady(String itemId, File resultFile) {
                            String parent = resultFile.getParent();
                            String name = resultFile.getName();
                            long size = resultFile.length();
                            processFileDownloadComplete(itemId, parent, name, size);
                        }

                        @Override
                        public void onComplete(String itemId, String failureReason) {
                            // Anything that reaches this callback is recorded as a remote read
                            // failure with the given reason.
                            recordRemoteFailure(failureReason, "Failed to read file from device", null);
                        }
                    });
                } catch (CommunicationException | RemoteServiceDeadException e) {
                    this.recordInternalThrowable(e, "upload");
                }
            } else {
                this.log.error("executeNextFile: Empty Transferable Item!");
                this.recordInternalThrowable(new IllegalStateException("executeNextFile: Empty Transferable Item!"), "upload");
            }
        }
    }

    /**
     * Creates both upload subdirectories if they are missing. Calling it again when they already
     * exist does nothing.
     */
    private static void createUploadDirectories(Context context) {
        File guaranteedDir = new File(context.getFilesDir(), "/uploads/guaranteed");
        if (!guaranteedDir.exists()) {
            guaranteedDir.mkdirs();
        }

        File regularDir = new File(context.getFilesDir(), "/uploads/regular");
        if (!regularDir.exists()) {
            regularDir.mkdirs();
        }

    }

    private void processRemoteFilesReady(String[] fileIds, long[] fileSizes, byte[] fileDataTypes, byte[] fileDataSubTypes) {
        // The listing is processed only when the id and size arrays are non-null, non-empty and of
        // equal length. Any other listing goes to the else branch, which reports only the leftover
        // keys. The type arrays are not length-checked, so if one is shorter, the exception is
        // thrown inside the try and recorded as an internal failure.
        if (fileIds != null && fileSizes != null && fileIds.length > 0 && fileIds.length == fileSizes.length) {
            this.log.debug("processRemoteDeviceFilesReady: fileIndices=" + Arrays.toString(fileIds) + "; fileSizes=" + Arrays.toString(fileSizes) + "; fileTypes=" + Arrays.toString(fileDataTypes) + "; fileSubTypes=" + Arrays.toString(fileDataSubTypes));
            List skippedFiles = new ArrayList();

            try {
                // Index of the last monitoring/sleep file reported by the device
                int lastMonitoringIndex = -1;

                // Finds the last index whose type byte is -128 and whose sub type is monitoring or
                // sleep. Only the FileItem at that index gets true for its last constructor flag.
                // For example, type bytes [-128, -128, 5] with sub types sleep, sleep and other
                // give index 1.
                for (int index = 0; index < fileDataTypes.length; ++index) {
                    if (fileDataTypes[index] == -128 && isSupportedSubType(fileDataSubTypes[index])) {
                        lastMonitoringIndex = index;
                    }
                }

                // getPendingFiles can throw UploadException, which is recorded below as a server
                // failure with that exception's failure code.
                this.uploadableTypes = this.strategyManager.getPendingFiles(this.getUnitId());

                for (int index = 0; index < fileIds.length; ++index) {
                    // Entries with an empty id or a size of zero or less are dropped silently and
                    // do not appear in the skipped list.
                    if (!TextUtils.isEmpty(fileIds[index]) && fileSizes[index] > 0L) {
                        byte subType = fileDataSubTypes[index];
                        // The device maps the sub type to a type name. A null name, or a name
                        // missing from uploadableTypes, puts the entry in the skipped list in the
                        // form "subType:name:HealthFileTypeName", with UNKNOWN standing in for a
                        // null name.
                        String typeName = this.transferClient.getStringValue(this.getMacAddress(), subType);
                        if (typeName != null && this.uploadableTypes.contains(typeName)) {
                            String workKey = this.buildWorkKey(fileIds[index]);
                            // Keys that are already queued are left alone, so a retained leftover
                            // item keeps its own flags and its size is not added twice.
                            if (!this.fileKeys.contains(workKey)) {
                                FileItem item;
                                ConcurrentHashMap<String, FileItem> fileItems = this.fileItems;
                                item = new FileItem(fileIds[index], fileSizes[index], fileDataTypes[index], subType, false, index == lastMonitoringIndex);
                                fileItems.put(workKey, item);
                                this.fileKeys.add(workKey);
                                this.addTotalFileSize(fileSizes[index]);
                            }
                        } else {
                            StringBuilder skipped = new StringBuilder().append(subType).append(":");
                            String label = typeName == null ? "UNKNOWN" : typeName;
                            skippedFiles.add(skipped.append(label).append(":").append(fileTypeName(subType)).toString());
                        }
                    }
                }

                StringBuilder logMessage = new StringBuilder();
                // No queued files is not treated as an error. The warning carries both no-item
                // messages, and prepared is still sent with no reason, so execute later completes
                // with nothing to do.
                if (this.fileKeys.isEmpty()) {
                    String noItemCode = AbstractDeviceSync.SyncMessage.NO_ITEM_TO_PROCESS.getMessage();
                    String noSupportedCode = AbstractDeviceSync.SyncMessage.NO_SUPPORTED_ITEM_UPLOADABLE.getMessage();
                    logMessage.append(noItemCode);
                    logMessage.append("; ").append(noSupportedCode);
                    if (!skippedFiles.isEmpty()) {
                        logMessage.append("Skipped=").append(skippedFiles);
                        this.log.warn("******************** SYNC NON-FATAL FAILURE: Upload: Unrecognized file types ignored");
                    }

                    logMessage.append("; Supported=").append(Arrays.toString(this.getSupportedFileTypes()));
                    logMessage.append("; Uploadable=").append(this.uploadableTypes);
                    this.log.warn("processRemoteDeviceFilesReady: " + logMessage.toString());

                } else {
                    if (!skippedFiles.isEmpty()) {
                        logMessage.append("Skipped=").append(skippedFiles);
                        logMessage.append("; Supported=").append(Arrays.toString(this.getSupportedFileTypes()));
                        logMessage.append("; Uploadable=").append(this.uploadableTypes);
                        this.log.warn(logMessage.toString());
                        this.log.warn("******************** SYNC NON-FATAL FAILURE: Upload: Unrecognized file types ignored");
                    } else {
                        logMessage.append("Supported=").append(Arrays.toString(this.getSupportedFileTypes()));
                        logMessage.append("; Uploadable=").append(this.uploadableTypes);
                        this.log.info(logMessage.toString());
                    }

                    this.log.debug("processRemoteDeviceFilesReady: ready for upload=" + this.fileKeys + "; count=" + this.fileKeys.size() + "; size=" + this.getTotalFileSize());
                }

                // Both outcomes end the same way: the step is set to LISTED, the count becomes the
                // number of queued keys, and prepared is sent with no failure reason.
                this.resultBuilder.advanceStep(SyncLogBuilder.SyncStep.LISTED, logMessage.toString());
                this.setTotalFileCount(this.fileKeys.size());
                this.notifyUploadPrepared(null);

            } catch (UploadException e) {
                this.log.warn("processRemoteDeviceFilesReady: " + e.getMessage());
                this.recordServerFailure(e.failureCode, "upload", e.getMessage(), null);
            } catch (Exception e) {
                this.log.error("processRemoteDeviceFilesReady: " + e.getMessage(), e);
                this.recordInternalThrowable(e, "upload");
            }
        } else {
            StringBuilder logMessage = new StringBuilder();
            if (this.fileKeys.isEmpty()) {
                logMessage.append(AbstractDeviceSync.SyncMessage.NO_ITEM_TO_PROCESS.getMessage());
                String autoUploadMessage;
                // The auto upload note is added only when auto upload is off, so observers can
                // tell a disabled listing from an empty one.
                if (this.getAutoUploadEnabled()) {
                    autoUploadMessage = null;
                } else {
                    autoUploadMessage = AbstractDeviceSync.SyncMessage.AUTO_UPLOAD_FALSE.getMessage();
                }

                if (!TextUtils.isEmpty(autoUploadMessage)) {
                    logMessage.append("; ").append(autoUploadMessage);
                }

                this.log.warn("processRemoteDeviceFilesReady: " + logMessage.toString());
            } else {
                this.log.debug("processRemoteDeviceFilesReady: ready for upload=" + this.fileKeys + " (Count=" + this.fileKeys.size() + "; " + this.getTotalFileSize() + " bytes)");
            }

            this.resultBuilder.advanceStep(SyncLogBuilder.SyncStep.LISTED, logMessage.toString());
            this.setTotalFileCount(this.fileKeys.size());
            this.notifyUploadPrepared(null);
        }
    }

    @NonNull
    public static String fileTypeName(int value) {
        // The int is narrowed to short before lookup, so only its low 16 bits decide which
        // HealthFileType name is returned.
        return HealthFileType.fromCode((short) value).name();
    }

    private void processFileDownloadComplete(String itemId, final String fileDir, final String fileName, long fileSize) {
        this.log.debug("processFileDownloadComplete: fileIndex=" + itemId + "; aFileDir=" + fileDir + "; aFileName=" + fileName + "; aFileSize=" + fileSize);
        // An empty id, directory or name, or a size of zero or less, is recorded as an internal
        // failure and nothing is uploaded.
        if (!TextUtils.isEmpty(itemId) && fileSize > 0L && !TextUtils.isEmpty(fileDir) && !TextUtils.isEmpty(fileName)) {
            this.resultBuilder.setSizeBytes(fileSize);
            this.resultBuilder.setStep(SyncLogBuilder.SyncStep.EXTRACTED);
            // Adds this file's bytes to the completed total, which becomes both the current and
            // the cumulative size. For example, 1000 bytes already done plus a 500-byte file gives
            // 1500 for both.
            long currentSize = this.getCurrentFileSize() + fileSize;
            this.setCurrentFileSize(currentSize);
            this.setCumulativeFileSize(currentSize);
            this.incrementCumulativeFileCount();
            this.notifyDeviceTransferProgress(fileName, fileSize);
            String workKey = this.buildWorkKey(itemId);
            FileItem item = this.fileItems.get(workKey);
            // If no item matches the key, only a warning is logged. No upload, archive or failure
            // follows, and no further call is made from here.
            if (item != null) {
                item.setFileLocation(fileDir, fileName, fileSize);
                this.log.info(item.toString());
                UploadResult uploadResult;
                this.resultBuilder.setStep(SyncLogBuilder.SyncStep.POSTING);
                File downloadedFile = new File(fileDir, fileName);
                File uploadFile;
                if (this.fileProcessor != null) {
                    uploadFile = this.fileProcessor.resolveFile(fileDir, fileName, this.getDeviceProfile(), item);
                    if (uploadFile == null) {
                        uploadFile = downloadedFile; // Fallback if resolveFile returns null
                    }
                } else {
                    uploadFile = downloadedFile;
                }

                // A fresh result is prepared first, so the timeout branches still have an object
                // to log and pass to archiveFile when upload throws.
                uploadResult = new UploadResult();
                UploadManager.DeliveryMode deliveryMode = SyncInitializer.getDataCallback().getDeliveryMode(item);
                // GUARANTEED unless the device supports immediate transfer and the callback's mode
                // is DEFAULT or IMMEDIATE. For example, with the capability present and mode
                // DEFAULT the result is IMMEDIATE; without the capability, mode IMMEDIATE still
                // gives GUARANTEED.
                UploadManager.DeliveryMode finalDelivery = (!this.supportsImmediateTransfer() ||
                                                             (deliveryMode != UploadManager.DeliveryMode.DEFAULT && deliveryMode != UploadManager.DeliveryMode.IMMEDIATE))
                                                            ? UploadManager.DeliveryMode.GUARANTEED : UploadManager.DeliveryMode.IMMEDIATE;

                // On the immediate path, only success and ServerTimeoutException lead to archiving.
                // Any other exception records a failure and stops the chain, and the file stays on
                // the device.
                if (finalDelivery == UploadManager.DeliveryMode.IMMEDIATE) {
                    try {
                        uploadResult = this.strategyManager.upload(this.getUnitId(), uploadFile, item, UploadManager.DeliveryMode.IMMEDIATE, this.getGdiProxy());
                        this.resultBuilder.setStep(SyncLogBuilder.SyncStep.POSTED);
                        this.resultBuilder.appendUploadResult(uploadResult);
                        this.archiveFile(itemId, uploadResult, this.strategyManager.getResultMessage(uploadResult));
                    } catch (ServerTimeoutException e) {
                        // ServerTimeoutException is logged as posted awaiting processing, and the
                        // file is still archived, so the chain moves on.
                        this.logExceptionFailure(e);
                        this.resultBuilder.setStep(SyncLogBuilder.SyncStep.POSTED_AWAITING_PROCESSING);
                        this.resultBuilder.appendUploadResult(uploadResult);
                        this.archiveFile(itemId, uploadResult, this.strategyManager.getResultMessage(uploadResult));
                    } catch (UploadException e) {
                        this.recordServerFailure(e.failureCode, "upload", e.getMessage(), null);
                    } catch (Exception e) {
                        this.recordInternalThrowable(e, "upload");
                    }
                } else {
                    try {
                        uploadResult = this.strategyManager.upload(this.getUnitId(), uploadFile, item, UploadManager.DeliveryMode.GUARANTEED, this.getGdiProxy());
                        this.resultBuilder.setStep(SyncLogBuilder.SyncStep.POSTED);
                        this.resultBuilder.appendUploadResult(uploadResult);
                    } catch (ServerTimeoutException e) {
                        this.logExceptionFailure(e);
                        this.resultBuilder.setStep(SyncLogBuilder.SyncStep.POSTED_AWAITING_PROCESSING);
                        this.resultBuilder.appendUploadResult(uploadResult);
                    } catch (UploadException e) {
                        this.recordServerFailure(e.failureCode, "upload", e.getMessage(), null);
                        return;
                    } catch (Exception e) {
                        this.recordInternalThrowable(e, "upload");
                        return;
                    }
                    // As on the immediate path, only success and ServerTimeoutException lead to
                    // archiving; any other failure is recorded and the file stays on the device.
                    this.archiveFile(itemId, uploadResult, this.strategyManager.getResultMessage(uploadResult));
                }

                // Runs after the immediate branch whichever catch ran, but after the guaranteed
                // branch only when it did not return. Across several files, the last recoverable
                // code seen is the one kept.
                if (this.isRecoverableCode(this.strategyManager.getResultCode(uploadResult))) {
                    this.responseCode = this.strategyManager.getResultCode(uploadResult);
                }

            } else {
                this.log.warn("processFileDownloadComplete: Unrecognized transfer activity for item ID=" + itemId);
            }
        } else {
            this.log.error("processFileDownloadComplete: Item ID, file size, file dir, or file name is invalid");
            this.recordInternalThrowable(new IllegalStateException("Unable to download file: Item ID, file size, file dir, or file name is invalid"), "upload");
        }
    }

    private void archiveFile(String itemId, final UploadResult uploadResult, final String resultMessage) {
        // Asks the device to archive the item. On success, processFileArchived continues the chain
        // with the current file's id, and on failure a remote failure is recorded.
        this.resultBuilder.setStep(SyncLogBuilder.SyncStep.ARCHIVING);
        log.debug("archive: Archiving item ID=" + itemId);

        try {
            transferClient.requestValue(getMacAddress(), itemId, new DeviceCapabilities.RequestCallback() {
                @Override
                public void onSuccess(String archivedItemId) {
                    FileItem currentItem = getCurrentFile();
                    if (currentItem != null) {
                        processFileArchived(currentItem.itemId, uploadResult, resultMessage);
                    } else {
                        FileUploadSync.this.log.error("archive: Empty Transferable Item!");
                        recordInternalThrowable(new IllegalStateException("archive: Empty Transferable Item!"), "upload");
                    }

                }

                @Override
                public void onFailure(String failedItemId, String failureReason) {
                    String workKey = buildWorkKey(failedItemId);
                    FileItem item = fileItems.get(workKey);
                    // The second reason depends on the item's remote availability flag and is
                    // recorded as the failure detail.
                    String reason = item != null && item.isRemoteAvailable() ? AbstractDeviceSync.SyncMessage.REMOTE_DEVICE_NOT_AVAILABLE.getMessage() : AbstractDeviceSync.SyncMessage.REMOTE_DEVICE_DISCONNECTED.getMessage();
                    recordRemoteFailure("Unable to archive file in remote device", reason, null);
                }
            });
        } catch (CommunicationException | RemoteServiceDeadException e) {
            this.recordInternalThrowable(e, "upload");
        }

    }

    private void processFileDownloadProgress(String itemId, long bytesTransferred) {
        // Cumulative size is the completed bytes plus this file's progress. For example, 1500
        // completed and 200 transferred gives 1700. Unknown items send no progress.
        this.log.debug("processFileDownloadProgress: fileIndex=" + itemId + "; bytesTransferred=" + bytesTransferred);
        if (!TextUtils.isEmpty(itemId)) {
            String workKey = this.buildWorkKey(itemId);
            FileItem item = this.fileItems.get(workKey);
            if (item != null) {
                this.setCumulativeFileSize(this.getCurrentFileSize() + bytesTransferred);
                this.notifyDeviceTransferProgress(item.fileName, bytesTransferred);
            }
        }

    }

    private void processFileArchived(final String itemId, UploadResult uploadResult, String result) {
        // The only place where items leave fileKeys and fileItems. The item is read before
        // removal, so the finished broadcast still carries its types, and the next file starts
        // only after the archive succeeds.
        log.info("file successfully archived on device: fileIndex=" + itemId);
        if (!TextUtils.isEmpty(itemId)) {
            String workKey = this.buildWorkKey(itemId);
            FileItem item = this.fileItems.get(workKey);
            this.fileKeys.remove(workKey);
            this.fileItems.remove(workKey);
            this.resultBuilder.setStep(SyncLogBuilder.SyncStep.ARCHIVED);
            this.notifyFileProcessingFinished(item, uploadResult, result);
            // An empty list means every queued file has been uploaded and archived, so the phase
            // completes as successful; otherwise the chain continues with the next file.
            if (this.fileKeys.isEmpty()) {
                this.completeSuccessfully();
            } else {
                this.executeNextFile();
            }
        }

    }

    private void notifyUploadPrepared(@Nullable String failureReason) {
        // Negative totals are left out of the intent. The state becomes PREPARED before observers
        // are notified, so a listener that reads the state sees the new value.
        Intent intent = new Intent(getName());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", this.getUnitId());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", this.getMacAddress());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", this.getDeviceName());
        long totalFileSize = this.getTotalFileSize();
        if (totalFileSize >= 0L) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_SIZE", totalFileSize);
        }

        int totalFileCount = this.getTotalFileCount();
        if (totalFileCount >= 0) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_COUNT", totalFileCount);
        }

        if (!TextUtils.isEmpty(failureReason)) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FAILURE_REASON", failureReason);
        }

        this.setState(AbstractDeviceSync.SyncState.PREPARED);
        LogTags.logOutcome(this.log, "notifyUploadPrepared: totalFileSize=" + totalFileSize + ", totalFileCount=" + totalFileCount + ", aFailureReason=" + (TextUtils.isEmpty(failureReason) ? "none" : failureReason), this.hasFailureReason(failureReason));
        this.setChanged();
        this.notifyObservers(intent);
    }

    private void notifyUploadCancelled() {
        // publishResult runs before the intent is sent. The state is then cleared to null rather
        // than set to a named value.
        this.publishResult();
        Intent intent = new Intent("com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_CANCELLED");
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", this.getUnitId());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", this.getMacAddress());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", this.getDeviceName());
        this.setState((AbstractDeviceSync.SyncState)null);
        this.log.debug("notifyUploadCancelled");
        this.setChanged();
        this.notifyObservers(intent);
    }

    private void notifyFileProcessingStarted(FileItem currentItem) {
        this.log.debug("notifyFileProcessingStarted: currentItem = " + currentItem);
        this.broadcastWithItem(new Intent("com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_STARTED"), currentItem);
    }

    private void notifyFileProcessingFinished(FileItem currentItem, UploadResult uploadResult, String result) {
        this.log.debug("notifyFileProcessingFinished: currentItem = " + currentItem);

        Intent intent = new Intent("com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_FINISHED");
        // The server result and response code are added only when present; a non-positive response
        // code is left out.
        if (!TextUtils.isEmpty(result)) {
            intent.putExtra("EXTRA_GC_SERVER_RESULT", result);
        }

        if (uploadResult != null && uploadResult.getResponseCode() > 0) {
            intent.putExtra("EXTRA_GC_SERVER_RESPONSE_CODE", uploadResult.getResponseCode());
        }

        broadcastWithItem(intent, currentItem);
    }

    private void notifyDeviceTransferProgress(String fileName, long bytesTransferred) {
        // Sent after each read progress report and each completed download. Negative cumulative
        // values are left out, and the file name only when it is non-empty.
        Intent intent = new Intent("com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_DEVICE_TRANSFER_PROGRESS");
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", this.getUnitId());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", this.getMacAddress());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", this.getDeviceName());
        if (!TextUtils.isEmpty(fileName)) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FILE_NAME", fileName);
        }

        long cumulativeFileSize = this.getCumulativeFileSize();
        if (cumulativeFileSize >= 0L) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_SIZE", cumulativeFileSize);
        }

        int cumulativeFileCount = this.getCumulativeFileCount();
        if (cumulativeFileCount >= 0) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_COUNT", cumulativeFileCount);
        }

        this.log.debug("notifyDeviceTransferProgress: FileName=" + fileName + "; " + "BytesTransferred=" + bytesTransferred + "; CumulativeFileSize=" + cumulativeFileSize + "; " + "CumulativeFileCount=" + cumulativeFileCount);
        this.setChanged();
        this.notifyObservers(intent);
    }

    private void broadcastWithItem(Intent intent, FileItem currentItem) {
        // A null item produces no broadcast at all, not even an intent without item extras.
        if (currentItem != null) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", this.getUnitId());
            intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", this.getMacAddress());
            intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", this.getDeviceName());
            intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_TYPE", currentItem.fileDataType);
            intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_SUB_TYPE", currentItem.fileDataSubType);
            this.setChanged();
            this.notifyObservers(intent);
        }

    }

    private void completeSuccessfully() {
        // Both completion paths set the status first and then report executed with no failure
        // reason; only the status differs.
        this.setStatus(AbstractDeviceSync.SyncStatus.SUCCESSFUL);
        this.notifyUploadExecuted(null);
    }

    private void completeWithNothingToDo() {
        this.setStatus(AbstractDeviceSync.SyncStatus.SUCCESSFUL_NOTHING_TO_DO);
        this.notifyUploadExecuted(null);
    }

    private String buildWorkKey(String itemId) {
        return "UL_" + this.getUnitId() + "_" + itemId;
    }

    private void notifyUploadExecuted(@Nullable String failureReason) {
        // The execution result is built before the intent. responseCode is always included and is
        // -1 when no recoverable code was seen during this sync.
        this.buildExecutionResult();
        Intent intent = new Intent(this.getDescription());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", this.getUnitId());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", this.getMacAddress());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", this.getDeviceName());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE", this.responseCode);
        if (!TextUtils.isEmpty(failureReason)) {
            intent.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FAILURE_REASON", failureReason);
        }

        this.setState(AbstractDeviceSync.SyncState.EXECUTED);
        StringBuilder message = (new StringBuilder()).append("notifyUploadExecuted: failureReason=");
        String reasonText = !TextUtils.isEmpty(failureReason) ? failureReason : "none";
        LogTags.logOutcome(this.log, message.append(reasonText).append(", executionWarning=").append((Object)(this.executionWarning != null ? this.executionWarning : "none")).toString(), this.hasFailureReason(failureReason));
        this.setChanged();
        this.notifyObservers(intent);
    }

    /**
     * These constants repeat the literals written directly in the methods above. Changing a value
     * here does not change what the class sends.
     */
    @Deprecated
    public final class UploadIntentKeys {
        @Deprecated
        public static final String ACTION_PREPARED = "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_PREPARED";
        @Deprecated
        public static final String ACTION_EXECUTED = "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_EXECUTED";
        @Deprecated
        public static final String ACTION_DEVICE_TRANSFER_PROGRESS = "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_DEVICE_TRANSFER_PROGRESS";
        @Deprecated
        public static final String ACTION_CANCELLED = "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_CANCELLED";
        @Deprecated
        public static final String EXTRA_FILE_NAME = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FILE_NAME";
        @Deprecated
        public static final String EXTRA_TOTAL_FILE_SIZE = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_SIZE";
        @Deprecated
        public static final String EXTRA_CUMULATIVE_FILE_SIZE = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_SIZE";
        @Deprecated
        public static final String EXTRA_TOTAL_FILE_COUNT = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_COUNT";
        @Deprecated
        public static final String EXTRA_CUMULATIVE_FILE_COUNT = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_COUNT";
        @Deprecated
        public static final String EXTRA_FAILURE_REASON = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FAILURE_REASON";
        @Deprecated
        public static final String EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE";
    }

}
