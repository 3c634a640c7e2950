package com.garmin.health

/**
 * Result of a server request: the failure if any, the status code, response headers and the data
 * read from the body. [HttpResult] is the implementation.
 */
interface DeviceResult {
    /**
     * The failure of this result, or null if it succeeded.
     */
    val exception: Exception?

    val isAuthFailure: Boolean

    /**
     * The HTTP status code, or -1 if the failure did not come from HTTP.
     */
    val statusCode: Int

    /**
     * The value of the response header [name], or null if there is none.
     */
    fun getHeader(name: String?): String?

    fun getData(): Any?
}
