/*
 * Configures the confirmation dialog for discarding a recording, using the same intents as the
 * discard-record dialog.
 */
package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import app.status.ButtonStyle
import app.status.DialogBuilder

public object DiscardRecordingDialogBuilder {
    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Discard Recording?")
            message("Discarding this recording will delete everything recording to this point. Are you sure you want to discard?")
            // The store cannot tell this confirmation from the discard-record one, because both
            // send CommitEdit and then Dismiss.
            button("Yes, Discard", ButtonStyle.Normal, TaskPanelIntent.CommitEdit)
            button("Cancel", ButtonStyle.Cancel, TaskPanelIntent.Dismiss)
        }
    }
}
