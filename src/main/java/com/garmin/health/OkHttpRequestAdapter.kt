package com.garmin.health

import oauth.signpost.http.HttpRequest
import okhttp3.Request
import okio.Buffer
import java.io.InputStream

/**
 * An [HttpRequest] implementation for OkHttp requests.
 *
 * @property request The OkHttp request that this adapter wraps.
 */
internal class OkHttpRequestAdapter(private var request: Request) : HttpRequest {

    /**
     * Returns the unwrapped OkHttp request.
     *
     * The returned request will contain any updates made through this adapter.
     *
     * @return The unwrapped OkHttp request.
     */
    override fun unwrap(): Request {
        // Setters replace the wrapped request with a rebuilt copy, so call this after signing to
        // get the signed headers and URL.
        return request
    }

    /**
     * Returns the request URL.
     *
     * @return The request URL as a string.
     */
    override fun getRequestUrl(): String {
        return request.url.toString()
    }

    /**
     * Returns the HTTP method of the request.
     *
     * @return The HTTP method as a string.
     */
    override fun getMethod(): String {
        return request.method
    }

    /**
     * Returns all headers of the request.
     *
     * @return A map of headers, where the keys are header names and the values are header values.
     */
    override fun getAllHeaders(): Map<String, String> {
        // A header name that occurs more than once keeps only its last value in this map.
        return request.headers.toMap()
    }

    /**
     * Returns the value of the specified header, or null if the header is not present.
     *
     * @param name The name of the header field.
     * @return The value of the header field, or `null` if the header is not present.
     */
    override fun getHeader(name: String): String? {
        return request.header(name)
    }

    /**
     * Returns the content type of the request body, or null if the body is not present.
     *
     * @return The content type of the request body, or `null` if there is no body.
     */
    override fun getContentType(): String? {
        return request.body?.contentType()?.toString()
    }

    /**
     * Returns the message payload of the request body, or null if the body is not present.
     *
     * @return An [InputStream] representation of the request body, or `null` if there is no body.
     */
    override fun getMessagePayload(): InputStream? {
        // The whole body is written into an in-memory buffer, and each call writes it again.
        val requestBody = request.body
        if (requestBody != null) {
            val bufferedSink = Buffer()
            requestBody.writeTo(bufferedSink)
            return bufferedSink.inputStream()
        }
        return null
    }

    /**
     * Sets the request URL.
     *
     * @param url The new request URL as a string.
     */
    override fun setRequestUrl(url: String) {
        // OkHttp requests are immutable, so the builder makes a new request that replaces the old
        // one. An unparsable URL makes the builder throw.
        request = request.newBuilder().url(url).build()
    }

    /**
     * Sets the value of the specified header.
     *
     * If a header with the same name already exists, its value will be replaced.
     *
     * @param name The name of the header field.
     * @param value The value of the header field.
     */
    override fun setHeader(name: String, value: String) {
        // All existing values for this name are replaced by the single new value.
        request = request.newBuilder().header(name, value).build()
    }
}
