/*
 * Fills a dialog builder for the date and time picker: the title depends on the mode given at
 * construction, and the OK and Cancel buttons carry the ConfirmTime and CancelTime intents.
 */
package app.questionnaire

import app.status.ButtonStyle
import app.status.DialogBuilder
import app.questionnaire.QuestionnaireDetailStore.Intent
import app.questionnaire.QuestionnaireDetailStore.State.DateTimeMode

class DateTimePickerDialogConfig(
    private val mode: DateTimeMode
) : (DialogBuilder<Intent>) -> Unit {
    override fun invoke(block: DialogBuilder<Intent>) {
        // The when has no else branch, so each DateTimeMode needs a title here.
        val title = when(mode) {
            DateTimeMode.Date -> "Select a date"
            DateTimeMode.Time -> "Select a time"
            DateTimeMode.DateTime -> "Select date and time"
        }
        block.title(title)
        block.button("OK", ButtonStyle.Normal, Intent.ConfirmTime)
        block.button("Cancel", ButtonStyle.Cancel, Intent.CancelTime)
    }
}
