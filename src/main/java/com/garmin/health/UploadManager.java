package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.SyncCodes;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Facade class for all uploading related activities. It manages two different upload processing strategies,
 * guaranteed upload and immediate upload.
 */
public class UploadManager {

    private static final String TAG = "SYNC#UploadManager";

    /**
     * Set by the first getInstance call and never cleared, not even by shutdown.
     */
    private static UploadManager instance;

    private final UploadEndpointConfig endpointRegistry;
    private final LogSupport.Logger logger;

    /**
     * The instance of the file handler {@link TransferHandler}, if one is available.
     */
    @Annotations.Nullable
    private final TransferHandler processor;

    @Annotations.NonNull
    private final GuaranteedUploadStrategy deferredUploader;

    @Annotations.NonNull
    private final ImmediateUploadStrategy immediateUploader;
    /**
     * When null, getPendingFiles falls back to the exclude list of the SyncInitializer data
     * callback.
     */
    private UploadManager.ExcludeProvider excludeProvider;

    /**
     * Determines how an upload has to be processed and delivered.
     */
    public enum DeliveryMode {
        /**
         * In upload, DEFAULT is handled the same as GUARANTEED and only IMMEDIATE selects the
         * immediate strategy. A handler-resolved uploader overrides all three.
         */
        DEFAULT, IMMEDIATE, GUARANTEED
    }

    /**
     * An interface for the client to provide the "exclude" file list. Without one, the list from
     * the data callback of {@link SyncInitializer} is used.
     */
    public interface ExcludeProvider {
        /**
         * A null or empty list excludes nothing.
         */
        @Annotations.Nullable
        List<String> getExcludedFiles(long gdiUnitPartNumber);
    }

    private UploadManager(Context context) {
        this.immediateUploader = new ImmediateUploadStrategy(context);
        this.deferredUploader = new GuaranteedUploadStrategy(context);
        // The transfer handler may be absent. It is initialized only when present, and every later
        // use checks for null.
        this.processor = SyncInitializer.getTransferHandler();
        if (this.processor != null) {
            this.processor.onInit(context);
        }
        this.endpointRegistry = UploadEndpointConfig.getInstance(context);
        this.logger = LogSupport.getLogger(TAG);
    }

    /** The client app could add the 'exclude' file record if app wants control further.**/
    public void setExcludeProvider(ExcludeProvider callback) {
        this.excludeProvider = callback;
    }

    /**
     * Returns a set of file types which can be uploaded for this device identifier. Note that if
     * there is no configuration found for this identifier, then an exception will be thrown.
     *
     * @param gdiUnitPartNumber the GDI unit part number
     * @return a set of file types that can be uploaded
     */
    public Set<String> getPendingFiles(long gdiUnitPartNumber) throws UploadException {
        // A missing or empty set is an error, not an empty result. The error code stays
        // NO_RESPONSE_ON_UPLOAD_CONFIG when that is the cached cause, and becomes
        // SERVER_ENDPOINTS_NOT_FOUND otherwise.
        Set<String> uploadSet = endpointRegistry.getUploadableFileTypes(gdiUnitPartNumber);
        if (uploadSet == null || uploadSet.size() == 0) {
            StringBuilder outputStr = new StringBuilder();
            outputStr.append(UploadErrorMessage.NO_SERVER_ENDPOINTS.getMessage()).append(" (").append(gdiUnitPartNumber).append(")");
            SyncCodes.FailureCode endpointsConfigError = this.getEndpointStatus(gdiUnitPartNumber);
            String errorMsg = endpointsConfigError != null ? endpointsConfigError.getMessage() : null;
            if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                outputStr.append("; ").append(errorMsg);
            }
            if (endpointsConfigError != null && endpointsConfigError.getCode() == SyncCodes.FailureCode.NO_RESPONSE_ON_UPLOAD_CONFIG.getCode()) {
                throw new UploadException(SyncCodes.FailureCode.NO_RESPONSE_ON_UPLOAD_CONFIG, outputStr.toString());
            } else {
                throw new UploadException(SyncCodes.FailureCode.SERVER_ENDPOINTS_NOT_FOUND, outputStr.toString());
            }
        }
        // A client provider replaces the data callback's exclude list rather than adding to it.
        if (this.excludeProvider != null) {
            List<String> excludeList = this.excludeProvider.getExcludedFiles(gdiUnitPartNumber);
            if (excludeList != null && excludeList.size() > 0 ){
                uploadSet.removeAll(excludeList);
            }
        } else {
            List<String> excludeList = SyncInitializer.getDataCallback().getExcludedFiles(gdiUnitPartNumber);
            if (excludeList != null && excludeList.size() > 0 ){
                uploadSet.removeAll(excludeList);
            }
        }

        // Despite the name, this is an allow list. When it is non-empty, only listed types
        // survive; null or empty keeps everything. For {A, B, C}, with exclude [B] and allowed [A,
        // B], the result is {A}.
        List<String> mandatoryExcludeList = SyncInitializer.getDataCallback().getSentEntries(gdiUnitPartNumber);
        if (mandatoryExcludeList != null && mandatoryExcludeList.size() > 0) {
            uploadSet.retainAll(mandatoryExcludeList);
        }
        return uploadSet;
    }

    /**
     * Static method will be used to retrieve the instance of the {@code UploadManager} and
     * initialize it if it has not already been created.
     *
     * @param context the application context
     * @return the instance of the {@code UploadManager}
     */
    public static UploadManager getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new UploadManager(context);
        }
        return instance;
    }

    /**
     * Returns the {@link UploadResult} after processing the file and upload it to the server end
     * point. The status of the upload result will be contained in the {@code UploadResult} object.
     *
     * @param gdiUnitPartNumber the GDI unit ID for each processing file
     * @param file              the file to be uploaded
     * @param fileDescriptor    the file description such as file type and file sub type
     * @param deliveryType      an {@code enum} to indicate which upload strategy should be used
     * @param deviceGdiInstance the device used to look up the upload endpoint
     * @return an upload result object containing the information related to the file has been
     * processed
     * @throws UploadException if there is some issues in processing the file
     */
    public UploadResult upload(long gdiUnitPartNumber, File file, FileItem fileDescriptor, DeliveryMode deliveryType, SyncLifecycleDevice deviceGdiInstance) throws UploadException {
        // fileDescriptor must be non-null, since it is dereferenced before any check.
        byte fileType = fileDescriptor.fileDataType;
        byte fileSubType = fileDescriptor.fileDataSubType;
        String endpoint = this.endpointRegistry.getUploadEndpoint(deviceGdiInstance, gdiUnitPartNumber, fileType, fileSubType);

        // The file is checked before the endpoint, so a missing file reports TEMP_FILE_READ_FAILED
        // even when no endpoint exists either. A null file shows as "null" in the message.
        if (file == null || !file.isFile()) {
            String errorMessage = String.format(UploadErrorMessage.INVALID_INPUT_FILE.getMessage(),
                    file != null ? file.getName() : null);
            logger.warn(errorMessage);
            throw new UploadException(SyncCodes.FailureCode.TEMP_FILE_READ_FAILED, errorMessage);
        }

        if (TextUtils.isEmpty(endpoint)) {
            StringBuilder outputStr = new StringBuilder();
            // The sub type is a signed byte, so a value above 127 prints negative; for example
            // 0xC8 prints as -56.
            outputStr.append(String.format(UploadErrorMessage.NO_SERVER_ENDPOINTS.getMessage(), file.getAbsolutePath(),
                    gdiUnitPartNumber, fileSubType));
            SyncCodes.FailureCode endpointsConfigError = this.endpointRegistry.getCacheError(gdiUnitPartNumber);
            String errorMsg = endpointsConfigError != null ? endpointsConfigError.getMessage() : null;
            if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
                outputStr.append(" ").append(errorMsg);
            }
            logger.error(outputStr.toString());
            throw new UploadException(SyncCodes.FailureCode.SERVER_ENDPOINTS_NOT_FOUND, outputStr.toString());
        }

        final UploadStrategy uploadStrategy;
        if (processor != null) {
            // Upload strategy is resolved based on the file attributes
            uploadStrategy = processor.resolveRecord(fileDescriptor);
        } else {
            uploadStrategy = null;
        }
        // A record-specific uploader from the transfer handler takes precedence over deliveryType.
        if (uploadStrategy != null) {
            return uploadStrategy.uploadItem(gdiUnitPartNumber, file, endpoint,
                    fileDescriptor);
        } else if (deliveryType == DeliveryMode.IMMEDIATE) {
            return this.immediateUploader.uploadItem(gdiUnitPartNumber, file, endpoint, fileDescriptor);
        } else {
            return this.deferredUploader.uploadItem(gdiUnitPartNumber, file, endpoint, fileDescriptor);
        }
    }

    /**
     * Returns the result code associated with the input upload result.
     *
     * @param uploadResult the upload result after an activity file has been processed
     * @return the result code if the result is available, otherwise {@code -1}
     */
    public int getResultCode(@Annotations.Nullable UploadResult uploadResult) {
        // The value -1 marks a missing result, not a response code from the server.
        if (uploadResult != null) {
            return uploadResult.getResponseCode();
        } else return -1;
    }

    /**
     * Returns the result message associated with the corresponding upload result.
     *
     * @param uploadResult the upload result after an activity file has been processed
     * @return the response message if the result is available,
     * otherwise {@code null}
     */
    public String getResultMessage(UploadResult uploadResult) {
        if (uploadResult != null) {
            return uploadResult.getBody();
        } else return null;
    }


    /**
     * Returns the current failure code for a specific unit identifier from the
     * endpoint configuration.
     *
     * @param identifier the part number of this unit
     * @return the failure code for this unit
     */
    private SyncCodes.FailureCode getEndpointStatus(long identifier) {
        return this.endpointRegistry.getCacheError(identifier);
    }

    /**
     * Shuts down all pending operations created by the upload manager.
     */
    public void shutdown() {
        // Clears the deferred staging area first, then the immediate one, then resets the
        // handler. The singleton stays in place, so getInstance returns this same object
        // afterwards.
        this.deferredUploader.clearStagingDirectory();
        this.immediateUploader.clearStagingDirectory();
        if (this.processor != null) {
            this.processor.onReset();
        }
    }

    /**
     * List of error messages used when uploading a file fails
     */
    public enum UploadErrorMessage {
        /**
         * These are format strings, so callers must pass arguments in placeholder order. For
         * example, NO_SERVER_ENDPOINTS takes a path and then two integers, while
         * INVALID_USER_CREDENTIAL has no placeholders.
         */
        NO_SERVER_ENDPOINTS("Failed uploading file (%s). Unable to get the server endpoints for this unit (%d) and sub type (%d) combination."),
        INVALID_INPUT_FILE("Failed uploading file (%s). Invalid input file."),
        INVALID_SERVER_ENDPOINT("Invalid server endpoint (%s)"),
        INVALID_USER_CREDENTIAL("Failed uploading files. Invalid user credential."),
        INVALID_FILE_DESCRIPTOR("Failed uploading file (%s). Invalid remote device ID (%d), fileType (%d), or fileSubType (%d)."),
        SERVER_PROCESS_TOO_LONG("Failed uploading file. Server took too long to process the uploaded file (%s)."),
        STATUS_CHECK_NEEDED("File (%s) was uploaded but not yet processed. Will check status at %s in %d milliseconds."),
        FILE_SKIPPED_EMPTY("File (%s) is skipped. Reason=%d (Empty content)."),
        FILE_SKIPPED_PREVIOUSLY_UPLOADED("File (%s) is skipped. Reason=%d (Previously uploaded)."),
        FILE_UPLOADED_WITH_CAVEAT("File (%s) was uploaded with a caveat. Reason=%d."),
        UNABLE_TO_PROCESS_FILE("Server is not able to process the uploaded file (%s). Reason=%d."),
        SERVER_PROCESS_TIMEOUT("File (%s) was uploaded and awaiting processing. Reason=%d (%s)"),
        GC_EXCEPTION("Failed uploading file (%s). Reason=%d (%s)."),
        NO_NETWORK_CONNECTIVITY("Failed uploading file (%s). Reason=No network connectivity.")
        ;

        private final String value;

        UploadErrorMessage(String val) {
            this.value = val;
        }

        public String getMessage() {
            return this.value;
        }

    }
}
