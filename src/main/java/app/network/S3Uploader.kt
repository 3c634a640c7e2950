/*
 * Uploads data by HTTP PUT to the URL given as key, through a Ktor client built on the injected
 * engine. The data is either streamed from a Flow of byte chunks or sent as one byte array. Both
 * methods report the response status as a Boolean, log and swallow other exceptions, and rethrow
 * cancellation.
 */
package app.network

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.headers
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully
import logging.AppLogger

class S3Uploader(engine: HttpClientEngine) {
    val client = HttpClient(engine)

    /**
     * Returns true only for a 2xx status. Any exception but cancellation is logged and reported
     * as false rather than rethrown.
     */
    suspend fun uploadStreamToS3(
        key: String,
        stream: Flow<ByteArray>,
        contentType: String,
        contentLength: Long? = null
    ): Boolean {
        return try {
            // Parsing sits inside the try, so a content type that fails to parse is logged and
            // returns false, just like a failed request.
            val bodyType = ContentType.parse(contentType)
            val bodyLength = contentLength
            val response = client.put(key) {
                setBody(object : OutgoingContent.WriteChannelContent() {
                    override val contentType: ContentType = bodyType
                    // A null length leaves the body size undeclared.
                    override val contentLength: Long? = bodyLength

                    override suspend fun writeTo(channel: ByteWriteChannel) {
                        // The flow is collected only when the client writes the body, and its
                        // chunks go out in the order they are emitted.
                        stream.collect { channel.writeFully(it) }
                    }
                })
            }

            response.status.isSuccess()
        } catch (e: CancellationException) {
            // Rethrown before the general catch so that coroutine cancellation is not turned into
            // a false result.
            throw e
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
                    // The length header is the array size in bytes, written as a decimal string.
                    append(HttpHeaders.ContentLength, bytes.size.toString())
                }
            }

            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("S3 upload file failed: ${e.message}")
            false
        }
    }
}
