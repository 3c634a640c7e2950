/*
 * Pairs a minute's display text with its numeric value and index.
 */
package app.picker

data class MinuteItem(
    val text: String,
    val value: Int,
    val index: Int
) {
    override fun toString(): String = "Minute(text=$text, value=$value, index=$index)"
}
