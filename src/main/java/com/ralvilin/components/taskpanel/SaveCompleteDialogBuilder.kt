package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import vm.AppResources.ImageResources
import app.status.ButtonStyle
import app.status.DialogBuilder

public class SaveCompleteDialogBuilder(private val message: String) {

    /**
     * The only button uses the Cancel style, and its Dismiss intent makes the store sync panel
     * state.
     */
    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Data Saved")
            icon(ImageResources.doneImage)
            message(message)
            button("Task complete!", ButtonStyle.Cancel, TaskPanelIntent.Dismiss)
        }
    }
}
