/*
 * Adds only OK and Cancel buttons, with no title or message; OK reloads the panel through the
 * interaction, and Cancel cancels the edit.
 */
package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import app.status.DialogBuilder
import app.status.ButtonStyle

public object OkCancelDialogBuilder {
    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            button("OK", ButtonStyle.Normal, TaskPanelIntent.ReloadPanel)
            button("Cancel", ButtonStyle.Cancel, TaskPanelIntent.CancelEdit)
        }
    }
}
