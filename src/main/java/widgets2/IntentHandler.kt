/*
 * Turns each debug intent into a syncController call or a published label. Intents that use
 * coroutines launch them in the executor scope, so handleIntent returns immediately.
 */
package widgets2

import app.model.SyncController
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.Intent
import widgets2.DebugSupportStore.Label
import widgets2.DebugSupportStore.State
import kotlinx.coroutines.launch

class IntentHandler(
    val syncController: SyncController,
) {
    fun handleIntent(eb: CoroutineExecutorScope<State, Action, Nothing, Label>, intent: Intent) {
        when (intent) {
            // The executor scope and controller are passed to deleteLegacyData inside a launched
            // coroutine, so the work can suspend without blocking intent handling.
            DebugSupportStore.Intent.ClickDeleteGarminLegacyData -> eb.launch {
                deleteLegacyData(eb, syncController)
            }
            // Called directly on the calling thread, with no coroutine.
            Intent.ClickGarminForceQuery -> syncController.resume()
            Intent.ClickUploadSdkLog -> eb.launch {
                syncController.start()
            }
            Intent.Retry -> syncController.stop()
            // Back changes no state. It only publishes a label for the view to observe.
            Intent.Back -> eb.publish(DebugSupportStore.Label.BackClicked)
        }
    }
}
