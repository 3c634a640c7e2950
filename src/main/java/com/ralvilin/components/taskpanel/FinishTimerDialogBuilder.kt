/*
 * Configures the finish-timer confirmation; both buttons send timer-only intents, which the store
 * accepts only when the task's interaction is a TimerTaskInteractor.
 */
package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import app.status.ButtonStyle
import app.status.DialogBuilder

public object FinishTimerDialogBuilder {

    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Finish Timer")
            message("Do you want to finish timer and mark this task as complete?")
            button("Finish Timer", ButtonStyle.Normal, TaskPanelIntent.ConfirmFinishTimer)
            // Cancel clears the timer state instead of sending a plain Dismiss.
            button("Cancel", ButtonStyle.Cancel, TaskPanelIntent.ClearTimerState)
        }
    }
}
