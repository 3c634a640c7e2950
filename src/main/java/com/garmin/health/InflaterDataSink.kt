/*
 * Decompresses DEFLATE data that arrives in chunks and forwards the inflated bytes to dataSink.
 * Each write feeds a chunk into an InflaterOutputStream whose output goes through the inner
 * DataSinkOutputStream adapter. It then flushes, so inflated bytes reach the sink before write
 * returns. compressedBytes counts the input accepted, and getSize reports the sink's inflated
 * total. release finishes and ends the inflater, while close only closes the wrapped sink, so both
 * are needed.
 */
package com.garmin.health

import java.io.OutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterOutputStream
import java.util.zip.ZipException
import kotlin.math.min

/**
 * Inflate a compressed data source using DEFLATE algorithm and write into the [dataSink]
 */
internal class InflaterDataSink(
    val dataSink: DataSink,
    bufferSize: Int = DEFAULT_BUFFER_SIZE
) : DataSink {

    companion object {
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("FT#InflaterDataSink")

        const val DEFAULT_BUFFER_SIZE = 1024 * 32
    }

    /**
     * Property initializers run in order, so outputStream and inflater exist before inflaterStream
     * wraps them.
     */
    private val outputStream = DataSinkOutputStream()
    private val inflater = Inflater()
    private val inflaterStream =
        InflaterOutputStream(outputStream, inflater, bufferSize)

    inner class DataSinkOutputStream : OutputStream() {
        override fun write(b: ByteArray?) {
            b?.let { dataSink.write(it) }
        }

        override fun write(b: Int) {
            dataSink.write(byteArrayOf(b.toByte()))
        }

        // Copies b[off, min(off+len, b.size)); for example size 10, off 4, len 10 sends 6 bytes,
        // and an off past the end sends nothing.
        override fun write(b: ByteArray?, off: Int, len: Int) {

            fun partialWrite() {
                if (off < b!!.size) {
                    val resultSize = min(len + off, b.size)

                    dataSink.write(b.copyOfRange(off, resultSize))
                }
            }

            when {
                b == null -> {}
                // A write covering the whole array passes it on without copying.
                off == 0 && len == b.size -> dataSink.write(b)
                else -> partialWrite()
            }
        }
    }


    override fun getSize(): Long = dataSink.size

    /**
     * Grows only after inflaterStream.write returns, so a chunk that fails is not counted.
     */
    var compressedBytes: Long = 0
        private set

    private fun describeState(incoming: Int) =
        "uncompTotal:${dataSink.size}, compTotal:$compressedBytes, incoming:${incoming}"

    /**
     * Release all resources associated with this inflater
     */
    fun release() {
        // Each step swallows its own exception, so end still runs when finish fails; after end the
        // inflater cannot be used again.
        try {
            inflaterStream.finish()
        } catch (ex: Exception) {
        }
        try {
            inflater.end()
        } catch (ex: Exception) {
        }
    }

    override fun close() {
        dataSink.close()
    }

    override fun write(data: ByteArray) {
        var action = ""
        try {
            inflaterStream.write(data)
            compressedBytes += data.size
            // Lets the error log and message say whether the write or the flush failed.
            action = " (flush)"
            inflaterStream.flush()
        } catch (ex: Exception) {
            logger.error("Failed to decompress$action ${describeState(data.size)}: ${ex.message}")
            // A ZipException from bad compressed data becomes a TransferStatusException. Other
            // errors become a HealthException.
            if (ex is ZipException) {
                throw TransferStatusException.compressionFailure("Failed to decompress$action: ${ex.message}", ex)
            } else {
                throw HealthException("Failed to decompress$action: ${ex.message}", ex)
            }
        }
    }

}
