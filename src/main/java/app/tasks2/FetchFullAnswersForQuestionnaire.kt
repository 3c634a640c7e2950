/*
 * Holds one questionnaire answer with its section id, section and question positions, and item
 * type.
 */
package app.tasks2

import app.model.QuestionnaireAnswerBody
import database.ItemType

data class FetchFullAnswersForQuestionnaire(
    val section_id: String,
    val section_index: Long,
    val type: ItemType,
    val question_index: Long,
    val result: QuestionnaireAnswerBody
)
