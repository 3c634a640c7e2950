package app.util2

import app.status.FontStyle
import app.status.TextSpec

/**
 * One detected link: the matched text and the URL it points to.
 */
data class LinkDetectorResult(
    val text: String,
    val link: String,
) {
    /** The link as a child span of a text spec: its text in the given style, pointing at the URL. */
    fun toSpan(style: FontStyle): TextSpec = TextSpec(text, style, url = link)
}
