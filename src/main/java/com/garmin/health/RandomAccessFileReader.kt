/*
 * Exposes a file as a read-only ByteStream whose reads and seeks stay within the file's bounds.
 * The RandomAccessFile opens lazily on first use, and all reads share its file pointer.
 */
package com.garmin.health

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

internal class RandomAccessFileReader(file: File) : ByteStream {
    private val lazyFile = lazy { RandomAccessFile(file, "r") }
    private val file by lazyFile

    override fun getSize(): Long = file.length()

    override fun isReady(): Boolean = file.filePointer < file.length()

    override fun read(destination: ByteArray, offset: Int, length: Int): Int {
        // With 10 bytes left and length 32, readFully copies 10 bytes and 10 is returned, so
        // reading at end of file does not throw.
        val maxCount = minOf((file.length() - file.filePointer).toInt(), length)
        file.readFully(destination, offset, maxCount)
        return maxCount
    }

    @Throws(IOException::class)
    override fun readByte(): Byte? {
        if (!isReady()) return null
        return file.read().toByte()
    }

    override fun readBytes(count: Int): ByteArray {
        val maxCount = minOf(count, (file.length() - file.filePointer).toInt())
        val array = ByteArray(maxCount)
        this.read(array, 0, maxCount)
        return array
    }

    override fun seek(position: Long) {
        // Out-of-range positions are clamped into 0..size, so 150 on a 100-byte file seeks to 100.
        when {
            position < 0 -> file.seek(0)
            position < size -> file.seek(position)
            else -> file.seek(size)
        }
    }

    override fun close() {
        file.close()
    }
}
