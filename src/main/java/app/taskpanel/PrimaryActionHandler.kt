/*
 * When the primary button is clicked, dispatches the intent of the confirm dialog's primary
 * action, taken from the state given at construction.
 */
package app.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskpanel.TaskPanelStore

class PrimaryActionHandler(
    private val component: TaskPanelComponent,
    private val state: TaskPanelStore.ConfirmDialogState,
) {
    fun onPrimaryClick() {
        component.dispatch(state.primaryAction.intent)
    }
}
