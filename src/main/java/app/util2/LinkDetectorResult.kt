package app.util2

/**
 * One detected link: the matched text and the URL it points to.
 */
actual data class LinkDetectorResult actual constructor(
    actual val text: String,
    actual val link: String,
)
