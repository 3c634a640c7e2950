package com.garmin.android.lib.connectdevicesync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Status and failure codes of a device sync. They travel by name in the sync broadcasts
 * (EXTRA_OVERALL_FAILURE_CODE, EXTRA_PROGRESS_VISIBILITY, ...) and are read back with valueOf.
 */
public final class SyncCodes {

    private SyncCodes() {
    }

    /**
     * Why a sync, an upload or a download failed. Each code belongs to a group (its tag), which
     * tells on which side the failure happened.
     */
    public enum FailureCode {
        DEFAULT("Unknown failure", FailureCode.GENERAL_ERROR_TAG),
        INTERNAL_EXCEPTION("Internal exception", FailureCode.GENERAL_ERROR_TAG),
        NO_NETWORK_CONNECTIVITY("No network connectivity", FailureCode.GENERAL_ERROR_TAG),
        SYNC_CANCELLED("Sync cancelled", FailureCode.GENERAL_ERROR_TAG),
        SYNC_NOT_ENABLED("Sync not enabled", FailureCode.GENERAL_ERROR_TAG),
        SYNC_STATUS_CHECK_FAILED("Sync status check failed", FailureCode.GENERAL_ERROR_TAG),
        TEMP_FILE_READ_FAILED("Temporary file read failed", FailureCode.GENERAL_ERROR_TAG),
        TEMP_FILE_WRITE_FAILED("Temporary file write failed", FailureCode.GENERAL_ERROR_TAG),
        REMOTE_DEVICE_EXCEPTION("Remote device exception", FailureCode.DEVICE_ERROR_TAG),
        SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED("Software update file download cancelled", FailureCode.DEVICE_ERROR_TAG),
        CONTENT_DOES_NOT_EXIST("Content does not exist", FailureCode.SERVER_ERROR_TAG),
        DEVICE_MESSAGE_DOWNLOAD_FAILED("Device message download failed", FailureCode.SERVER_ERROR_TAG),
        DOWNLOAD_QUEUE_BROWSE_FAILED("Download queue browse failed", FailureCode.SERVER_ERROR_TAG),
        EMPTY_SERVER_RESPONSE("Empty server response", FailureCode.SERVER_ERROR_TAG),
        FIT_FILE_CONTENT_NOT_FOUND("FIT file content not found", FailureCode.SERVER_ERROR_TAG),
        INVALID_MESSAGE_DOWNLOAD_RESPONSE("Invalid message download response", FailureCode.SERVER_ERROR_TAG),
        INVALID_SERVER_ENDPOINT("Invalid server endpoint", FailureCode.SERVER_ERROR_TAG),
        INVALID_SOFTWARE_UPDATE_FILE_URL("Invalid software update file URL", FailureCode.SERVER_ERROR_TAG),
        INVALID_USER_CREDENTIAL("Invalid user credential", FailureCode.SERVER_ERROR_TAG),
        JSON_EXCEPTION("JSON exception", FailureCode.SERVER_ERROR_TAG),
        NO_RESPONSE_ON_UPLOAD_CONFIG("No response on upload configuration", FailureCode.SERVER_ERROR_TAG),
        OMT_EXCEPTION_MESSAGE("OMT exception message", FailureCode.SERVER_ERROR_TAG),
        SERVER_ENDPOINTS_NOT_FOUND("Server endpoints not found", FailureCode.SERVER_ERROR_TAG),
        SERVER_FAILURE_RESPONSE_RECEIVED("Server failure response received", FailureCode.SERVER_ERROR_TAG),
        SERVER_PROCESS_TIMEOUT("Server process timeout", FailureCode.SERVER_ERROR_TAG),
        SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED("Software update file download failed", FailureCode.SERVER_ERROR_TAG),
        UNEXPECTED_SERVER_RESPONSE("Unexpected server response", FailureCode.SERVER_ERROR_TAG);

        public static final String SERVER_ERROR_TAG = "SERVER_ERROR";
        static final String DEVICE_ERROR_TAG = "DEVICE_ERROR";
        static final String GENERAL_ERROR_TAG = "GENERAL_ERROR";

        private final String description;
        private final String tag;
        /** Detail of the last failure recorded on this code (for example by the endpoint cache). */
        private volatile String message;

        FailureCode(String description, String tag) {
            this.description = description;
            this.tag = tag;
        }

        /**
         * Number of the code as sent with a parcelled result (its position in this list).
         */
        public int getCode() {
            return ordinal();
        }

        @NonNull
        public static String tagOf(@NonNull FailureCode code) {
            return code.tag;
        }

        @NonNull
        public static String getDescription(@NonNull FailureCode code) {
            return code.description;
        }

        /**
         * The code with that name, or the fallback when the name is null or names no code.
         */
        public static FailureCode fromName(@Nullable String name, FailureCode fallback) {
            if (name != null) {
                for (FailureCode code : values()) {
                    if (code.name().equals(name)) {
                        return code;
                    }
                }
            }
            return fallback;
        }

        @Nullable
        public String getMessage() {
            return message;
        }

        public void setMessage(@Nullable String message) {
            this.message = message;
        }
    }

    /**
     * Acknowledgement sent to the server for a downloaded device message.
     */
    public enum AckStatus {
        RECEIVED("RECEIVED"),
        ERROR("ERROR");

        private final String value;

        AckStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Why a sync request was refused before it started.
     */
    public enum SyncRequestStatus {
        DENIED_SYNC_CURRENTLY_IN_PROGRESS,
        DENIED_INVALID_USER_CREDENTIAL,
        DENIED_DEVICE_NOT_CONNECTED,
        DENIED_DEVICE_HANDSHAKE_NOT_COMPLETED,
        DENIED_NO_INTERNET_CONNECTIVITY,
        DENIED_APP_WILL_HANDLE_SYNC
    }

    /**
     * Failure reported by the device for one file transfer.
     */
    public enum DeviceFileFailure {
        DEFAULT_FAILURE,
        FILE_NOT_FOUND,
        CAN_NOT_READ_FROM_FILE,
        REMOTE_DEVICE_CAN_NOT_WRITE_TO_FILE,
        REMOTE_DEVICE_NOT_ENOUGH_SPACE,
        REMOTE_DEVICE_NOT_ENOUGH_SPACE_FOR_FILE_TYPE,
        REMOTE_DEVICE_NO_SLOTS_FOR_FILE_TYPE,
        REMOTE_DEVICE_CRC_ERROR,
        REMOTE_DEVICE_ABORT_FILE_TRANSFER,
        REMOTE_DEVICE_NOT_READY,
        REMOTE_DEVICE_INVALID_REQUEST
    }

    /**
     * When the UI shows the progress of a sync to the user.
     */
    public enum ProgressVisibility {
        INVISIBLE(0),
        ALWAYS_SHOW_PROGRESS(1),
        SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND(2);

        private final int code;

        ProgressVisibility(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * The visibility with that name, or the fallback when the name is null or names none.
         */
        public static ProgressVisibility fromName(@Nullable String name, ProgressVisibility fallback) {
            if (name != null) {
                for (ProgressVisibility visibility : values()) {
                    if (visibility.name().equals(name)) {
                        return visibility;
                    }
                }
            }
            return fallback;
        }
    }
}
