/*
 * Fetches a device message's content from the server and writes it to a local file, reporting to a
 * DeviceMessageDownloadListener. downloadFile picks the server call by whether metaExtra converts
 * to a URL or is a path, then waits on a SyncRequest. It maps the status code and response type to
 * an UploadException with a SyncCodes failure code, and writes accepted bytes through
 * DownloadHelper. Success is reported only through onTransferFile, while any exception inside the
 * try ends in onTransferDone with a failure code.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.android.lib.connectdevicesync.SyncCodes;

import java.io.File;
import java.nio.charset.StandardCharsets;

class DeviceMessageDownloader {
    private static final String TAG = "SYNC#FitDownloadStrategy";
    private final org.slf4j.Logger logger = LogbackLoggerFactory.findLogger(TAG);
    private final DownloadHelper pathHelper = new DownloadHelper("SYNC#");

    public void downloadFile(DeviceMessageDto deviceMessageDto, File file, DeviceMessageDownloadListener downloadListener, Context context) {
        byte[] bytes;
        long deviceId = deviceMessageDto.getDeviceId();
        long messageIdOrDefault = deviceMessageDto.getMessageIdOrDefault();
        try {
            // Empty anonymous SyncRequest passed to the server delegate; awaitResponse below waits
            // on it before any result is read.
            SyncRequest downloadResult = new SyncRequest("FitDownloadStrategy") {};
            String httpsUrl = DownloadHelper.toHttps(deviceMessageDto.getMetaExtra()).trim();
            // A value whose converted form starts with http goes to onMessageFailed as a full URL;
            // anything else goes to onMessageRetried as a server path.
            if (httpsUrl.startsWith("http")) {
                SyncInitializer.getServerDelegate().onMessageFailed(deviceId, httpsUrl, downloadResult);
            } else {
                StringBuilder sb = new StringBuilder();
                // Prefixes a slash when the converted value lacks one. The appended text is the
                // trimmed raw metaExtra.
                if (!httpsUrl.startsWith("/")) {
                    sb.append("/");
                }
                sb.append(deviceMessageDto.getMetaExtra().trim());
                SyncInitializer.getServerDelegate().onMessageRetried(deviceId, sb.toString(), downloadResult);
            }
            downloadResult.awaitResponse();
            if (downloadResult.hasError()) {
                int responseCode = downloadResult.getResponseCode();
                // A -1 code gets the request error's message appended. When extractErrorMessage
                // returns empty, trim drops the trailing space.
                if (responseCode == -1) {
                    throw new UploadException(SyncCodes.FailureCode.DEFAULT, ("Unable to make server request. " + extractErrorMessage(downloadResult)).trim());
                } else if (responseCode == 204 || responseCode == 404) {
                    throw new UploadException(SyncCodes.FailureCode.CONTENT_DOES_NOT_EXIST, "No content found at " + httpsUrl);
                } else {
                    throw new UploadException(SyncCodes.FailureCode.UNEXPECTED_SERVER_RESPONSE, "Unexpected server response (" + downloadResult.getResponseCode() + ").");
                }
            } else if (downloadResult.getResponseCode() == 204 || downloadResult.getResponseCode() == 404) {
                throw new UploadException(SyncCodes.FailureCode.CONTENT_DOES_NOT_EXIST, "No content found at " + httpsUrl);
            } else {
                Object responseData = downloadResult.getData();
                if (responseData != null) {
                    if (responseData instanceof String) {
                        String responseText = (String) responseData;
                        // Text bodies are accepted only when metaUrl equals JSON (ignoring case)
                        // or the data type is ULFConfig, and are then stored as UTF-8. Any other
                        // text is treated as a server error and becomes the exception message.
                        if (deviceMessageDto.getMetaUrl().equalsIgnoreCase("JSON") || "ULFConfig".equals(deviceMessageDto.getDeviceXmlDataType())) {
                            bytes = responseText.getBytes(StandardCharsets.UTF_8);
                        } else {
                            throw new UploadException(SyncCodes.FailureCode.UNEXPECTED_SERVER_RESPONSE, responseText);
                        }
                    } else if (responseData instanceof byte[]) {
                        bytes = (byte[]) responseData;
                    } else {
                        throw new UploadException(SyncCodes.FailureCode.UNEXPECTED_SERVER_RESPONSE, "Unexpected response data type");
                    }
                    if (bytes != null) {
                        String absolutePath = file.getAbsolutePath();
                        this.logger.debug("Downloading file content for deviceId=" + deviceId + " from deviceMessageId=" + messageIdOrDefault + " to " + absolutePath);
                        this.pathHelper.writeBytes(bytes, file, context);
                        if (downloadListener != null) {
                            // Reports the file's parent directory, its name and the written
                            // length, with no checksum.
                            downloadListener.onTransferFile(messageIdOrDefault, file.getParent(), file.getName(), file.length(), null);
                        }
                    }
                } else {
                    throw new UploadException(SyncCodes.FailureCode.EMPTY_SERVER_RESPONSE, "null response");
                }
            }
        } catch (Exception exception) {
            // Every exception from the try block lands here, including the UploadExceptions thrown
            // above. The composed message is logged and also passed as the listener's string
            // argument.
            String errorMessage = "Unable to download file content" + " for messageName=" + deviceMessageDto.getMetaName() + " for messageId=" + deviceMessageDto.getMessageIdOrDefault() + " for deviceId=" + deviceId + ". " + exception.getMessage();
            this.logger.error(errorMessage, exception);
            if (downloadListener != null) {
                // An UploadException keeps its own failure code; any other exception maps to
                // DEVICE_MESSAGE_DOWNLOAD_FAILED.
                downloadListener.onTransferDone(messageIdOrDefault, exception instanceof UploadException ? ((UploadException) exception).failureCode : SyncCodes.FailureCode.DEVICE_MESSAGE_DOWNLOAD_FAILED, errorMessage, exception);
            }
        }
    }

    /**
     * Returns the request error's message, or an empty string when there is none or reading it
     * throws ClassCastException, so the result is never null.
     */
    @androidx.annotation.NonNull
    private String extractErrorMessage(@androidx.annotation.NonNull SyncRequest httpResult) {
        try {
            Exception error = httpResult.getError();
            return (error == null || error.getMessage() == null) ? "" : error.getMessage();
        } catch (ClassCastException unused) {
            return "";
        }
    }
}
