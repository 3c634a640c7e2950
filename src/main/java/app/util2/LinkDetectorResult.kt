package app.util2

/**
 * One detected link: the matched text and the URL it points to.
 */
data class LinkDetectorResult(
    val text: String,
    val link: String,
)
