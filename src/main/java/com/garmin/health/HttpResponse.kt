/*
 * Holds an HTTP status code, headers and optional body. equals and hashCode are written by hand so
 * that bodies compare by content rather than by array identity, which keeps equal byte arrays
 * equal in both.
 */
package com.garmin.health

/**
 * This represents the response from an HTTP client request
 *
 */
data class HttpResponse(
    val responseCode: Int,
    val headers: Map<String, List<String>> = emptyMap(),
    val body: ByteArray? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HttpResponse

        if (responseCode != other.responseCode) return false
        if (headers != other.headers) return false
        // Two null bodies match; a null body never matches a non-null one.
        if (body != null) {
            if (other.body == null) return false
            if (!body.contentEquals(other.body)) return false
        } else if (other.body != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + (body?.contentHashCode() ?: 0)
        return result
    }
}
