/*
 * Reports a SOURCE_FAILED transfer failure whose status code and URL default to those of an
 * HttpStatusException cause, and to null otherwise.
 */
package com.garmin.health

class HttpTransferError(
    cause: Exception? = null,
    detailMessage: String? = null,
    private val statusCode: Int? = (cause as? HttpStatusException)?.priority,
    private val url: String? = (cause as? HttpStatusException)?.url
) : FailureException(FailureReason.SOURCE_FAILED, detailMessage, cause), HttpStatusException {
    override fun getPriority(): Int? = statusCode

    override fun getUrl(): String? = url
}
