package app.tasks

import com.ralvilin.components.tasks.TasksComponent

/**
 * Reference to [TasksComponent.clickTaskHistory] bound to a component
 */
internal class ClickTaskHistoryRef internal constructor(
    private val receiver: TasksComponent
) {
    /**
     * Forwards to the bound component, so it can be passed as a plain callback.
     */
    public fun onClickTaskHistory() {
        receiver.clickTaskHistory()
    }
}
