/*
 * Converts the device's Wi-Fi sync config and status messages into the library's WifiConfig and
 * WifiSyncResult.
 */
package com.garmin.health

internal fun com.garmin.health.proto.HSAProto.HSAWifiSyncConfig.toWifiSyncConfig(): WifiConfig {
    return WifiConfig(
        enabled = enable,
        username = username ?: "",
        password = password ?: "",
        url = url ?: "",
        syncFrequency = syncPeriodMinutes
    )
}

internal fun com.garmin.health.proto.HSAProto.HSAWifiSyncStatus.toWifiSyncStatus(): WifiSyncResult {
    return WifiSyncResult(
        status = status.name,
        curlError = curlError,
        httpStatus = httpStatus,
        filesRemaining = filesRemaining
    )
}
