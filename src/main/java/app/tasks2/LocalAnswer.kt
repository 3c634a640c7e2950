/*
 * One stored answer row, whose adapter converts the answer body to and from a database string.
 */
package app.tasks2

import app.model.QuestionnaireAnswerBody

data class LocalAnswer(
    val question_id: String,
    val completion_id: String,
    val result: QuestionnaireAnswerBody
) {
    class AnswerAdapters(
        val resultAdapter: app.cash.sqldelight.ColumnAdapter<QuestionnaireAnswerBody, String>
    )
}
