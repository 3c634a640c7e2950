package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import status.ButtonStyle
import status.DialogBuilder.Alert.ButtonsBuilder

public object SubmitDataDialogBuilder {

    /**
     * Submit makes the store call dispatchFirstAction. Cancel leaves the data unsubmitted and only
     * dismisses.
     */
    public fun configureButtons(builder: ButtonsBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Submit Data?")
            message("Once you submit this data, you will not be able to edit it again.")
            button("Submit", ButtonStyle.Normal, TaskPanelIntent.Submit)
            button("Cancel", ButtonStyle.Cancel, TaskPanelIntent.Dismiss)
        }
    }
}
