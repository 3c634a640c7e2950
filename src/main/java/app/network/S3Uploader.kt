package app.network

import kotlinx.coroutines.flow.Flow
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.headers
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import logging.AppLogger

class S3Uploader(engine: HttpClientEngine) {
    val client = HttpClient(engine)

    /**
     * Returns true only for a 2xx status. Any exception is logged and reported as false rather
     * than rethrown.
     */
    suspend fun uploadStreamToS3(
        key: String,
        stream: Flow<ByteArray>,
        contentType: String,
        contentLength: Long? = null
    ): Boolean {
        return try {
            // The key is passed to put as the full request URL.
            val response = client.put(key) {
                setBody(stream)
                headers {
                    append(HttpHeaders.ContentType, contentType)
                    // Content-Length is sent only when the caller supplies it. Otherwise the
                    // header is omitted.
                    contentLength?.let {
                        append(HttpHeaders.ContentLength, it.toString())
                    }
                }
            }

            response.status.isSuccess()
        } catch (e: Exception) {
            AppLogger.error("S3 upload file failed: ${e.message}")
            false
        }
    }

    suspend fun uploadToS3(
        key: String,
        bytes: ByteArray,
        contentType: String
    ): Boolean {
        return try {
            val response = client.put(key) {
                setBody(bytes)
                headers {
                    append(HttpHeaders.ContentType, contentType)
                    // The length always matches the array being sent.
                    append(HttpHeaders.ContentLength, bytes.size.toString())
                }
            }

            response.status.isSuccess()
        } catch (e: Exception) {
            AppLogger.error("S3 upload file failed: ${e.message}")
            false
        }
    }
}
