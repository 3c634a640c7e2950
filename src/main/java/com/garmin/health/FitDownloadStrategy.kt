/*
 * Downloads the content behind a device message and writes it to a local file.
 * downloadDeviceMessage turns metaExtra into a request URL and picks one of two server-delegate
 * calls depending on whether that URL is absolute. It then sorts the result by status code,
 * attached exception and payload type into ErrorDetailsException cases. Accepted payloads become
 * bytes that DownloadHelper writes, and the returned DownloadResponse describes the written file.
 * Every failure is logged and leaves the method as an ErrorDetailsException.
 */
package com.garmin.health

import android.content.Context
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File

class FitDownloadStrategy(loggingPrefix: String, private val serverDelegate: FirmwareUpdateService) {
    /**
     * The logger name carries loggingPrefix in front, so a prefix of "A-" gives
     * "A-FitDownloadStrategy".
     */
    private val logTag = "${loggingPrefix}FitDownloadStrategy"
    private val logger: Logger = LoggerFactory.getLogger(logTag)
    private val fileWriter = DownloadHelper(loggingPrefix)

    /**
     * Downloads the content of the given device message into [destinationFile].
     * Absolute URLs and server-relative paths are requested through different server calls.
     */
    @Throws(ErrorDetailsException::class)
    suspend fun downloadDeviceMessage(
        deviceMessageType: DeviceMessageDto,
        destinationFile: File,
        appContext: Context,
        authToken: String?
    ): DownloadResponse {
        val deviceId = deviceMessageType.deviceId
        val deviceMessageId = deviceMessageType.messageIdOrDefault

        try {
            // A null from toHttps fails the assertion here, and the catch below turns that into
            // DEVICE_MESSAGE_DOWNLOAD_FAILED.
            val requestUrl = DownloadHelper.toHttps(deviceMessageType.metaExtra)!!.trim()
            // Any URL starting with "http", including "https", goes to activateFirmware. Anything
            // else is sent as a path built from the trimmed metaExtra, with "/" added in front
            // unless requestUrl already starts with one.
            val deviceResult = if (requestUrl.startsWith("http")) {
                serverDelegate.activateFirmware(deviceId,requestUrl,authToken)
            } else {
                serverDelegate.cancelFirmwareUpdate(deviceId,
                    if (requestUrl.startsWith("/")) deviceMessageType.metaExtra!!.trim() else "/${deviceMessageType.metaExtra!!.trim()}",
                    authToken)
            }
            // A null result fails this assertion, and the catch turns it into
            // DEVICE_MESSAGE_DOWNLOAD_FAILED.
            val responseCode = deviceResult!!.statusCode

            // 204 and 404 are checked before the result's exception, so they map to
            // CONTENT_DOES_NOT_EXIST even when an exception is attached.
            if ((responseCode == 204) || (responseCode == 404)) { // no content available for this message
                throw ErrorDetailsException(DownloadErrorType.CONTENT_DOES_NOT_EXIST, "No content found ($responseCode)", requestUrl, responseCode)
            }
            val error = deviceResult.exception
            if (error != null) {
                throw ErrorDetailsException(DownloadErrorType.UNEXPECTED_SERVER_RESPONSE, "Unexpected server response ($responseCode).", requestUrl, responseCode)
            }

            val data = deviceResult.getData()
            if (data == null) {
                throw ErrorDetailsException(DownloadErrorType.EMPTY_SERVER_RESPONSE, "null response", requestUrl, responseCode)
            }

            // A String payload is accepted only when metaUrl equals "JSON" in any letter case or
            // deviceXmlDataType is "ULFConfig". Otherwise the returned text itself becomes the
            // error message. A ByteArray passes through unchanged.
            val contentBytes = when (data) {
                is String -> {
                    if (deviceMessageType.metaUrl.equals("JSON",true) ||
                        (deviceMessageType.hasDeviceXmlDataType() && deviceMessageType.deviceXmlDataType!! == "ULFConfig")) {
                        // Kotlin's toByteArray encodes as UTF-8 by default.
                        data.toByteArray()
                    } else {
                        throw ErrorDetailsException(DownloadErrorType.UNEXPECTED_SERVER_RESPONSE, data, requestUrl, responseCode, )
                    }
                }
                is ByteArray -> { data }
                else -> { throw ErrorDetailsException(DownloadErrorType.UNEXPECTED_SERVER_RESPONSE, "Unexpected response data type", requestUrl, responseCode) }
            }
            logger.debug("Downloading file content for deviceId=$deviceId from deviceMessageId=$deviceMessageId to ${destinationFile.absolutePath}")
            fileWriter.writeBytes(contentBytes,destinationFile,appContext)
            // The size is read back from the file after writing. parent!! throws for a file with
            // no parent directory, which the catch reports as DEVICE_MESSAGE_DOWNLOAD_FAILED.
            return DownloadResponse(destinationFile.parent!!,
                destinationFile.name,
                destinationFile.length(),
                responseCode,
            )
        } catch (e: Exception) {
            (StringBuilder()).run {
                // The log text names the message summary, message id and device id, then appends
                // the caught exception's message.
                append("Unable to download file content")
                append(" for messageName=${deviceMessageType.metaSummary}")
                append(" for messageId=${deviceMessageType.messageIdOrDefault}")
                append(" for deviceId=$deviceId. ")
                append(e.message)
                logger.error(this.toString(),e)
                // An ErrorDetailsException is rethrown unchanged, keeping its error type and status
                // code. Any other exception is replaced, and only its message is kept in the new
                // text.
                if (e !is ErrorDetailsException) {
                    throw(ErrorDetailsException(DownloadErrorType.DEVICE_MESSAGE_DOWNLOAD_FAILED, this.toString()))
                } else {
                    throw(e)
                }
            }
        }
    }
}
