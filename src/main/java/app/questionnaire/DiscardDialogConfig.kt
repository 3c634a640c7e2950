/*
 * Fills a confirmation dialog for discarding an entry, with a warning message, a destructive
 * Discard button carrying Intent.Discard and a Cancel button carrying Intent.Dismiss.
 */
package app.questionnaire

import app.status.ButtonStyle
import app.status.DialogBuilder
import app.questionnaire.QuestionnaireDetailStore.Intent

object DiscardDialogConfig : (DialogBuilder<Intent>) -> Unit {
    override fun invoke(block: DialogBuilder<Intent>) {
        block.title("Are you sure you want to discard your entry?")
        block.message("You\u2019ll have to start over from scratch next time.")
        block.button("Discard", ButtonStyle.Destructive, Intent.Discard)
        block.button("Cancel", ButtonStyle.Cancel, Intent.Dismiss)
    }
}
