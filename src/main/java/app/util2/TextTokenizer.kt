package app.util2

class TextTokenizer(val text: String) {
    /**
     * The returned tokens are only the links LinkSpannable collects.
     */
    fun tokenize(): List<LinkDetectorResult> {
        val links = LinkSpannable.detectLinks(text)
        return links
    }
}
