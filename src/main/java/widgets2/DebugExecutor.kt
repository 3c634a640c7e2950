package widgets2

import app.bluetooth.BluetoothStatusObserver
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import repository.CompletionRepository
import repository.GarminLogDataRepository
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.Label
import widgets2.DebugSupportStore.State

/**
 * Runs once on the store's bootstrap action: follows the device's readiness, the sync, query and
 * upload progress the app shares, and what the log and task databases still hold to upload, and
 * dispatches each change to the tech-details state.
 */
class DebugExecutor(
    val preferences: Preferences,
    val bluetoothStatusObserver: BluetoothStatusObserver,
    val garminLogDataRepository: GarminLogDataRepository,
    val completionRepository: CompletionRepository,
    val appStateHolder: AppStateHolder,
    val garminService: GarminService,
) {
    fun invoke(scope: CoroutineExecutorScope<State, Action, Nothing, Label>, action: Unit) {
        // A force query needs the device SDK ready and bluetooth on.
        combine(garminService.observeReady(), bluetoothStatusObserver.status) { ready, bluetooth ->
            ready && bluetooth.isConnected()
        }.onEach { scope.dispatch(Action.GarminForceQueryReadyState(it)) }.launchIn(scope)

        appStateHolder.getSyncState().onEach {
            scope.dispatch(Action.GarminSyncResultsUpdated(it?.name))
        }.launchIn(scope)
        appStateHolder.queryProgress.onEach {
            scope.dispatch(Action.GarminQueryResultsUpdated(it?.let { p -> "${p.executed}/${p.totalQueries}" }))
        }.launchIn(scope)
        appStateHolder.uploadStatus.onEach {
            scope.dispatch(Action.GarminUploadResultsUpdated(it?.toString()))
        }.launchIn(scope)

        combine(
            garminLogDataRepository.observeNotUploadedDataSize(),
            garminLogDataRepository.observeTotalDataSize(),
        ) { notUploaded, total ->
            "Not uploaded: $notUploaded / total: $total\nLast upload: ${preferences.lastUploadTime ?: "never"}"
        }.onEach { scope.dispatch(Action.GarminLogDataResultsUpdated(it)) }.launchIn(scope)

        completionRepository.observeAllCompletions().onEach {
            val notUploaded = completionRepository.fetchAllUnUploadedCompletions().size
            scope.dispatch(Action.CompletionResultsUpdated("Completions: ${it.size}, not uploaded: $notUploaded"))
        }.launchIn(scope)
    }
}

/**
 * Marks the legacy-data delete as running, hands it to the background service (the screens'
 * SyncController is RootComponent's background-service bridge, which takes the command), then
 * marks it done.
 */
suspend fun deleteLegacyData(
    scope: CoroutineExecutorScope<State, Action, Nothing, Label>,
    syncController: app.model.SyncController,
) {
    scope.dispatch(Action.GarminDeleteLegacyDataProcessingState(true))
    (syncController as? app.background.SharedBackgroundService)
        ?.invokeBackgroundAction(app.model.Command.GarminCommand.DeleteLegacyData)
    scope.dispatch(Action.GarminDeleteLegacyDataProcessingState(false))
}
