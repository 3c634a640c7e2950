package widgets2

import app.model.SyncController
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.Intent2
import widgets2.DebugSupportStore.Label
import widgets2.DebugSupportStore.State
import kotlinx.coroutines.launch

class IntentHandler(
    val syncController: SyncController,
) {
    /**
     * The delete-legacy-data and upload-SDK-log intents run in coroutines launched on the executor
     * scope. The other intents call the controller or publish a label directly and return
     * immediately.
     */
    fun handleIntent(eb: CoroutineExecutorScope<State, Action, Nothing, Label>, intent: Intent2) {
        when (intent) {
            DebugSupportStore.Intent2.ClickDeleteGarminLegacyData -> eb.launch {
                deleteLegacyData(eb, syncController)
            }
            Intent2.ClickGarminForceQuery -> syncController.resume()
            Intent2.ClickUploadSdkLog -> eb.launch {
                syncController.start()
            }
            Intent2.Retry -> syncController.stop()
            Intent2.Back -> eb.publish(DebugSupportStore.Label.BackClicked)
        }
    }
}
