/*
 * Passes the wrapped text to LinkSpannable.detectLinks and returns its results.
 */
package app.util2

class TextTokenizer(val text: String) {
    fun tokenize(): List<LinkDetectorResult> {
        return LinkSpannable.detectLinks(text)
    }
}
