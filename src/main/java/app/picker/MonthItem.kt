/*
 * Pairs a month's display text with its numeric value and index.
 */
package app.picker

data class MonthItem(
    val text: String,
    val value: Int,
    val index: Int
) {
    override fun toString(): String = "Month(text=$text, value=$value, index=$index)"
}
