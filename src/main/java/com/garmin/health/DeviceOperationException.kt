/*
 * Carries an operation failure with an optional HTTP status code, URL and retry flag, and exposes
 * them through the HttpStatusException accessors. The failure reason defaults to
 * DESTINATION_FAILED.
 */
package com.garmin.health

/**
 * Exception thrown during operation errors
 */
class DeviceOperationException @JvmOverloads constructor(
    cause: Exception? = null,
    message: String? = null,
    private val statusCode: Int? = null,
    private val url: String? = null,
    sourceFailure: FailureReason = FailureReason.DESTINATION_FAILED,
    private val retryable: Boolean = false
) : FailureException(sourceFailure, message, cause),
    HttpStatusException {
    override fun getPriority(): Int? = statusCode

    override fun getUrl(): String? = url

    fun isRetryable() = retryable
}
