package app.tasks

import app.mvi.DexcomWidgetMvi
import com.ralvilin.components.tasks.TasksComponent

/** Hands the Dexcom widget's intents to the tasks component's OAuth store. */
class DexcomWidgetIntentRef(private val receiver: TasksComponent) : (DexcomWidgetMvi.Intent) -> Unit {
    override fun invoke(intent: DexcomWidgetMvi.Intent) = receiver.sendOAuthIntent(intent)
}
