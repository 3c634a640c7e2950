/*
 * Fills the submission confirmation dialog, warning that responses cannot be edited afterwards,
 * with a Submit button carrying Intent.Submit and a Cancel button carrying Intent.DismissSubmit.
 */
package app.questionnaire

import app.status.ButtonStyle
import app.status.DialogBuilder
import app.questionnaire.QuestionnaireDetailStore.Intent

object SubmitDialogConfig : (DialogBuilder<Intent>) -> Unit {
    override fun invoke(block: DialogBuilder<Intent>) {
        block.title("Submit Questionnaire?")
        block.message("Questionnaire responses cannot be edited after submission.")
        block.button("Submit", ButtonStyle.Normal, Intent.Submit)
        block.button("Cancel", ButtonStyle.Cancel, Intent.DismissSubmit)
    }
}
