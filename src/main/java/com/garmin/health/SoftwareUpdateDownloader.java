/*
 * Fetches the software update file a device message points to into a local file, or reuses a local
 * copy whose length matches an expected size. downloadSoftwareUpdate joins a server URL from two
 * message fields, downloads or reuses the file, and reports to an optional listener:
 * onTransferFile on success, or onTransferDone with a FailureCode when an exception is caught,
 * rather than throwing it. download and downloadFile instead return a DownloadedFile snapshot and
 * let ErrorDetailsException propagate. hasValidPath checks that the same URL can be built and is
 * reachable. The instance holds only a DownloadHelper and a logger.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.SyncCodes.FailureCode;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

class SoftwareUpdateDownloader {

    private final static String LOG_TAG = "SYNC#SwDownloadStrategy";
    private final DownloadHelper pathResolver = new DownloadHelper("SYNC#");
    private final LogSupport.Logger logger = LogSupport.getLogger(LOG_TAG);

    public boolean hasValidPath(@NonNull DeviceMessageDto message) {
        if (message == null) {
            throw new IllegalArgumentException("Message is null");
        }

        // Each field is used only when its has-check passes, and it is trimmed; otherwise null
        // goes to joinUrl.
        final String serverPath = message.hasDisplayName() ? message.getDisplayName().trim() : null;
        final String serverFileName = message.hasMetaDataValue() ? message.getMetaCategory().trim() : null;
        final String serverUrl = pathResolver.joinUrl(serverPath, serverFileName);

        if (!TextUtils.isEmpty(serverUrl)){
            return pathResolver.isUrlAvailable(serverUrl);
        }

        return false;
    }

    public void downloadSoftwareUpdate(@NonNull final DeviceMessageDto message,
                                       @NonNull final File destinationFile,
                                       @Nullable final DeviceMessageDownloadListener listener,
                                       @NonNull final Context context) {
        if (message == null) {
            throw new IllegalArgumentException("Message is null");
        }
        if (destinationFile == null) {
            throw new IllegalArgumentException("Destination file is null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        // Read before the try so both catch blocks can log and report them.
        final long deviceId = message.getDeviceId();
        final long messageId = message.getMessageIdOrDefault();

        try {
            final String serverPath = message.hasDisplayName() ? message.getDisplayName().trim() : null;
            final String serverFileName = message.hasMetaDataValue() ? message.getMetaCategory().trim() : null;
            String url = pathResolver.joinUrl(serverPath, serverFileName);

            // A null URL throws IllegalArgumentException, which the generic catch below reports as
            // DEVICE_MESSAGE_DOWNLOAD_FAILED. An empty URL is not rejected here, unlike in
            // hasValidPath.
            if (url == null) {
                final String errorMessage = new StringBuilder()
                        .append("Invalid server path [")
                        .append(serverPath)
                        .append("] or filename in server [")
                        .append(serverFileName)
                        .append("]")
                        .toString();
                throw new IllegalArgumentException(errorMessage);
            }

            final String deviceFolder = message.hasDeviceName() ? message.getMetaLabel().trim() : null;
            final String deviceFileName = message.hasMetaDataText() ? message.getMetaVersion().trim() : null;
            // Joined from device-side fields and passed only to onTransferFile, as its last
            // argument.
            final String filePath = pathResolver.joinUrl(deviceFolder, deviceFileName);

            // Reuses a local copy when its length equals the message id value, for example 2048
            // and a 2048-byte file. An empty file is always downloaded again.
            final boolean isDownloaded =
                    destinationFile.exists()
                            && destinationFile.length() > 0
                            && message.getMessageIdValue() == destinationFile.length();

            final StringBuilder logMessage = new StringBuilder();
            if (!isDownloaded) {
                logMessage.append("Downloading Software Update")
                        .append(" for deviceId=").append(deviceId)
                        .append(" from ").append(url)
                        .append(" to ").append(destinationFile.getAbsolutePath());
                logger.info(logMessage.toString());

                // Passes the readiness of SyncInitializer's data callback as the last argument,
                // where downloadFile passes !isAppVisible.
                pathResolver.downloadFile(url, destinationFile, context,
                        SyncInitializer.getDataCallback().isReady());

            } else {
                logMessage.append("Loading Software Update")
                        .append(" for deviceId=").append(deviceId)
                        .append(" from ").append(destinationFile.getAbsolutePath());
                logger.info(logMessage.toString());
            }

            // Reports the file's parent, name and length as they stand after the download or
            // reuse.
            if (listener != null) {
                listener.onTransferFile(messageId,
                        destinationFile.getParent(),
                        destinationFile.getName(),
                        destinationFile.length(),
                        filePath);
            }
        } catch (ErrorDetailsException e) {
            // ErrorDetailsException carries a download error type, which mapFailure turns into a
            // FailureCode for the listener.
            final StringBuilder logMessage = new StringBuilder()
                    .append("Unable to download Software Update")
                    .append(" for deviceId=").append(deviceId)
                    .append(". ").append(e.getMessage());
            logger.error(logMessage.toString(), e);

            if (listener != null) {
                listener.onTransferDone(messageId, mapFailure(e.getFailure()), logMessage.toString(), e);
            }

        } catch (Exception e) {
            // Any other exception, including the invalid-URL case above, is reported with
            // DEVICE_MESSAGE_DOWNLOAD_FAILED. Without a listener, the failure is only logged.
            final StringBuilder logMessage = new StringBuilder()
                    .append("Unable to download Software Update")
                    .append(" for deviceId=").append(deviceId)
                    .append(". ").append(e.getMessage());
            logger.error(logMessage.toString(), e);

            if (listener != null) {
                listener.onTransferDone(messageId, FailureCode.DEVICE_MESSAGE_DOWNLOAD_FAILED, logMessage.toString(), e);
            }
        }
    }

    /**
     * Maps each error type to the FailureCode of the same name. Types not listed give DEFAULT, and
     * a null type throws NullPointerException at the switch.
     */
    private static FailureCode mapFailure(DownloadErrorType downloadErrorType) {
        switch (downloadErrorType) {
            case DEVICE_MESSAGE_DOWNLOAD_FAILED:
                return FailureCode.DEVICE_MESSAGE_DOWNLOAD_FAILED;
            case INVALID_MESSAGE_DOWNLOAD_RESPONSE:
                return FailureCode.INVALID_MESSAGE_DOWNLOAD_RESPONSE;
            case FIT_FILE_CONTENT_NOT_FOUND:
                return FailureCode.FIT_FILE_CONTENT_NOT_FOUND;
            case INVALID_SOFTWARE_UPDATE_FILE_URL:
                return FailureCode.INVALID_SOFTWARE_UPDATE_FILE_URL;
            case SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED:
                return FailureCode.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED;
            case CONTENT_DOES_NOT_EXIST:
                return FailureCode.CONTENT_DOES_NOT_EXIST;
            case TEMP_FILE_WRITE_FAILED:
                return FailureCode.TEMP_FILE_WRITE_FAILED;
            case NO_NETWORK_CONNECTIVITY:
                return FailureCode.NO_NETWORK_CONNECTIVITY;
            case UNEXPECTED_SERVER_RESPONSE:
                return FailureCode.UNEXPECTED_SERVER_RESPONSE;
            case EMPTY_SERVER_RESPONSE:
                return FailureCode.EMPTY_SERVER_RESPONSE;
            default:
                return FailureCode.DEFAULT;
        }
    }

    public SoftwareUpdateDownloader() {}

    /**
     * Where a downloaded (or reused) file lies and how many bytes it holds.
     */
    public static final class DownloadedFile {
        /**
         * Null when the file has no parent directory, as File.getParent returns.
         */
        @Nullable
        public final String directory;
        @NonNull
        public final String name;
        public final long size;

        /**
         * Values are read once here, so later changes to the file are not reflected; a missing
         * file gives size 0.
         */
        DownloadedFile(@NonNull File file) {
            this.directory = file.getParent();
            this.name = file.getName();
            this.size = file.length();
        }
    }

    /**
     * Downloads the file a device message names (its display name holds the URL, as in
     * FirmwareDownloader) into destinationFile. A message gives no size, so it always downloads.
     */
    @NonNull
    public DownloadedFile download(@NonNull DeviceMessageDto message,
                                   @NonNull File destinationFile,
                                   @NonNull Context context,
                                   boolean isAppVisible) throws ErrorDetailsException {
        // Passes the display name untrimmed, unlike downloadSoftwareUpdate, which trims it before
        // joining.
        return downloadFile(message.getDeviceId(), message.getDisplayName(), 0, destinationFile, context, isAppVisible);
    }

    /**
     * Downloads url into destinationFile, or reuses a non-empty local copy of the announced size.
     * Errors of the download are thrown as ErrorDetailsException; a hidden app downloads in the
     * background.
     */
    @NonNull
    public DownloadedFile downloadFile(long deviceId,
                                       @Nullable String url,
                                       long fileSize,
                                       @NonNull File destinationFile,
                                       @NonNull Context context,
                                       boolean isAppVisible) throws ErrorDetailsException {
        // Example: fileSize 5000 with a 5000-byte file reuses that file. A fileSize of 0 never
        // matches, because an empty file fails the length check.
        final boolean isDownloaded =
                destinationFile.exists()
                        && destinationFile.length() > 0
                        && fileSize == destinationFile.length();
        if (!isDownloaded) {
            logger.info("Downloading Software Update for deviceId=" + deviceId + " from " + url
                    + " to " + destinationFile.getAbsolutePath());
            // A null URL is passed on as an empty string.
            pathResolver.downloadFile(url == null ? "" : url, destinationFile, context, !isAppVisible);
        } else {
            logger.info("Loading Software Update for deviceId=" + deviceId + " from "
                    + destinationFile.getAbsolutePath());
        }
        // Built from the file as it stands, whether just downloaded or reused.
        return new DownloadedFile(destinationFile);
    }
}
