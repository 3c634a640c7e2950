/*
 * Implements ConnectUploadManager by joining a lazily built UploadConfigurationLoader, which
 * supplies data types and cached endpoints for each device, with the configured server delegate,
 * which does uploads and status checks. The configuration is read through a function on each use,
 * so the context or delegate can change after construction. The loader keeps the context it first
 * got.
 */
package com.garmin.health

import android.content.Context
import android.net.ConnectivityManager

internal class UploadManagerImpl(
    private val uploadConfigSettings: UploadConfigurationLoader.UploadConfigCallback,
    private val config : () -> ConnectTransferConfiguration,
) : ConnectUploadManager {
    /**
     * Built on first use, with the context that config() returns at that moment.
     */
    private val backend : UploadConfigurationLoader by lazy {
         UploadConfigurationLoader("GCFT#", uploadConfigSettings, config().getNonNullContext())
    }

    override suspend fun loadDataTypes(device: DeviceInfo, forceReloadOverride: Boolean): Collection<String>  {
        try {
            return backend.getUploadDataTypes(
                remoteDeviceId = device.unitId, useDefaults = forceReloadOverride
            ) ?: throw IllegalStateException("No data types found")
        } catch (e: Throwable) {
            // On any failure, this reports a missing network first, then an unavailable sync
            // service, and otherwise rethrows the original error.
            if (!isNetworkAvailable()) {
                throw NoNetworkException()
            }
            if (!GcResponseUtil.checkSyncServiceStatus(uploadConfigSettings.environment)) {
                throw FailureException(FailureReason.RESOURCE_UNAVAILABLE, "SYNC Service is not available")
            }
            throw e
        }
    }

    override fun flushActivityMonitoringFiles(deviceUnitId: Long) {
        backend.clearCache(remoteDeviceId = deviceUnitId)
    }

    override fun getEndpoint(device: DeviceInfo, metadata: FileMetadata): String? {
        val (url, throwable) = backend.getCachedEndpoint(
            remoteDeviceId = device.unitId, dataType = metadata.dataType
        )
        // An empty URL is returned as it is, like null; the cause is only logged.
        if (!url.isNullOrEmpty()) {
            return url
        }

        if (throwable != null) {
            ConnectUploadAgent.LOG.info("No endpoint cached for ${device.unitId} ${metadata.dataType}: ${throwable.message}")
        }

        return url
    }

    override suspend fun upload(
        device: DeviceInfo,
        source: StatusSource,
        stream: ByteStream,
        fileName: String,
        headers: List<Pair<String, String>>
    ): DeviceResult {
        // Uses the status id as the identifier string and flags data types that are error-shutdown
        // reports; a null result throws.
        return config().serverDelegate.startFirmwareDownload(
            device.unitId,
            source.status.id.toString(),
            stream,
            fileName,
            headers,
            backend.isErrorShutdownReport(source.status.dataType),
            "Health-Sdk"
        )!!
    }

    override suspend fun checkStatus(deviceUnitId: Long, guid: String): DeviceResult {
        return config().serverDelegate.verifyFirmware(deviceUnitId, guid, "Health-Sdk")!!
    }

    override fun isServiceAvailable(): Boolean = GcResponseUtil.isServiceAvailable()

    /**
     * True only when a connectivity service exists and its active network reports connected.
     */
    override fun isNetworkAvailable(): Boolean = with(config().getNonNullContext()) {
        val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        cm?.activeNetworkInfo?.isConnected == true
    }
}
