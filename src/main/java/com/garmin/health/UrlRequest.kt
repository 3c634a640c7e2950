/*
 * Provides blocking HTTP helpers on URL. Each verb funnels into request, which opens a connection
 * via second, configures and sends it in sendRequest, and disconnects it in a finally block.
 * getCancellable runs the same GET path inside suspendCancellableCoroutine and records the live
 * connection so that cancellation can disconnect it. Every call yields an HttpResponse of status
 * code, header fields and body bytes.
 */
package com.garmin.health

import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * Timeouts are in milliseconds, as HttpURLConnection expects: 30 s to connect and 60 s to read.
 */
fun URL.get(headers: Map<String, List<String>> = emptyMap(), connectTimeout: Int = 30000, readTimeout: Int = 60000) =
        this.request(connectTimeout, readTimeout, "GET", headers, null)

fun URL.post(headers: Map<String, List<String>> = emptyMap(), body: ByteArray? = null, connectTimeout: Int = 30000, readTimeout: Int = 60000) =
        request(connectTimeout, readTimeout, "POST", headers, body)

fun URL.put(headers: Map<String, List<String>> = emptyMap(), body: ByteArray? = null, connectTimeout: Int = 30000, readTimeout: Int = 60000) =
        request(connectTimeout, readTimeout, "PUT", headers, body)

fun URL.delete(headers: Map<String, List<String>> = emptyMap(), connectTimeout: Int = 30000, readTimeout: Int = 60000) =
        request(connectTimeout, readTimeout, "DELETE", headers, null)

suspend fun URL.getCancellable(headers: Map<String, List<String>> = emptyMap(), connectTimeout: Int = 30000, readTimeout: Int = 60000) =
        suspendCancellableCoroutine<HttpResponse> { continuation ->
            var activeConnection: HttpURLConnection? = null
            // Disconnects the running request when the coroutine is cancelled
            continuation.invokeOnCancellation {
                try {
                    activeConnection?.disconnect()
                } catch (e: Exception) {
                    Log.e("networking-core", "URL.cancellableGet", e)
                }
            }
            // The request runs synchronously inside the suspend block, so the calling thread
            // blocks, and any thrown exception resumes the coroutine as a failure.
            continuation.resumeWith(runCatching {
                second { connection ->
                    activeConnection = connection
                    sendRequest(connection, connectTimeout, readTimeout, "GET", headers, null)
                }
            })
        }


/**
 * The connection is disconnected after block even if block throws. Errors from disconnect are
 * swallowed so they cannot replace the result or the original exception.
 */
private inline fun <R> URL.second(block: (HttpURLConnection) -> R): R {
    var connection: URLConnection? = null
    try {
        connection = openConnection()
        return (connection as? HttpURLConnection ?: error("Expecting an HttpURLConnection")).let(block)
    } finally {
        try {
            if (connection is HttpURLConnection) {
                connection.disconnect()
            }
        } catch (t: Throwable) {
        }
    }
}

private fun URL.request(connectTimeout: Int, readTimeout: Int, method: String, headers: Map<String, List<String>>, body: ByteArray?) =
        second { sendRequest(it, connectTimeout, readTimeout, method, headers, body) }

private fun sendRequest(connection: HttpURLConnection, connectTimeout: Int, readTimeout: Int, method: String, headers: Map<String, List<String>>, body: ByteArray?) =
        connection.apply {
            this.connectTimeout = connectTimeout
            this.readTimeout = readTimeout
            useCaches = false
            requestMethod = method
            headers.forEach { header ->
                header.value.forEach { value ->
                    addRequestProperty(header.key, value)
                }
            }

            // A null or empty body sends nothing and leaves doOutput off. A 5-byte body sets
            // Content-Length to 5 before writing.
            if (body?.isNotEmpty() == true) {
                doOutput = true
                setRequestProperty("Content-Length", body.size.toString())
                outputStream.use { it.write(body) }
            }
        }.run {
            val code = responseCode
            // Codes 200..399 read the normal stream. Other codes read errorStream, which may be
            // null, and then bytes stays null.
            val bytes = if (code in 200..399) {
                inputStream.use { it.readBytes() }
            } else {
                errorStream?.use { it.readBytes() }
            }
            HttpResponse(code, headerFields, bytes)
        }
