/*
 * Reads a byte array through ByteStream, with one cursor shared by every read and seek. Reads past
 * the end return null, zero or a shorter array rather than throwing.
 */
package com.garmin.health

class ByteArrayStream(private val data: ByteArray) : ByteStream {
    private var position: Int = 0

    private val size: Long = data.size.toLong()

    override fun getSize(): Long = size

    override fun close() {
        // Nothing to do!
    }

    override fun isReady(): Boolean = position < data.size

    override fun readByte(): Byte? =
        if (position >= size) null else data[position++]

    override fun readBytes(count: Int): ByteArray {
        val read = kotlin.math.min(count, (size - position).toInt())
        val bytes = ByteArray(read)
        read(bytes, 0, read)
        return bytes
    }

    /**
     * Copies at most the bytes left; at the end it returns 0, not -1.
     */
    override fun read(destination: ByteArray, offset: Int, len: Int): Int {
        val read = kotlin.math.min(data.size - position, len)
        if (read == 0) return 0
        data.copyInto(destination, offset, position, position + read)
        position += read
        return read
    }

    /**
     * Clamps into 0..size, so -5 gives 0 and size+10 gives size.
     */
    override fun seek(offset: Long) {
        position = when {
            offset < 0 -> 0
            offset > size -> size.toInt()
            else -> offset.toInt()
        }
    }
}
