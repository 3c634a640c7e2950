package app.widget

import app.completion2.GarminLogDataUseCase
import app.model.SyncStatus
import app.util2.AppStateHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import repository.StreamDataRepository

/**
 * The state of a forced Garmin query for the settings and debug screens: its progress while the
 * query runs, and how much recorded data still waits for upload.
 */
class GarminForceQueryStateProvider(
    private val garminLogDataUseCase: GarminLogDataUseCase,
    private val streamDataRepository: StreamDataRepository,
    private val appStateHolder: AppStateHolder,
) {
    /** The fraction of the query done while the device is queried; null otherwise. */
    fun observeQueryProgress(): Flow<Float?> =
        combine(appStateHolder.getSyncState(), appStateHolder.getQueryProgress()) { syncStatus, progress ->
            if (syncStatus == SyncStatus.Querying) progress ?: 0f else null
        }

    /** Garmin logged records plus sensor stream records not uploaded yet. */
    suspend fun getPendingDataCount(): Long =
        garminLogDataUseCase.getPendingDataCount() + streamDataRepository.getNotUploadedDataSize()
}
