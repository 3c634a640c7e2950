package com.garmin.health

/**
 * An upload to the Connect server failed: the HTTP status code (if any) and the endpoint are kept
 * as the [HttpStatusException] priority and url.
 */
class UploadFailureException(
    cause: Exception? = null,
    detailMessage: String? = null,
    private val statusCode: Int? = (cause as? HttpStatusException)?.priority,
    val endpoint: String? = null,
    reason: FailureReason = FailureReason.DESTINATION_FAILED,
    val unsupportedMedia: Boolean = false
) : FailureException(reason, detailMessage, cause), HttpStatusException {
    override fun getPriority(): Int? = statusCode
    override fun getUrl(): String? = endpoint
}
