package app.tasks2

import database.ItemType

/**
 * Represents information about a question.
 *
 * @property id The unique identifier for the question.
 * @property section_id The unique identifier of the section that the question belongs to.
 * @property questionType The type of the question.
 */
data class QuestionInfo(
    val id: kotlin.String,
    val section_id: kotlin.String,
    val questionType: ItemType,
) {
    /**
     * The text is labelled FetchQuestionInfos, and questionType appears under the key
     * LocalQuestionType.
     */
    override fun toString(): kotlin.String =
        "FetchQuestionInfos(id=$id, section_id=$section_id, LocalQuestionType=$questionType)"
}
