/*
 * Represents HTTP API failures as one sealed hierarchy of exceptions, where each subtype supplies
 * a short text through getDescription while the exception message holds fuller details.
 * Status-bearing errors expose the HTTP status, either alongside named error fields or with the
 * raw response alone.
 */
package network.error

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

sealed class ApiError(message: String?) : Exception(message) {

    public abstract fun getDescription(): String

    /** The same text as [getDescription], as the use cases read it. */
    val description: String @JvmName("descriptionText") get() = getDescription()

    sealed class StatusApiError(message: String?) : ApiError(message) {
        public abstract val statusCode: HttpStatusCode
    }

    data class IdentifiableAPIError(
        val errorType: String,
        val errorDescription: String,
        val errorHint: String?,
        val serverError: String? = null,
        override val statusCode: HttpStatusCode,
        val httpResponse: HttpResponse? = null,
    ) : StatusApiError(buildMessage(errorType, errorDescription, errorHint, serverError, statusCode, httpResponse)) {

        override fun getDescription(): String {
            return errorDescription
        }

        companion object {
            fun buildMessage(
                errorType: String,
                errorDescription: String,
                errorHint: String?,
                serverError: String? = null,
                statusCode: HttpStatusCode,
                httpResponse: HttpResponse?,
            ): String {
                // Nulls print as "null": a 404 with type x, description y and no hint or server
                // error gives "[statusCode: 404 Not Found, type:x, description:y, hint: null,
                // error:null]" plus a space, then the response text or nothing.
                val errorDetails = "[statusCode: $statusCode, type:$errorType, description:$errorDescription" +
                        ", hint: $errorHint, error:$serverError]"
                val response = httpResponse?.toString() ?: ""
                return "$errorDetails $response"
            }
        }
    }

    /**
     * The message is the response's own text, while the description keeps only the numeric status.
     */
    data class UnidentifiableAPIError(val httpResponse: HttpResponse) : StatusApiError(httpResponse.toString()) {

        override val statusCode: HttpStatusCode = httpResponse.status

        /**
         * Built once at construction, so a 503 response yields "encounter api error with status
         * code 503".
         */
        private val descriptionText: String = "encounter api error with status code ${httpResponse.status.value}"

        override fun getDescription(): String {
            return descriptionText
        }
    }
}
