/*
 * Serves an in-memory byte array as a ByteSource, with one cursor that read and readFully advance
 * and seek sets.
 */
package com.garmin.health

import kotlin.math.min

internal class ByteArrayReader(private val bytes: ByteArray) : ByteSource {

    private var position = 0

    override fun getSize(): Int = bytes.size

    override fun read(): Int {
        if (position >= bytes.size) {
            return -1
        }
        return bytes.getUnsignedByte(position++)
    }

    override fun readFully(destination: ByteArray, offset: Int, length: Int): Int {
        // Copies only what lies past the cursor, so with 3 bytes left and length 10 the count is
        // 3.
        val count = min(bytes.size - position, length)
        bytes.copyInto(destination, offset, position, position + count)
        position += count
        return count
    }

    override fun seek(offset: Int) {
        // Offsets at or past the size are ignored, leaving the cursor unchanged.
        if (offset < getSize()) {
            position = offset
        }
    }

    override fun close() {
        // No-op
    }
}
