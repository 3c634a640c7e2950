package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import app.status.ButtonStyle
import app.status.DialogBuilder

public object SubmitDataDialogBuilder {

    /**
     * Submit makes the store run the panel's action (actionButtonClicked). Cancel leaves the data
     * unsubmitted and only dismisses.
     */
    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Submit Data?")
            message("Once you submit this data, you will not be able to edit it again.")
            button("Submit", ButtonStyle.Normal, TaskPanelIntent.Submit)
            button("Cancel", ButtonStyle.Cancel, TaskPanelIntent.Dismiss)
        }
    }
}
