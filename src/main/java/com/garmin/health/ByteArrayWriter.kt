/*
 * Collects written bytes in memory so they can be read back as one array; getSize reports the
 * count written so far.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream

internal class ByteArrayWriter : DataSink {

    private val buffer = ByteArrayOutputStream()

    fun toByteArray(): ByteArray {
        return buffer.toByteArray()
    }

    override fun close() {
        buffer.close()
    }

    override fun write(data: ByteArray) {
        buffer.write(data)
    }

    override fun getSize() = buffer.size().toLong()
}
