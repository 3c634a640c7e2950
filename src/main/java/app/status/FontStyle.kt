/*
 * Holds a color, font and numeric size for styled text. The companion factories fix font and size
 * and return a function that builds the style once a color is supplied.
 */
package app.status

import app.theme.Color
import dev.icerock.moko.resources.FontResource

data class FontStyle(
    val color: Color,
    val font: FontResource,
    val size: Double
) {
    /**
     * Converts a TextRole to its numeric sizeValue.
     */
    constructor(color: Color, font: FontResource, role: TextRole): this(color, font, role.sizeValue)

    companion object {
        fun withSize(font: FontResource, size: Double): (Color) -> FontStyle = { it: Color ->
            FontStyle(
                it,
                font,
                size
            )
        }

        // Goes through the TextRole constructor, so size comes from sizeValue.
        fun withSizeToken(font: FontResource, size: TextRole): (Color) -> FontStyle = { it: Color ->
            FontStyle(
                it,
                font,
                size
            )
        }
    }
}
