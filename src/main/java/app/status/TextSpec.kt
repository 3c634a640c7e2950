package app.status

/**
 * A text as the stores describe it, drawn by app.ui.TextFromSpec. children restyle the parts of
 * text they repeat; a url makes its part a link, which only a bold spec lets the user tap.
 */
data class TextSpec(
    val text: String,
    val style: FontStyle,
    val url: String? = null,
    val children: List<TextSpec>? = null,
    val bold: Boolean = false,
) {
    // BaseStatusCard names the style fontStyle
    constructor(text: String, fontStyle: FontStyle) : this(text, style = fontStyle)
}
