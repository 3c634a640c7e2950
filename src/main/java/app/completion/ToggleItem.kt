/*
 * Describes items with an enabled flag, as plain text or as an image-only marker, both enabled by
 * default.
 */
package app.completion

interface ToggleItem {
    val isEnabled: Boolean

    data class Text(
        val text: String,
        override val isEnabled: Boolean = true,
    ) : ToggleItem

    data class Image(
        override val isEnabled: Boolean = true,
    ) : ToggleItem
}
