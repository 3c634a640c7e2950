/*
 * A question row placed within a section by order_index, plus a holder for the adapter that maps
 * its ItemType to stored text.
 */
package app.tasks2

import database.ItemType
import app.cash.sqldelight.ColumnAdapter

data class LocalQuestion(
    val id: String,
    val label: String,
    val description: String,
    val section_id: String,
    val order_index: Long,
    val type: ItemType,
    val required: Boolean?,
) {
    class LocalQuestionAdapter(
        val typeAdapter: ColumnAdapter<ItemType, String>,
    )
}
