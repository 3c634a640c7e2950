/*
 * Builds the debug-screen store by delegating every Store member to the store that
 * storeFactory.create returns. The initial state is built from preferences. SimpleBootstrapper
 * then dispatches a single Unit action, which the executor that ExecutorBuilderBlock assembles
 * receives. That executor turns actions and intents into Action messages, and reduce folds each
 * message into a new State. Here Action plays the message role, not the bootstrap role.
 */
package widgets2

import app.model.SyncController
import app.bluetooth.BluetoothStatusObserver
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.State
import repository.CompletionRepository
import repository.GarminLogDataRepository
import kotlin.coroutines.CoroutineContext

/**
 * The constructor parameters are not stored as fields. They are only handed to
 * ExecutorBuilderBlock, which gives syncController to the intent side and the rest to the action
 * side.
 */
class DebugStoreImpl(
    storeFactory: StoreFactory,
    preferences: Preferences,
    context: CoroutineContext,
    bluetoothStatusObserver: BluetoothStatusObserver,
    garminLogDataRepository: GarminLogDataRepository,
    completionRepository: CompletionRepository,
    appStateHolder: AppStateHolder,
    garminService: GarminService,
    syncController: SyncController,
) : DebugSupportStore, Store<DebugSupportStore.Intent, DebugSupportStore.State, DebugSupportStore.Label>
by storeFactory.create(
    name = "DebugStore",
    initialState = State(DebugSupportStore.buildDebugInfo(preferences)),
    bootstrapper = SimpleBootstrapper(Unit),
    executorFactory =
    coroutineExecutorFactory(
        context,
        ExecutorBuilderBlock(
            preferences,
            bluetoothStatusObserver,
            garminLogDataRepository,
            completionRepository,
            appStateHolder,
            garminService,
            syncController
        ),
    ),
    reducer = ::reduce,
) {
    /**
     * reduce lives in the companion so that ::reduce can be referenced inside the delegation
     * expression, which is evaluated before any instance exists.
     */
    companion object {
        /**
         * A pure function with no else branch, so every Action subtype needs its own case here.
         * Null text results become placeholders: GarminSyncResultsUpdated(null) gives "No Sync
         * Results", while the two db statuses fall back to an empty string.
         */
        fun reduce(state: State, msg: Action): State =
            when (msg) {
                is Action.GarminSyncResultsUpdated ->
                    state.copy(
                        garminSyncResults = msg.garminSyncResults ?: "No Sync Results"
                    )
                is Action.GarminQueryResultsUpdated ->
                    state.copy(
                        garminQueryResults = msg.garminQueryResults ?: "No Query Results"
                    )
                is Action.GarminUploadResultsUpdated ->
                    state.copy(
                        garminUploadResults = msg.garminUploadResults ?: "No Upload Results"
                    )
                is Action.GarminLogDataResultsUpdated ->
                    state.copy(
                        garminLogDataDbStatus = msg.garminLogDataDbStatus ?: ""
                    )
                is Action.CompletionResultsUpdated ->
                    state.copy(
                        completionDbStatus = msg.completionDbStatus ?: ""
                    )
                is Action.ActionStateUpdated ->
                    state.copy(
                        actionState = msg.actionState
                    )
                is Action.GarminForceQueryReadyState ->
                    state.copy(
                        readyForForceQuery = msg.state
                    )
                is Action.GarminDeleteLegacyDataProcessingState ->
                    state.copy(
                        deleteGarminLegacyDataProcessing = msg.state
                    )
                is Action.GarminUploadSdkLogProcessingState -> when (msg.state) {
                    // Starting an upload clears any earlier failure, so the sequence
                    // Processing(true), Failed(true), Processing(true) ends with processing true
                    // and failed false.
                    true -> state.copy(uploadSdkLogProcessing = true, uploadSdkLogFailed = false)
                    // Ending leaves uploadSdkLogFailed untouched, so after Failed(true) then
                    // Processing(false) the state is processing false and failed true.
                    false -> state.copy(uploadSdkLogProcessing = false)
                }
                is Action.GarminUploadSdkLogFailedState -> state.copy(
                    uploadSdkLogProcessing = false,
                    uploadSdkLogFailed = msg.state
                )
            }
    }
}
