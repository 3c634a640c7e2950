package app.tasks

import com.ralvilin.components.tasks.TasksComponent
import app.mvi.ElnoroWidgetStore

/** Hands the Elnoro widget's intents to the tasks component's Elnoro store. */
class ElnoroWidgetIntentRef(private val receiver: TasksComponent) : (ElnoroWidgetStore.Intent) -> Unit {
    override fun invoke(intent: ElnoroWidgetStore.Intent) = receiver.sendElnoroIntent(intent)
}
