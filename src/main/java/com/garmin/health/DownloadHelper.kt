/*
 * Downloads files over HTTP into local files and checks whether a URL answers with status 200.
 * downloadFile sends a GET, streams the body to the destination through copyStream, and turns each
 * failure into an ErrorDetailsException carrying a DownloadErrorType. probeUrl sends HEAD requests
 * and follows 301 and 302 redirects itself, up to MAX_REDIRECTS hops. joinUrl builds a URL from a
 * base and a path and passes it through toHttps. Both connection paths share the companion
 * object's timeouts.
 */
package com.garmin.health

import android.content.Context
import android.os.Build
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.text.Regex
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.WritableByteChannel

internal class DownloadHelper(loggingPrefix: String) {
    /**
     * The caller's prefix makes the logger name distinct per caller; prefix "Sync" gives
     * "SyncDownloadHelper".
     */
    private val logTag = "${loggingPrefix}DownloadHelper"
    private val logger: Logger = LoggerFactory.getLogger(logTag)

    fun isUrlAvailable(sourceURL: String): Boolean {
        // Starts at level 0, so at most MAX_REDIRECTS (5) redirects are followed.
        return probeUrl(sourceURL, 0)
    }

    @Throws(ErrorDetailsException::class)
    fun downloadFile(sourceURL: String, destination: File?, context: Context, isBackgroundDownload: Boolean) {
        // An empty URL is rejected before any network work, with the same error type a malformed
        // URL gets.
        if (sourceURL.isEmpty()) {
            throw ErrorDetailsException(DownloadErrorType.INVALID_SOFTWARE_UPDATE_FILE_URL,
                    "Unable to get software update. Invalid URL [${sourceURL}]", sourceURL
            )
        }

        // A null destination is reported as TEMP_FILE_WRITE_FAILED even though no file was opened.
        if (destination == null) {
            throw ErrorDetailsException(DownloadErrorType.TEMP_FILE_WRITE_FAILED,
                    "Unable to get software update. Invalid destination [null]", sourceURL
            )
        }

        // Declared outside the try so the finally block can close it whichever branch exits.
        var fileInputStream: InputStream? = null
        try {
            val url = URL(sourceURL)
            val connection = url.openConnection() as HttpURLConnection
            Tls12Helper.enableTls12(connection)
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            if (isBackgroundDownload) {
                // The header is sent only for background downloads.
                connection.setRequestProperty("Sync-Type", "background")
            }
            // Reading responseCode sends the request and waits within the timeouts, so connection
            // failures surface here as exceptions.
            val serverResponseCode = connection.responseCode
            when (serverResponseCode) {
                HttpURLConnection.HTTP_OK ->
                    run {
                        fileInputStream = connection.inputStream
                        fileInputStream?.let {
                            copyStream(it, destination)
                        }
                    }
                // Both 204 and 404 map to CONTENT_DOES_NOT_EXIST; the code is attached so callers
                // can still tell them apart.
                HttpURLConnection.HTTP_NO_CONTENT,
                HttpURLConnection.HTTP_NOT_FOUND ->
                    throw ErrorDetailsException(DownloadErrorType.CONTENT_DOES_NOT_EXIST, "No content found $serverResponseCode", sourceURL, serverResponseCode)

                else ->
                    throw ErrorDetailsException(DownloadErrorType.UNEXPECTED_SERVER_RESPONSE,
                            "Unable to get software update for $sourceURL. Unexpected server response [$serverResponseCode]. Expected [${HttpURLConnection.HTTP_OK}].",
                            sourceURL, serverResponseCode
                    )
            }
        } catch (e: UnsupportedEncodingException) {
            // These two cases are logged and reported as an invalid URL. They are caught before
            // IOException, which would otherwise absorb them.
            logger.error("Bad URL [$sourceURL].", e)
            throw ErrorDetailsException(DownloadErrorType.INVALID_SOFTWARE_UPDATE_FILE_URL,
                    "Unable to get software update. Invalid URL [${sourceURL}]", sourceURL
            )
        } catch (e: MalformedURLException) {
            logger.error("Malformed URL [$sourceURL].", e)
            throw ErrorDetailsException(DownloadErrorType.INVALID_SOFTWARE_UPDATE_FILE_URL,
                    "Unable to get software update. Invalid URL [${sourceURL}]", sourceURL
            )
        } catch (e: ConnectException) {
            var exceptionMsg: String? = e.message
            val errorDetails: DownloadErrorType
            // If the service is missing or there is no active network, the safe cast and null
            // chain give a value other than true, so the no-connectivity branch is taken.
            if ((context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager)?.activeNetworkInfo?.isConnected == true) {
                // The device reports a connected network, so the failure counts as a download
                // failure and keeps the original exception message.
                errorDetails = DownloadErrorType.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED
            } else {
                errorDetails = DownloadErrorType.NO_NETWORK_CONNECTIVITY
                exceptionMsg = "Unable to get software update. Intermittent or no network connectivity."
            }
            // This handler comes before the IOException one because ConnectException is a subclass
            // of IOException.
            throw ErrorDetailsException(errorDetails, exceptionMsg, sourceURL)
        } catch (e: IOException) {
            // Any other I/O error, including read or connect timeouts, ends up here.
            throw ErrorDetailsException(DownloadErrorType.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED, e.message, sourceURL)
        } finally {
            // Close failures are only logged, so they never replace an exception thrown from the
            // try block.
            fileInputStream?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    logger.error("Exception in closing input stream $e")
                }
            }
        }
    }

    fun isPathAvailable(baseURL: String?, path: String?): Boolean {
        // Returns false without any network access when either part is null or empty.
        val url = joinUrl(baseURL, path) ?: return false
        return isUrlAvailable(url)
    }

    /// This method returns true only if we get 200 (HttpURLConnection.HTTP_OK) response from server.
    /// In case of redirects it will try to get appropriate response by following the Location field in response header
    private fun probeUrl(sourceURL: String, redirectLevel: Int): Boolean {
        try {
            val url = URL(sourceURL)
            val connection = url.openConnection() as HttpURLConnection
            Tls12Helper.enableTls12(connection)
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS

            // We just want to know if we can reach resource (check for 200 response)
            connection.requestMethod = "HEAD"
            // With automatic redirects off, 301 and 302 reach the switch below, so hops can be
            // counted and capped.
            connection.instanceFollowRedirects = false

            val serverResponseCode = connection.responseCode

            when (serverResponseCode) {
                HttpURLConnection.HTTP_OK -> return true

                HttpURLConnection.HTTP_NOT_FOUND -> return false

                HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP -> {
                    val location = connection.getHeaderField("Location")

                    // Trace: the first call runs at level 0 and each redirect adds 1; a redirect
                    // received at level 5 returns false, so a sixth redirect fails.
                    return if (redirectLevel >= MAX_REDIRECTS || location == null || location.isEmpty()) {
                        // Nowhere to go, the URL counts as unavailable
                        false
                    } else {
                        // The Location value is probed exactly as received and does not go through
                        // toHttps.
                        probeUrl(location, redirectLevel + 1)
                    }
                }

                else -> {
                    // Any other status, such as 303 or 500, counts as unavailable.
                    logger.warn("Expecting only 200, 301, 302, 404 but got $serverResponseCode")
                    return false
                }
            }
        } catch (e: IOException) {
            // Network errors, including MalformedURLException (an IOException), give false instead
            // of propagating.
            logger.error("IOException [$sourceURL].", e)
            return false
        }

    }

    private fun copyStream(inputStream: InputStream, destination: File) {
        val readableByteChannel = Channels.newChannel(inputStream)
        var writableByteChannel: WritableByteChannel? = null
        try {
            writableByteChannel = Channels.newChannel(FileOutputStream(destination))
            // A 1024-byte buffer; each read appends after any bytes a previous partial write left
            // behind.
            val buffer = ByteBuffer.allocateDirect(1024)
            while (readableByteChannel.read(buffer) != -1) {
                (buffer as Buffer).flip()
                writableByteChannel.write(buffer)
                // A write may consume only part of the buffer; compact moves the unwritten bytes
                // to the front so they are not lost.
                buffer.compact()
            }
            (buffer as Buffer).flip()
            // After end of stream, bytes still in the buffer are drained until none remain.
            while (buffer.hasRemaining()) {
                writableByteChannel.write(buffer)
            }
        } catch (e: IOException) {
            // Errors reading the network stream also land here and are reported as
            // TEMP_FILE_WRITE_FAILED, without the URL.
            throw ErrorDetailsException(DownloadErrorType.TEMP_FILE_WRITE_FAILED, e.message)
        } finally {
            try {
                // Closing this channel also closes the wrapped input stream, which downloadFile
                // then closes again in its finally block.
                readableByteChannel.close()
            } catch (e: IOException) {
                logger.error("Exception closing ReadableByteChannel.", e)
            }

            // This is still null if the FileOutputStream constructor failed.
            if (writableByteChannel != null) {
                try {
                    writableByteChannel.close()
                } catch (e: IOException) {
                    logger.error("Exception closing WritableByteChannel.", e)
                }

            }
        }
    }

    fun writeBytes(content: ByteArray, destination: File, context: Context) {
        var writer: FileOutputStream? = null

        try {
            // With append set to false, any existing file is truncated, so the content replaces it
            // entirely.
            writer = FileOutputStream(destination, false)
            writer.write(content)
        } catch (e: IOException) {
            throw ErrorDetailsException(DownloadErrorType.TEMP_FILE_WRITE_FAILED, e.message)
        } finally {
            if (writer != null) {
                try {
                    writer.close()
                } catch (ignore: IOException) {

                }

            }
        }
    }

    fun joinUrl(baseURL: String?, path: String?): String? {
        if (null == baseURL || baseURL.isEmpty() || null == path || path.isEmpty()) {
            return null
        }
        val joinedUrl = StringBuilder(baseURL)

        // append path and make sure that separator is present
        if (!baseURL.endsWith("/") && !path.startsWith("/")) {
            joinedUrl.append("/")
        }
        joinedUrl.append(path)

        return toHttps(joinedUrl.toString())

    }

    companion object {
        /**
         * Connect timeout of 10 seconds, used by both downloadFile and probeUrl.
         */
        private const val CONNECT_TIMEOUT_MS = 10000
        /**
         * Read timeout of 15 seconds, also shared by both paths.
         */
        private const val READ_TIMEOUT_MS = 15000
        private const val MAX_REDIRECTS = 5

        @JvmStatic
        fun toHttps(url: String?): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && url != null && url.startsWith("http:")) {
                Regex("http:").replaceFirst(url, "https:")
            } else {
                url
            }
        }
    }
}
