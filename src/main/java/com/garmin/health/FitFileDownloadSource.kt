/*
 * Downloads one device message's file into the given File, using the core configuration's server
 * delegate. It then checks the result in order: a nonzero reported size, a file present and
 * non-empty at the response's fileDir/fileName, a FIT check when metaUrl is "FIT", and a header
 * check on the target file. Any failure from the download or the checks is rethrown through
 * wrapException. A null metaExtra makes construction throw.
 */
package com.garmin.health

import java.io.File

internal class FitFileDownloadSource(
    deviceInfo: DeviceInfo,
    private val deviceMessageDto: DeviceMessageDto,
    metadata: FileMetadata
) : UrlDataSource(deviceInfo, metadata, deviceMessageDto.metaExtra!!) {

    override suspend fun download(file: File) {
        // A non-null core of another type makes this cast throw ClassCastException. Only a null
        // core reaches the IllegalArgumentException.
        val config = DeviceSyncRegistry.getInstance().getCore() as ConnectTransferConfiguration?
        if (config == null) {
            throw IllegalArgumentException("Associated config must be ConnectTransferConfiguration or subclass")
        }

        val downloadResponse : DownloadResponse
        try {
            val fitDownloadStrategy = FitDownloadStrategy("GCFT#", config.serverDelegate)
            // The !! turns a null response into an exception, which the catch below wraps.
            downloadResponse = fitDownloadStrategy.downloadDeviceMessage(
                deviceMessageDto,
                file,
                config.getNonNullContext(),
                "Health-Sdk"
            )!!
        } catch (e: Exception) {
            throw wrapException(e)
        }

        try {
            // With a reported size of 0, a 2xx code means the content does not exist, and the code
            // is kept. Any other code, such as 404, gives a generic transfer error.
            if (downloadResponse.fileSize == 0L) {
                if (downloadResponse.httpCode in 200..299) {
                    throw ErrorDetailsException(
                        DownloadErrorType.CONTENT_DOES_NOT_EXIST,
                        "Successful (${downloadResponse.httpCode}) but empty response",
                        this.url,
                        downloadResponse.httpCode
                    )
                }
                throw HttpTransferError(
                    null,
                    "Failed GC doDownload with empty response size",
                    null,
                    this.url
                )
            }

            // These two checks use the path the response reports, not the file argument.
            if (!File(downloadResponse.fileDir, downloadResponse.fileName).exists()) {
                throw HttpTransferError(
                    null,
                    "GC File ${downloadResponse.fileName} does not exist",
                    null,
                    this.url
                )
            }
            if (File(downloadResponse.fileDir, downloadResponse.fileName).length() == 0L) {
                throw HttpTransferError(
                    null,
                    "GC File ${downloadResponse.fileName} does not contain data",
                    null,
                    this.url
                )
            }

            // The FIT content check runs only when metaUrl equals "FIT" exactly.
            if (deviceMessageDto.metaUrl == "FIT") {
                if (!DownloadDataValidator.validateFile(
                        downloadResponse.fileDir,
                        downloadResponse.fileName
                    )
                ) {
                    throw HttpTransferError(
                        null,
                        "FIT File ${downloadResponse.fileName} could not be validated",
                        null,
                        this.url
                    )
                }
            }

            // The header check runs for every download, on the file argument.
            if (!DownloadDataValidator.validateFileHeaderOf(file)) {
                throw HttpTransferError(
                    null,
                    "GC File ${downloadResponse.fileName} could not be validated",
                    null,
                    this.url
                )
            }
        } catch (e: Exception) {
            // The ErrorDetailsException and HttpTransferError thrown above also pass through
            // wrapException.
            throw wrapException(e)
        }
    }
}
