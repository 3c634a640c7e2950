/*
 * Wraps any other throwable as an ApiError whose message is that throwable's text and whose
 * description is a fixed phrase.
 */
package network.error

data class UnknownRequestError(
    val original: Throwable
) : ApiError(original.toString()) {
    private val descriptionText: String = "encounter unknown error"

    override fun getDescription(): String {
        return descriptionText
    }

    override fun toString(): String {
        return "PomeloRequestUnknownError(original=$original)"
    }
}
