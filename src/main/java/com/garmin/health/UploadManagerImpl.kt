package com.garmin.health

import android.content.Context
import android.net.ConnectivityManager

internal class UploadManagerImpl(
    private val uploadConfigSettings: ConnectUploadAgent.UploadContext,
    private val config : () -> ConnectTransferConfiguration,
) : UploadManager {
    /**
     * Lazy, so config() is first called when the backend is first used, not at construction.
     */
    private val backend : UploadConfigurationLoader by lazy {
         UploadConfigurationLoader("GCFT#", uploadConfigSettings, config().context)
    }

    override suspend fun loadEndpoints(device: DeviceInfo, forceReloadOverride: Boolean): Collection<String>  {
        try {
            return backend.getUploadDataTypes(
                deviceUnitId = device.unitId, forceReloadOverride = forceReloadOverride
            ) ?: throw IllegalStateException("No data types found")
        } catch (e: Throwable) {
            // Any failure, including a null result, is reclassified: no network is checked first,
            // then sync service availability; otherwise the original error is rethrown.
            if (!isNetworkConnected()) {
                throw NoNetworkException()
            }
            if (!GcResponseUtil.checkSyncServiceStatus(uploadConfigSettings.environment2)) {
                throw FailureException(FailureReason.RESOURCE_UNAVAILABLE, "SYNC Service is not available")
            }
            throw e
        }
    }

    override fun clearCachedEndpoint(deviceUnitId: Long) {
        backend.clearCache(deviceUnitId = deviceUnitId)
    }

    override fun getCachedEndpoint(device: DeviceInfo, metadata: FileMetadata): String? {
        val (url, throwable) = backend.getCachedEndpoint(
            deviceUnitId = device.unitId, dataType = metadata.dataTypeKey
        )
        if (!url.isNullOrEmpty()) {
            return url
        }

        if (throwable != null) {
            ConnectUploadAgent.logger().log("No endpoint cached for ${device.unitId} ${metadata.dataTypeKey}: ${throwable.message}")
        }

        // Here url is null or empty; an empty string is returned as is, not turned into null.
        return url
    }

    override suspend fun startUpload(
        device: DeviceInfo,
        source: StatusSource,
        stream: ByteStream,
        fileName: String,
        headers: List<Pair<String, String>>
    ): DeviceResult {
        return config().serverDelegate.startFirmwareDownload(
            device.unitId,
            source.status.fileId.toString(),
            stream,
            fileName,
            headers,
            backend.isErrorShutdownReport(source.status.dataTypeKey),
            "Health-Sdk"
        )
    }

    override suspend fun cancelUpload(deviceUnitId: Long, guid: String): DeviceResult {
        return config().serverDelegate.verifyFirmware(deviceUnitId, guid, "Health-Sdk")
    }

    override fun isAvailable(): Boolean = GcResponseUtil.isServiceAvailable()

    override fun isNetworkConnected(): Boolean = with(config().context) {
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // False when the connectivity service is unavailable or there is no active network.
        cm?.activeNetworkInfo?.isConnected == true
    }
}
