/*
 * Supplies the configuration block that coroutineExecutorFactory applies to an ExecutorBuilder.
 * The block registers one handler for the Unit bootstrap action and one for all intents. Its
 * fields only carry dependencies through to those handlers.
 */
package widgets2

import app.model.SyncController
import app.bluetooth.BluetoothStatusObserver
import app.elnoro.stream.GarminService
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.extensions.coroutines.ExecutorBuilder
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.Intent
import widgets2.DebugSupportStore.Label
import widgets2.DebugSupportStore.State
import repository.CompletionRepository
import repository.GarminLogDataRepository

class ExecutorBuilderBlock(
    val preferences: Preferences,
    val bluetoothStatusObserver: BluetoothStatusObserver,
    val garminLogDataRepository: GarminLogDataRepository,
    val completionRepository: CompletionRepository,
    val appStateHolder: AppStateHolder,
    val garminService: GarminService,
    val syncController: SyncController,
) : (ExecutorBuilder<Intent, Unit, State, Action, Label>) -> Unit {

    /**
     * Builder type arguments are intent Intent, action Unit, state State, message Action and label
     * Label. A fresh DebugExecutor and IntentHandler are created on every call.
     */
    override fun invoke(tb: ExecutorBuilder<Intent, Unit, State, Action, Label>) {
        val actionExecutor =
            DebugExecutor(
                preferences,
                bluetoothStatusObserver,
                garminLogDataRepository,
                completionRepository,
                appStateHolder,
                garminService)
        // The filter receives a bound reference, so it does not need to know the DebugExecutor
        // type.
        val actionFilter = ActionFilter(actionExecutor::invoke)
        // Inside onAction, this is the CoroutineExecutorScope, so the handler can dispatch
        // messages and launch coroutines.
        tb.onAction<Unit> { actionFilter(this, it) }

        val intentHandler = IntentHandler(syncController)
        // Every Intent is routed to IntentHandler through the filter.
        DebugSupportIntentFilter(intentHandler::handleIntent).let { filter -> tb.onIntent<Intent> { filter(this, it) } }
    }
}
