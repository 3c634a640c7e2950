package com.garmin.health

import android.text.TextUtils

/**
 * An exception class that wraps an [ErrorDetails] failure
 *
 * @param failure The error details
 * @param customMessage A custom message describing the error (if empty, uses `failure.name`)
 */
class ErrorDetailsException(
    val failure: ErrorDetails,
    customMessage: String?,
    override val url: String? = null,
    private val statusCode: Int? = null
) : Exception(if (TextUtils.isEmpty(customMessage)) failure.name else customMessage), HttpStatusException {
    /**
     * Exposes the HTTP status code as priority; null when no status code was given.
     */
    override val priority: Int?
        get() = statusCode
}
