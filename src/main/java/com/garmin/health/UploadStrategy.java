/*
 * Provides the shared steps for sending a locally staged file to a server and interpreting the
 * reply, leaving uploadFile and the staging directory name to subclasses. Helpers check login
 * state and arguments, read the file into memory, and hand bytes, headers and an UploadResult to
 * the server delegate from SyncInitializer. handleUploadResponse takes such a result, polls while
 * the server answers 202, and turns the final HTTP code into a return, a logged skip or an
 * UploadException. The context field is never assigned here, so a subclass must set it before
 * clearStagingDirectory or uploadFileBytes run.
 */
package com.garmin.health;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.FileUploadSync;
import com.garmin.android.lib.connectdevicesync.SyncCodes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public abstract class UploadStrategy {
    protected static final int UPLOAD_TIMEOUT_MS = 25000;
    protected final LogSupport.Logger logger;
    /**
     * Zero until uploadFileBytes first runs; afterwards, the wall-clock milliseconds at which the
     * latest upload was handed to the delegate.
     */
    protected long lastUploadTime = 0L;
    protected Context context;

    public UploadStrategy(@NonNull String tag) {
        // Each subclass's tag is prefixed with SYNC# to name its logger.
        this.logger = LogSupport.getLogger("SYNC#" + tag);
    }

    /**
     * Implemented by subclasses; uploadItem forwards to it with the type, sub type and last-file
     * flag taken from a FileItem.
     */
    public abstract UploadResult uploadFile(long remoteDeviceId, @Nullable File file, @Nullable String endpoint, byte fileDataType, byte fileDataSubType, boolean lastFile) throws UploadException;

    @Nullable
    public abstract String getStagingSubdir();

    public void clearStagingDirectory() {
        String subdir = this.getStagingSubdir();
        // A null or empty subdirectory name leaves everything in place. Otherwise the entries
        // directly inside the subdirectory of the app files directory are deleted, and the
        // subdirectory itself is kept.
        if (!TextUtils.isEmpty(subdir)) {
            File stagingDir = new File(this.context.getFilesDir(), subdir);
            if (stagingDir.exists()) {
                for (String stagedFile : stagingDir.list()) {
                    (new File(stagingDir, stagedFile)).delete();
                }
            }

        }
    }

    public void checkCredentials() throws UploadException {
        // Fails with INVALID_USER_CREDENTIAL when the data callback reports no logged-in user;
        // returns silently otherwise.
        if (!SyncInitializer.getDataCallback().isLoggedIn()) {
            String message = UploadManager.UploadErrorMessage.INVALID_USER_CREDENTIAL.getMessage();
            this.logger.debug(message);
            throw new UploadException(SyncCodes.FailureCode.INVALID_USER_CREDENTIAL, message);
        }
    }

    public UploadResult uploadItem(long remoteDeviceId, @Nullable File file, @Nullable String endpoint, @NonNull FileItem item) throws UploadException {
        return this.uploadFile(remoteDeviceId, file, endpoint, item.fileDataType, item.fileDataSubType, item.lastFile);
    }

    public void validateUploadArgs(@Nullable File file, @Nullable String url) throws UploadException {
        // The file is checked before the URL, so when both are bad only the file error is
        // reported. A null file, a missing path and a directory all fail here; the message names
        // the file, or the text null.
        if (file == null || !file.isFile()) {
            String message = file != null ? file.getName() : "null";
            message = String.format(UploadManager.UploadErrorMessage.INVALID_INPUT_FILE.getMessage(), message);
            this.logger.debug(message);
            throw new UploadException(SyncCodes.FailureCode.TEMP_FILE_READ_FAILED, message);
        } else if (TextUtils.isEmpty(url)) {
            String message = String.format(UploadManager.UploadErrorMessage.INVALID_SERVER_ENDPOINT.getMessage(), url);
            this.logger.debug(message);
            throw new UploadException(SyncCodes.FailureCode.INVALID_SERVER_ENDPOINT, message);
        }
    }

    /**
     * The array is sized from file.length() before reading. A read error is logged and thrown as
     * TEMP_FILE_READ_FAILED, so no unread array is uploaded.
     */
    public byte[] readFileBytes(File file) throws UploadException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            in.read(bytes, 0, (int) file.length());
        } catch (IOException readError) {
            String message = "Error reading file " + file.getAbsolutePath();
            this.logger.error(message);
            throw new UploadException(SyncCodes.FailureCode.TEMP_FILE_READ_FAILED, message);
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored, so the bytes already read are still returned.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        return bytes;
    }

    public UploadResult uploadFileBytes(File file, String serverUrl, byte fileType, byte fileSubType, boolean lastFile, long deviceId, @Nullable byte[] fileBytes) throws UploadException {
        // Callers that already hold the bytes pass them in and skip the disk read; the file is
        // then used only for its name and path.
        if (fileBytes == null) {
            fileBytes = this.readFileBytes(file);
        }

        // The header list is extended in place with a lastFile=true pair only when lastFile is
        // set.
        List headers = UserAgentHeaders.getHeaders();
        if (lastFile) {
            headers.add(new kotlin.Pair<>("lastFile", "true"));
        }

        boolean isSentinelFile = UploadEndpointConfig.getInstance(this.context).isSentinelPair(fileType, fileSubType);
        // This is recorded before the delegate is called, so it marks when the upload started, not
        // when it ended.
        this.lastUploadTime = System.currentTimeMillis();
        this.logger.info("uploadFile: Uploading to " + serverUrl + " from " + file.getAbsolutePath());
        // The result is created and given the endpoint before the delegate gets it; the same
        // object is returned, so the caller reads whatever the delegate records in it.
        UploadResult uploadResult = new UploadResult(serverUrl, fileType, fileSubType);
        uploadResult.logEndpoint(serverUrl);
        SyncInitializer.getServerDelegate().onMessageReceived(deviceId, file.getName(), fileBytes, fileType, fileSubType, serverUrl, headers, isSentinelFile, uploadResult);
        return uploadResult;
    }

    /**
     * The returned result is the last status response whenever polling happened, so it is not
     * necessarily the object passed in.
     */
    public UploadResult handleUploadResponse(UploadResult uploadResult, long uploadStartTime, String fileName, long remoteDeviceId) throws UploadException {
        boolean checkStatusAttempted = false;
        String checkStatusUrl = null;
        String fileNameDesc = this.describeFileName(fileName);

        // 202 means the server is still processing; poll the status URL until done or timed out.
        while (uploadResult.getResponseCode() == 202) {
            // Example: with uploadStartTime 1000, 202 answers are polled until a check at or after
            // 26000 throws ServerTimeoutException. The deadline is tested only at the top of each
            // pass, so a sleep that began before it runs to completion first.
            if (System.currentTimeMillis() >= uploadStartTime + 25000L) {
                String statusResponse1 = String.format(UploadManager.UploadErrorMessage.SERVER_PROCESS_TOO_LONG.getMessage(), fileNameDesc);
                this.logger.warn(statusResponse1.toString());
                throw new ServerTimeoutException(statusResponse1);
            }

            // The delay before the next check comes from the 202 result itself, and the status URL
            // comes from its Location header.
            long checkStatusTime = uploadResult.getRetryDelayMillis();
            checkStatusUrl = uploadResult.getLocationHeader();
            if (checkStatusUrl != null) {
                try {
                    this.logger.debug(String.format(UploadManager.UploadErrorMessage.STATUS_CHECK_NEEDED.getMessage(), fileName, checkStatusUrl, checkStatusTime));
                    Thread.sleep(checkStatusTime);
                    this.logger.debug("Checking the upload status of " + fileName);
                } catch (InterruptedException interrupted) {
                    // Interrupt status is restored before the interruption becomes a
                    // ServerTimeoutException, so callers further up still see the thread as
                    // interrupted.
                    Thread.currentThread().interrupt();
                    String interruptedMessage = "Upload status check interrupted for " + fileNameDesc;
                    this.logger.warn(interruptedMessage);
                    throw new ServerTimeoutException(interruptedMessage);
                }
                // The status check gets a fresh result carrying the request log so far. It
                // replaces uploadResult, so the loop tests the new HTTP status.
                UploadResult statusResponse = new UploadResult(uploadResult);
                statusResponse.appendLog(uploadResult.getLog());
                statusResponse.logEndpoint(checkStatusUrl);
                SyncInitializer.getServerDelegate().onMessageAcked(remoteDeviceId, checkStatusUrl, statusResponse);
                statusResponse.awaitResponse();
                uploadResult = statusResponse;
            }
            checkStatusAttempted = true;
        }

        String response201;
        // Each final code maps to one outcome. 200 and 201 succeed. 204, 400, 406, 409, 412, 413,
        // 415 and 419 are logged and returned, as is a 5xx under the condition below. Anything
        // else throws SERVER_FAILURE_RESPONSE_RECEIVED.
        if (uploadResult.getResponseCode() == 200) {
            this.logger.debug("File (" + fileName + ") was uploaded successfully!");
        } else if (uploadResult.getResponseCode() == 201) {
            response201 = uploadResult.getBody();
            this.logger.verbose("201 response body=" + response201);
            // A 201 can still carry a failure: if the body holds a failure message for code 408,
            // the upload is thrown as a server timeout.
            String resp201 = GcResponseUtil.getFailureMessage(response201, 408);
            if (resp201 != null) {
                String message = String.format(UploadManager.UploadErrorMessage.SERVER_PROCESS_TIMEOUT.getMessage(), fileName, 408, resp201);
                this.logger.warn(message);
                throw new ServerTimeoutException(message);
            }

            this.logger.debug("File (" + fileName + ") was uploaded successfully!");
        } else if (uploadResult.getResponseCode() == 204) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.FILE_SKIPPED_EMPTY.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 400) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.UNABLE_TO_PROCESS_FILE.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 409) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.FILE_SKIPPED_PREVIOUSLY_UPLOADED.getMessage(), fileName, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 406) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.FILE_UPLOADED_WITH_CAVEAT.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 412) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.UNABLE_TO_PROCESS_FILE.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 413) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.FILE_UPLOADED_WITH_CAVEAT.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 415) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.FILE_UPLOADED_WITH_CAVEAT.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (uploadResult.getResponseCode() == 419) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.FILE_UPLOADED_WITH_CAVEAT.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else if (checkStatusAttempted && uploadResult.getResponseCode() >= 500 && uploadResult.fileDataSubType == HealthFileType.ACTIVITY.getCode()) {
            this.logger.debug(String.format(UploadManager.UploadErrorMessage.UNABLE_TO_PROCESS_FILE.getMessage(), fileNameDesc, uploadResult.getResponseCode()));
        } else {
            // The logged message uses the expanded file description, while the thrown message
            // names the endpoint instead.
            response201 = String.format(UploadManager.UploadErrorMessage.GC_EXCEPTION.getMessage(), fileNameDesc, uploadResult.getResponseCode(), uploadResult.getError());
            this.logger.error(response201);
            String endpoint = String.format(UploadManager.UploadErrorMessage.GC_EXCEPTION.getMessage(), uploadResult.getEndpoint(), uploadResult.getResponseCode(), uploadResult.getError());
            throw new UploadException(SyncCodes.FailureCode.SERVER_FAILURE_RESPONSE_RECEIVED, endpoint);
        }

        // Any code that got this far and is 300 or above, such as 409, is flagged as non-fatal
        // rather than thrown.
        if (uploadResult.getResponseCode() >= 300) {
            this.logger.warn("******************** SYNC NON-FATAL FAILURE: Upload: GC HTTP Code " + uploadResult.getResponseCode());
        }

        return uploadResult;
    }

    /**
     * Always throws, and deletes the local file first for both network and server failures. A
     * network failure needs both a non-null error and a response whose isAuthFailure()
     * (its exception is a NoNetworkException) is true.
     */
    public void throwUploadFailure(File file, UploadResult uploadResult) throws UploadException {
        SyncCodes.FailureCode failureCode = SyncCodes.FailureCode.SERVER_FAILURE_RESPONSE_RECEIVED;
        String message = String.format(UploadManager.UploadErrorMessage.GC_EXCEPTION.getMessage(), this.describeFileName(file.getName()), uploadResult.getResponseCode(), uploadResult.getError());
        if (uploadResult.getError() != null && uploadResult.response != null && uploadResult.response.isAuthFailure()) {
            failureCode = SyncCodes.FailureCode.NO_NETWORK_CONNECTIVITY;
            message = UploadManager.UploadErrorMessage.NO_NETWORK_CONNECTIVITY.getMessage();
        }

        this.logger.error(message);
        // For server failures, the thrown text replaces the file description with the endpoint; a
        // network failure throws the same fixed message it logged.
        String displayMessage = failureCode == SyncCodes.FailureCode.SERVER_FAILURE_RESPONSE_RECEIVED ? String.format(UploadManager.UploadErrorMessage.GC_EXCEPTION.getMessage(), uploadResult.getEndpoint(), uploadResult.getResponseCode(), uploadResult.getError()) : message;
        // The file is removed before the throw, so the local copy is gone by the time the caller
        // handles the exception.
        this.deleteLocalFile(file);
        throw new UploadException(failureCode, displayMessage);
    }

    // Expands names of the form prefix_index_TTSS.ext, where TT and SS are hex data type and sub type.
    public String describeFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        } else {
            try {
                // Example: in log_12_0304.fit the first underscore is at 3, so start is 4. The
                // next underscore is at 6, giving index 12, and start moves to 7. The dot is at
                // 11, so the type string is 0304, which splits into hex 03 and 04 for the two name
                // lookups.
                int start = fileName.indexOf("_") + 1;
                // indexOf returns -1 when there is no underscore, which makes start 0 and fails
                // this test; an underscore as the last character fails it too.
                if (start > 0 && start < fileName.length()) {
                    int end = fileName.indexOf("_", start);
                    if (end > 0 && end < fileName.length()) {
                        String fileIndex = fileName.substring(start, end);
                        start = end + 1;
                        int dotIndex = fileName.indexOf(".", start);
                        if (dotIndex > 0) {
                            String typeString = fileName.substring(start, dotIndex);
                            if (typeString.length() == 4) {
                                String pt1 = typeString.substring(0, 2);
                                String pt2 = typeString.substring(2, 4);
                                return String.format("fileIdx:%s, type:%s-%s, %s", new Object[]{fileIndex, FileDataTypes.getFileDataTypeName((byte) Integer.parseInt(pt1, 16)), FileUploadSync.fileTypeName(Integer.parseInt(pt2, 16)), fileName});
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            // Every shape mismatch, and any exception such as a non-hex type string, ends here
            // with the name unchanged.
            return fileName;
        }
    }

    public void deleteLocalFile(File file) {
        // A null file is skipped without logging; otherwise the outcome is logged as deleted,
        // failed or already absent.
        if (file != null) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append("Deleting ").append(file.getAbsolutePath()).append(" from Android device: ");
            if (file.exists()) {
                boolean deleted = file.delete();
                messageBuilder.append(deleted ? "successful." : "failed -- uh oh!");
            } else {
                messageBuilder.append("successful - already gone.");
            }

            this.logger.debug(messageBuilder.toString());
        }

    }
}
