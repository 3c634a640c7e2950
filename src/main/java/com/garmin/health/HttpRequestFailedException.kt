package com.garmin.health

/**
 * Exception for a request that failed.
 */
class HttpRequestFailedException(
        /**
         * The endpoint URL that was being requested when the failure occurred.
         */
        val url: String,
        /**
         * The status code of the failed request.
         */
        val statusCode: Int,
        /**
         * The message describing the failure.
         */
        val errorMessage: String,
) : Exception(errorMessage)
