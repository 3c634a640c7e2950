/*
 * Configures the confirmation dialog for discarding a record; each button is paired with a
 * TaskPanelIntent that the task panel store handles.
 */
package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import app.status.ButtonStyle
import app.status.DialogBuilder

public object DiscardDataDialogBuilder {
    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Discard Data?")
            message("Discarding this record will delete everything recorded to this point. Are you sure you want to discard?")
            // CommitEdit makes the store commit the interaction's edit and then resync panel
            // state; Dismiss only resyncs.
            button("Discard", ButtonStyle.Normal, TaskPanelIntent.CommitEdit)
            button("Cancel", ButtonStyle.Cancel, TaskPanelIntent.Dismiss)
        }
    }
}
