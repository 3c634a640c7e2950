package com.garmin.health

import android.text.TextUtils

/**
 * An exception class that wraps a [DownloadErrorType] failure
 *
 * @param failure The error details
 * @param customMessage A custom message describing the error (if empty, uses `failure.name`)
 */
class ErrorDetailsException(
    val failure: DownloadErrorType,
    customMessage: String?,
    private val url: String? = null,
    private val statusCode: Int? = null
) : Exception(if (TextUtils.isEmpty(customMessage)) failure.name else customMessage), HttpStatusException {
    /**
     * Exposes the HTTP status code as priority; null when no status code was given.
     */
    override fun getPriority(): Int? = statusCode

    override fun getUrl(): String? = url
}
