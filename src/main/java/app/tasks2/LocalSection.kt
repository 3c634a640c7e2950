/*
 * Immutable record of one task section, ordered among siblings by order_index.
 */
package app.tasks2

data class LocalSection(
    val id: String,
    val task_id: String,
    val legend: String,
    val description: String,
    val order_index: Long,
)
