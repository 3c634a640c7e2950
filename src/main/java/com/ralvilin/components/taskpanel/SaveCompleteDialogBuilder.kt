/*
 * Builds the save-complete dialog and holds factories that wrap each of this package's dialog
 * builders in a DialogSpec for the task panel.
 */
package com.ralvilin.components.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import vm.AppResources.ImageResources
import app.status.ButtonStyle
import app.status.DialogBuilder
import app.status.DialogSpec

/**
 * This is a class rather than an object because the body message changes from one dialog to the
 * next.
 */
public class SaveCompleteDialogBuilder(private val message: String) {

    public fun configureButtons(builder: DialogBuilder<TaskPanelIntent>) {
        with(builder) {
            title("Data Saved")
            icon(ImageResources.doneImage)
            message(message)
            // The only button is styled Cancel and sends Dismiss, so closing the dialog just
            // resyncs the panel.
            button("Task complete!", ButtonStyle.Cancel, TaskPanelIntent.Dismiss)
        }
    }

    // The panel's dialogs as the interactions emit them, each from its builder in this package
    public companion object {
        /**
         * A new builder is made on each call so each spec carries its own message; the other
         * factories pass the objects' configureButtons functions by reference.
         */
        public fun completedDialog(successMsg: String): DialogSpec<TaskPanelIntent> =
            DialogSpec.intent { SaveCompleteDialogBuilder(successMsg).configureButtons(this) }

        /**
         * Submit in this dialog runs the interaction's actionButtonClicked.
         */
        public fun confirmDialog(): DialogSpec<TaskPanelIntent> = DialogSpec.intent(SubmitDataDialogBuilder::configureButtons)

        public fun firstAction(): DialogSpec<TaskPanelIntent> = DialogSpec.intent(FinishTimerDialogBuilder::configureButtons)

        public fun secondAction(): DialogSpec<TaskPanelIntent> = completedDialog("")

        public fun thirdAction(): DialogSpec<TaskPanelIntent> = DialogSpec.intent(DiscardDataDialogBuilder::configureButtons)
    }
}
