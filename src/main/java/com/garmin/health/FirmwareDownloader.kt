package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.sync.omt.FirmwareUpdate
import java.io.File

/**
 * Download for different versions of firmware updates.
 *
 * @property deviceInfo the target device info
 */
internal open class FirmwareDownloader private constructor(
    val deviceInfo: DeviceInfo,
    val deviceMessage: DeviceMessageDto?,
    val firmwareUpdate: FirmwareUpdate?,
    metadata: FileMetadata,
    url: String,
    val logPrefix: String = "CFT#"
) : UrlDataSource(deviceInfo, metadata, url) {
    /**
     * Read from the registry on every access rather than captured at construction.
     */
    open val settings: DataSyncBase
        get() = DeviceSyncRegistry.getInstance().getSession()

    /**
     * Constructor to build downloader for messages
     */
    constructor(
        deviceInfo: ConnectedDeviceInfo,
        deviceMessageDto: DeviceMessageDto,
        metadata: FileMetadata,
        logPrefix: String
    ) : this(
        deviceInfo, deviceMessageDto, null,
        metadata, deviceMessageDto.displayName!!, logPrefix
    )

    /**
     * Constructor to build downloader for direct firmware download
     */
    constructor(
        deviceInfo: DeviceInfo,
        firmwareUpdate: FirmwareUpdate,
        metadata: FileMetadata
    ) : this(
        deviceInfo, null, firmwareUpdate,
        metadata, firmwareUpdate.remoteUrl.toString()
    )

    /**
     * Downloads, verifies identity and integrity of firmware updates from HTTP connection and
     * saves it to the specified file.
     *
     * @param file the local file to store the downloaded update
     * @throws HttpTransferError exceptions from the downloading operation
     */
    override suspend fun download(file: File) {
        try {
            val swDownloadStrategy = SoftwareUpdateDownloader()
            // Message downloads use download(). Otherwise the direct URL is used, with size 0 when
            // there is no firmwareUpdate.
            val dataToDownload = if (deviceMessage != null) {
                swDownloadStrategy.download(
                    deviceMessage,
                    file,
                    settings.getNonNullContext(),
                    settings.isAppVisible()
                )
            } else {
                swDownloadStrategy.downloadFile(
                    deviceInfo.unitId,
                    firmwareUpdate?.remoteUrl?.toString(),
                    firmwareUpdate?.fileSize ?: 0,
                    file,
                    settings.getNonNullContext(),
                    settings.isAppVisible()
                )
            }

            // A metadata size of 0 or less skips this check. For example, expecting 1000 bytes and
            // receiving 998 deletes the file and fails.
            if (metadata.totalSize > 0 && metadata.totalSize != dataToDownload.size) {
                file.delete()
                throw mismatchError(metadata, url, dataToDownload.size)
            }
            // Existence is checked at the directory and name the strategy reports, which need not
            // match file.
            val downloadedFile = File(dataToDownload.directory, dataToDownload.name)
            if (!downloadedFile.exists()) {
                throw HttpTransferError(
                    cause = null,
                    detailMessage = "SW File ${dataToDownload.name} does not exist",
                    url = url
                )
            }
            // According to the error text, a failed header check means HTML was saved instead of
            // the update. The file is deleted before throwing.
            if (!DownloadDataValidator.validateFileHeaderOf(file)) {
                file.delete()
                throw HttpTransferError(
                    cause = null,
                    detailMessage = "SW File ${dataToDownload.name} contents contain HTML instead of valid content",
                    url = url
                )
            }
        } catch (e: Exception) {
            // Every exception, including the HttpTransferErrors thrown above, passes through
            // wrapException.
            throw wrapException(e)
        }
    }

    /**
     * mismatchError only builds the error. The caller throws it.
     */
    companion object {

        /**
         * Creates expected HttpTransferError() for wrong size in firmware download
         * isolated in its own function for easy testing
         *
         * @return HttpTransferError
         */
        @VisibleForTesting
        internal fun mismatchError(metadata: FileMetadata, url: String, downloadedSize: Long) = HttpTransferError(
            IllegalStateException("mismatch between expected size ${metadata.totalSize} and downloaded size $downloadedSize"),
            "Failed SW doDownload mismatch between expected size",
            url = url
        )
    }
}
