/*
 * Carries one flat row combining question fields with option fields. The fields from id_ onward
 * mirror LocalOption's columns, and the underscore keeps id_ and order_index_ distinct from the
 * earlier id and order_index.
 */
package app.tasks2

import database.ItemType

/**
 * Row returned when fetching the options of a question.
 */
data class QuestionOption(
    val id: kotlin.String,
    val label: kotlin.String,
    val description: kotlin.String,
    val section_id: kotlin.String,
    val order_index: kotlin.Long,
    val type: ItemType,
    val required: kotlin.Boolean?,
    val id_: kotlin.String,
    val content: kotlin.String,
    val question_id: kotlin.String,
    val order_index_: kotlin.Long?,
) {
    /**
     * Logs show the label FetchOptionsForQuestion, not the class name.
     */
    override fun toString(): kotlin.String =
        "FetchOptionsForQuestion(id=$id, label=$label, description=$description, section_id=$section_id, " +
            "order_index=$order_index, type=$type, required=$required, id_=$id_, content=$content, " +
            "question_id=$question_id, order_index_=$order_index_)"
}
