package app.widget

import app.model.SensorType
import app.util2.AppStateHolder
import com.ralvilin.service.DataUploadStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import repository.StreamDataRepository

/**
 * The upload progress of recorded sensor data for a widget: Uploading(fraction of the pending
 * stream records already uploaded) while an upload with records of the given types runs, null
 * otherwise.
 */
class StreamDataUploadStateProvider(
    private val streamDataRepository: StreamDataRepository,
    private val appStateHolder: AppStateHolder,
) {
    fun observeUploadProgress(sensorTypes: List<SensorType>): Flow<WidgetUiState?> =
        appStateHolder.uploadStatus.flatMapLatest { status ->
            val pending = (status as? DataUploadStatus.Uploading)?.pendingStreamDataIdList?.distinct()
            if (pending.isNullOrEmpty()) {
                flowOf(null)
            } else {
                // Whether this upload holds records of these types is read once, when it starts.
                flow { emit(streamDataRepository.getNotUploadDataSizeInDataTypeList(sensorTypes) > 0L) }
                    .flatMapLatest { relevant ->
                        if (!relevant) flowOf(null)
                        else streamDataRepository.observeNotUploadedDataCountInIdList(pending).map { left ->
                            WidgetUiState.Uploading(1f - left.toFloat() / pending.size.toFloat())
                        }
                    }
            }
        }
}
