package com.garmin.health

/**
 * Server side of [ConnectUploadAgent]: upload endpoints per device and data type, the upload
 * itself, the processing status of accepted uploads and network/service availability.
 */
interface ConnectUploadManager {
    suspend fun loadDataTypes(device: DeviceInfo, forceReloadOverride: Boolean): Collection<String>

    fun flushActivityMonitoringFiles(deviceUnitId: Long)

    fun getEndpoint(device: DeviceInfo, metadata: FileMetadata): String?

    suspend fun upload(
        device: DeviceInfo,
        source: StatusSource,
        stream: ByteStream,
        fileName: String,
        headers: List<Pair<String, String>>
    ): DeviceResult

    suspend fun checkStatus(deviceUnitId: Long, guid: String): DeviceResult

    fun isServiceAvailable(): Boolean

    fun isNetworkAvailable(): Boolean
}
