package com.garmin.health

import java.io.File

class FitFileDownloadSource(
    deviceInfo: DeviceInfo,
    private val deviceMessageDto: DeviceMessageDto,
    metadata: FileMetadata
) : UrlDataSource(deviceInfo, metadata, deviceMessageDto.metaExtra!!) {

    override suspend fun doDownload(file: File) {
        // A non-null core of another type throws ClassCastException here; only a null core reaches
        // the IllegalArgumentException below.
        val config = DeviceSyncRegistry.getCurrentInstance().core as ConnectTransferConfiguration?
        if (config == null) {
            throw IllegalArgumentException("Associated config must be ConnectTransferConfiguration or subclass")
        }

        val downloadResponse : DownloadResponse
        try {
            val fitDownloadStrategy = FitDownloadStrategy("GCFT#", config.serverDelegate)
            // A null response fails the !! and is wrapped by the catch like any other download
            // error.
            downloadResponse = fitDownloadStrategy.downloadDeviceMessage(
                deviceMessageDto,
                file,
                config.nonNullContext,
                "Health-Sdk"
            )!!
        } catch (e: Exception) {
            throw wrapException(e)
        }

        try {
            // A zero reported size is rejected before the file on disk is checked. A 2xx code
            // means the content does not exist; any other code is a transfer error.
            if (downloadResponse.size == 0L) {
                if (downloadResponse.code in 200..299) {
                    throw RequestException(
                        DownloadErrorType.CONTENT_DOES_NOT_EXIST,
                        "Successful (${downloadResponse.code}) but empty response",
                        this.url,
                        downloadResponse.code
                    )
                }
                throw HttpTransferError(
                    null,
                    "Failed GC doDownload with empty response size",
                    null,
                    this.url
                )
            }

            // The file on disk is checked on its own, whatever size the response reported.
            if (!File(downloadResponse.directory, downloadResponse.name).exists()) {
                throw HttpTransferError(
                    null,
                    "GC File ${downloadResponse.name} does not exist",
                    null,
                    this.url
                )
            }
            if (File(downloadResponse.directory, downloadResponse.name).length() == 0L) {
                throw HttpTransferError(
                    null,
                    "GC File ${downloadResponse.name} does not contain data",
                    null,
                    this.url
                )
            }

            // Full-file validation runs only for "FIT" messages. The header check below runs for
            // every download.
            if (deviceMessageDto.metaUrl == "FIT") {
                if (!DownloadDataValidator.validateFile(
                        downloadResponse.directory,
                        downloadResponse.name
                    )
                ) {
                    throw HttpTransferError(
                        null,
                        "FIT File ${downloadResponse.name} could not be validated",
                        null,
                        this.url
                    )
                }
            }

            // This checks the file passed in, not the directory and name from the response.
            if (!DownloadDataValidator.validateFileHeaderOf(file)) {
                throw HttpTransferError(
                    null,
                    "GC File ${downloadResponse.name} could not be validated",
                    null,
                    this.url
                )
            }
        } catch (e: Exception) {
            // The RequestException and HttpTransferError thrown above also pass through
            // wrapException.
            throw wrapException(e)
        }
    }
}
