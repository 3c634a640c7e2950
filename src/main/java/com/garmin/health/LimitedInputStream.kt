/*
 * Wraps a stream so that at most limit bytes can be read or skipped through it, after which reads
 * report end of stream; closing it closes the wrapped stream.
 */
package com.garmin.health

import java.io.InputStream
import kotlin.math.min

class LimitedInputStream(private val `in`: InputStream, private val limit: Long) : InputStream() {
    private var bytesRead = 0L

    override fun read(): Int {
        if (bytesRead >= limit) return -1
        return `in`.read().also { if (it != -1) bytesRead++ }
    }

    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (bytesRead >= limit) return -1
        // Clamps each request to the remaining allowance: with limit 100 and 90 bytes read, a
        // 64-byte request asks for only 10.
        val maxRead = min(len.toLong(), limit - bytesRead)
        return `in`.read(b, off, maxRead.toInt()).also { if (it != -1) bytesRead += it }
    }

    override fun available(): Int {
        return (limit - bytesRead).toInt()
    }

    override fun close() {
        `in`.close()
    }

    override fun skip(count: Long): Long {
        return `in`.skip(min(count, limit - bytesRead)).also { if (it > 0) bytesRead += it }
    }
}
