/*
 * Holds one answer option for a question, with an optional order_index for its position.
 */
package app.tasks2

public data class LocalOption(
  public val id: String,
  public val content: String,
  public val question_id: String,
  public val order_index: Long?,
) {
  override fun toString(): String =
      """LocalOption(id=$id, content=$content, question_id=$question_id, order_index=$order_index)"""
}
