/*
 * Builds a ParticipantStatus snapshot from preferences, platform config and Garmin task data. It
 * posts that snapshot to the server on the IO dispatcher, but only when the network is connected
 * and a participant id is stored. After a successful post, the Garmin sync history is cut down to
 * its latest timestamp. An ApiError is logged and swallowed, and the upload is not retried here.
 */
package app.completion2

import app.dto.ParticipantStatus
import app.requestconfig.ParticipantStatusUpdateConfig
import app.util2.AppConfig
import app.util2.Platform
import app.util2.Preferences
import connectivity.ConnectivityStatusObserver
import connectivity.isNetworkConnected
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import logging.AppLogger
import network.error.ApiError
import network.error.HttpClient

/**
 * Handles background uploading participant status update to server.
 */
class UploadParticipantStatusUseCase(
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val pomeloHttpClient: HttpClient,
    private val preference: Preferences,
    private val garminTaskUseCase: GarminTaskUseCase
) {
    /**
     * Runs only after a successful post. If a Garmin sync time was sent, the history is collapsed
     * to its greatest timestamp; for example, [100, 300, 200] becomes [300].
     */
    private fun uploadParticipantStatus(
        participantStatus: ParticipantStatus
    ) {
        if (participantStatus.unixTimestampLastGarminDeviceSync != null) {
            // A null or empty history returns before anything is cleared.
            val latestTimestamp = garminTaskUseCase.getSyncTimestamps()?.maxOrNull() ?: return
            garminTaskUseCase.clearSyncHistory()
            garminTaskUseCase.appendTimestamp(latestTimestamp)
        }
    }

    suspend fun uploadParticipantStatus() = withContext(Dispatchers.IO) {
        if (isNetworkConnected(connectivityStatusObserver).not()) return@withContext
        if (preference.participantId == null) return@withContext
        // On Android the stored identifier is sent as the MAC with no UUID, and on other platforms
        // it is sent as the UUID.
        val isAndroid = AppConfig.platform == Platform.Android
        val participantStatus = ParticipantStatus(
            timezone = TimeZone.currentSystemDefault().id,
            deviceType = preference.deviceType,
            deviceBatteryPercentage = readCompletionFraction(),
            deviceFirmware = preference.deviceFirmware,
            deviceUUID = if (isAndroid) null else preference.deviceIdentifier,
            deviceMac = if (isAndroid) preference.deviceIdentifier else null,
            unixTimestampLastAppOpen = preference.lastAppOpenTimestamp?.epochSeconds,
            unixTimestampLastGarminDeviceSync = garminTaskUseCase.getSyncTimestamps()?.lastOrNull(),
            mobileType = AppConfig.platform.value,
            mobileOsVersion = AppConfig.sdkVersion,
            appVersion = "${AppConfig.versionName}(${AppConfig.buildNumber})"
        )
        try {
            pomeloHttpClient.request<ParticipantStatusUpdateConfig, Unit>(
                requestConfig = ParticipantStatusUpdateConfig(participantStatus = participantStatus),
            )
            uploadParticipantStatus(participantStatus)
        } catch (throwable: ApiError) {
            AppLogger.error("uploadParticipantStatus Error: $throwable", throwable)
        }
    }

    /**
     * Converts the record's battery percentage to a fraction, so a battery of 85 gives 0.85; it
     * returns null when there is no task record.
     */
    private fun readCompletionFraction(): Float? {
        return garminTaskUseCase.getTaskRecord()?.run { battery / 100f }
    }
}
