/*
 * Publishes process-wide upload, query, sync and two flag states as StateFlows that start at null
 * until something writes them. The flows live in the companion, so every instance exposes the same
 * shared state. Callers can write through the public properties, and getQueryProgress turns raw
 * counts into a fraction.
 */
package app.util2

import android.content.Context
import app.model.SyncStatus
import com.ralvilin.service.DataUploadStatus
import com.ralvilin.service.QueryProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class AppStateHolder(context: Context) {

    companion object {
        private val uploadStatusFlow = MutableStateFlow<DataUploadStatus?>(null)
        private val queryProgressFlow = MutableStateFlow<QueryProgress?>(null)
        private val syncFlow = MutableStateFlow<SyncStatus?>(null)
        private val flagFlow = MutableStateFlow<Boolean?>(null)
        private val secondFlagFlow = MutableStateFlow<Boolean?>(null)
    }

    val uploadStatus = uploadStatusFlow
    val queryProgress = queryProgressFlow
    val flagState = flagFlow
    val syncState = syncFlow
    val secondFlagState = secondFlagFlow

    fun getSyncState(): Flow<SyncStatus?> = syncFlow

    /** The query progress as a fraction of the total; 0 while the total is not known. */
    fun getQueryProgress(): Flow<Float?> = queryProgressFlow.map {
        // A null progress stays null. For example, executed 3 of 12 total gives 0.25, and a total
        // of 0 gives 0 rather than dividing by zero.
        it?.let { if (it.totalQueries > 0L) it.executed.toFloat() / it.totalQueries.toFloat() else 0f }
    }
}
