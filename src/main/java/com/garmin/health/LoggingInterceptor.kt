package com.garmin.health

import java.io.EOFException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okio.Buffer

class LoggingInterceptor(
  logFields: Set<LogField>,
  private val logger: (String) -> Unit,
): Interceptor {

  companion object {
    private val UTF8 = Charset.forName("UTF-8")
    val defaultFields = setOf(
      LogField.REQUEST,
      LogField.REQUEST_BODY,
      LogField.RESPONSE,
      LogField.RESPONSE_BODY,
    )

    // protect against super big requests and responses
    // adjust this number to accommodate larger requests and responses
    private const val maxRequestBodySize = 100 * 1024
    private const val maxResponseBodySize = 10 * 1024
  }

  constructor(logger: (String) -> Unit) : this(defaultFields, logger)

  /**
   * A copy-on-write set lets intercept check fields without taking the lock that guards updates.
   */
  private val keepRequests = CopyOnWriteArraySet<LogField>(logFields)

  @get:Synchronized
  val fields:Set<LogField>
    get() = keepRequests

  @Synchronized
  fun addRequest(field: LogField) {
    this.keepRequests.add(field)
  }

  @Synchronized
  fun removeRequest(field: LogField) {
    this.keepRequests.remove(field)
  }

  @JvmOverloads
  @Synchronized
  fun setRequestsToLog(fields: Set<LogField> = defaultFields) {
    keepRequests.clear()
    keepRequests.addAll(fields)
  }

  private fun Headers.isEncodedBody() =
    this["Content-Encoding"]?.lowercase(Locale.US).let { it != null && it != "identity" }

  /**
   * Derives a good assumption of the body content type to help determine whether to log it.
   * Note request & response bodies for non-text media types are not logged.
   * @return true/false for the 2 main cases, null for an undetermined case.
   */
  private fun MediaType?.isTextMediaType(): Boolean? {
    return this?.let {
      when (type) {
        "text" -> if (subtype in listOf("css", "html", "javascript", "plain", "xml")) true else null
        "application" -> {
          if (subtype in listOf("json", "xml")) {
            true
          } else if (subtype in listOf("octet-stream")) {
            false
          } else {
            null
          }
        }
        "video", "image", "audio", "font" -> false
        "multipart" -> false
        else -> null
      }
    }
  }

  /**
   * Returns true if the body in question probably contains human readable text. Uses a small sample
   * of code points to detect unicode control characters commonly used in binary file signatures.
   */
  private fun Buffer.isPrintableBody(): Boolean {
    return try {
      val bufferClone = Buffer()
      // Sample at most 64 bytes and check at most 16 code points, so large bodies cost little to
      // classify.
      copyTo(bufferClone, 0, size.coerceAtMost(64L))
      for (i in 0 until 16) {
        if (bufferClone.exhausted()) {
          break
        }
        val codePoint = bufferClone.readUtf8CodePoint()
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
          // Should check on isIdentifierIgnorable as well?
          return false
        }
      }
      true
    } catch (_: EOFException) {
      false
    }
  }

  /**
   * Logs the request & response pair formatted similarly to okhttp's HttpLoggingInterceptor.
   * Note only text & JSON request/response bodies are logged (eg not binary data such as audio).
   */
  override fun intercept(chain: Interceptor.Chain): Response {
    val builder = StringBuilder()

    with(chain.request()) {
      if (keepRequests.contains(LogField.REQUEST)) {
        // Derive the protocol from the chain's underlying connection since the request doesn't
        // embed the protocol like the response does.
        val protocol = chain.connection()?.protocol() ?: Protocol.HTTP_1_1
        builder.append("--> ").append(method).append(' ').append(url).append(' ').append(protocol).append('\n')
        body?.let { requestBody ->
          // Include common request headers when there's a request body so they appear before
          // any custom header fields since those are part of the request body.
          requestBody.contentType()?.let { contentType ->
            builder.append("Content-Type: ").append(contentType).append('\n')
          }
          // A length of -1 means the length is unknown, so no header line is written.
          if (requestBody.contentLength() != -1L) {
            builder.append("Content-Length: ").append(requestBody.contentLength()).append('\n')
          }
        }
        // Skip these two headers because the body's own values were already printed above.
        headers.forEach { (name, value) ->
          when (name.lowercase(Locale.US)) {
            "content-type", "content-length" -> {
              // Already included above.
            }
            else -> {
              builder.append(name).append(": ").append(value).append('\n')
            }
          }
        }
        if (body == null || !keepRequests.contains(LogField.REQUEST_BODY)) {
          builder.append("--> END ").append(method).append('\n')
        } else if (headers.isEncodedBody()) {
          builder.append("--> END ").append(method).append(" (encoded body omitted)\n")
        } else if (body!!.isOneShot()) {
          builder.append("--> END ").append(method).append(" (one shot body omitted)\n")
        } else {
          val requestBuffer = Buffer()
          // A null media type counts as possibly text here, so the request body must also pass the
          // byte sniff; only a definite false skips the sniff.
          when (body!!.contentType().isTextMediaType() != false && requestBuffer.apply { body!!.writeTo(this) }.isPrintableBody()) {
            true -> {
              if (requestBuffer.size > maxRequestBodySize) {
                builder.append("--> END ").append(method).append(" (").append(requestBuffer.size).append("-byte body omitted)\n")
              } else {
                // Default to UTF-8 when the content type or its charset parameter is missing.
                val charset: Charset? = body!!.contentType()?.charset() ?: UTF8
                builder.append(requestBuffer.readString(charset!!))
                builder.append("\n--> END ").append(method).append(" (").append(body!!.contentLength()).append("-byte body)\n")
              }
            }
            false -> {
              builder.append("--> END ").append(method).append(" (binary ").append(body!!.contentLength()).append("-byte body omitted)\n")
            }
          }
        }
      }

      // Record timestamp to capture wire + server-with-work request times (does not incl response download time).
      val startNs = System.nanoTime()
      val response = try {
        chain.proceed(this)
      } catch (e: Exception) {
        // Log the request part with the error, then rethrow so the caller still sees the failure.
        logger(builder.append("<-- HTTP FAILED: ").append(e).append("\n").toString())
        throw e
      }

      if (keepRequests.contains(LogField.RESPONSE)) {
        // Measured before the body is buffered below, so this covers the wait for headers but not
        // the body download.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        builder.append("<-- ").append(response.code).append(' ').append(response.message).append(' ')
          .append(response.request.url).append(" (").append(tookMs).append("ms, ")
        val body = response.body
        val buffer = body?.let {
          val source = it.source()
          // Pull the whole response body into the source's buffer without consuming it, so the
          // caller can still read the body after this interceptor returns.
          source.request(Long.MAX_VALUE)
          source.buffer
        }
        builder.append(if (buffer == null) "empty body" else "${buffer.size}-byte body").append(")\n")
        response.headers.forEach { (name, value) ->
          builder.append(name).append(": ").append(value).append('\n')
        }
        if (body == null || buffer == null || !keepRequests.contains(LogField.RESPONSE_BODY)) {
          builder.append("<-- END HTTP\n")
        } else if (response.headers.isEncodedBody()) {
          builder.append("<-- END HTTP (encoded body omitted)\n")
        } else {
          // The media type decides when it is known; only a null result falls back to sniffing the
          // bytes.
          when (body.contentType().isTextMediaType() ?: buffer.isPrintableBody()) {
            true -> {
              // Bodies over 10 KiB (10,240 bytes) are summarized by size only; requests allow up
              // to 100 KiB (102,400 bytes).
              if (buffer.size > maxResponseBodySize) {
                builder.append("<-- END HTTP (").append(buffer.size).append("-byte body omitted)\n")
              } else {
                // Read from a clone because readString consumes bytes, and the caller still needs
                // the original buffer.
                val bufferClone = buffer.clone()
                val charset: Charset? = body.contentType()?.charset() ?: UTF8
                builder.append(bufferClone.readString(charset!!))
                builder.append("\n<-- END HTTP (").append(buffer.size).append("-byte body)\n")
              }
            }
            false -> builder.append("<-- END HTTP (binary ").append(buffer.size).append("-byte body omitted)\n")
          }
        }
      }

      logger(builder.toString())

      return response
    }
  }
}
