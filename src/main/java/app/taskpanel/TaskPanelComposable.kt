/*
 * Holds the task panel component and its details state so a composable can draw the panel by
 * calling renderContent.
 */
package app.taskpanel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskpanel.TaskPanelStore

class TaskPanelComposable(
    private val component: TaskPanelComponent,
    private val state: State<TaskPanelStore.TaskDetailsState>,
) {
    @Composable
    fun renderContent() {
        // Reading state.value inside the composable subscribes it to the state, so it recomposes
        // whenever the details change.
        TaskPanelMainContent(state.value, component)
    }
}
