/*
 * When the secondary button is clicked, dispatches the intent of the confirm dialog's secondary
 * action, taken from the state given at construction.
 */
package app.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskpanel.TaskPanelStore

class SecondaryActionHandler(
    private val component: TaskPanelComponent,
    private val state: TaskPanelStore.ConfirmDialogState,
) {
    fun onSecondaryClick() {
        component.dispatch(state.secondaryAction.intent)
    }
}
