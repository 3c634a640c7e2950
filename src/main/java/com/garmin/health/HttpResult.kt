package com.garmin.health

import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Successful/Failed result of an http operation, generally data is stored as a String or byte array.
 */
internal class HttpResult : DeviceResult {
    private val response: Response<ResponseBody>?
    private val data: Any?
    private val error: Throwable?

    constructor(response: Response<ResponseBody>, data: Any?, error: Throwable? = null) {
        this.response = response
        this.data = data
        this.error = error
    }

    /**
     * Failure with no response: headers are always null, and statusCode comes from the exception
     * type.
     */
    constructor(exception: Throwable) {
        response = null
        data = null
        error = exception
    }

    /**
     * The exception for this result if not successful.
     *
     * @return `Exception` regarding the failure of this result or `null` if successful.
     */
    override val exception: Exception?
        get() = when (error) {
            // Throwables that are not Exceptions are wrapped, so callers always get an Exception.
            // Each read makes a new wrapper.
            null -> {
                null
            }
            is Exception -> {
                error
            }
            else -> {
                Exception(error)
            }
        }

    override val isAuthFailure: Boolean
        get() = exception is NoNetworkException

    /**
     * The HTTP status code returned if not successful.
     *
     * @return The status code of the operation as defined by the HTTP protocol
     * or -1 if the source of the failure wasn't HTTP.
     */
    override val statusCode: Int
        get() {
            val e = exception
            // With no response, the code comes from the error. It is HttpException's code or an
            // HttpStatusException's priority, which holds the status code. Otherwise it is -1.
            return if (response == null && e is HttpException) {
                e.code()
            } else if (response == null && e is HttpStatusException) {
                e.priority ?: -1
            } else {
                response?.code() ?: -1
            }
        }

    /**
     * Header on the response.
     *
     * @param name the name of the response header.
     * @return Null if `name` is null or there is no value associated with it, otherwise the header value.
     */
    override fun getHeader(name: String?): String? {
        name ?: return null
        return response?.headers()?.get(name)
    }

    override fun getData(): Any? = data

    /**
     * Convenience object and method to make it easier to produce `HttpResult` instances
     */
    companion object Factory {
        fun create(response: Response<ResponseBody>, acceptableStatusCodes: IntArray? = null): HttpResult {
            // A failed response becomes an error result unless its code is in
            // acceptableStatusCodes. A null array accepts none, so a 404 passes only if 404 is
            // listed.
            return if (!response.isSuccessful && (acceptableStatusCodes?.contains(response.code()) == true).not()) {
                HttpResult(HttpException(response))
            } else {
                val body = response.body()
                // octet-stream bodies are read as bytes, and any other or missing type as text.
                // Both reads consume the body, and a null body gives null data.
                when (body?.contentType()?.subtype) {
                    "octet-stream" -> {
                        HttpResult(response, body?.bytes(), null)
                    }
                    else -> {
                        HttpResult(response, body?.string(), null)
                    }
                }

            }
        }
    }
}
