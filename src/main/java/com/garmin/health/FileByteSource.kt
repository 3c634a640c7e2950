/*
 * Exposes a file opened read-only through RandomAccessFile as a ByteSource, with sizes and offsets
 * as Int.
 */
package com.garmin.health

import java.io.File
import java.io.RandomAccessFile
import kotlin.math.min

class FileByteSource(file: File): ByteSource {
    private val file = RandomAccessFile(file, "r")
    override fun read(): Int {
        return file.read()
    }

    override fun seek(offset: Int) {
        // Offsets at or past the end are ignored, leaving the position unchanged.
        if (offset < getSize()) {
            file.seek(offset.toLong())
        }
    }

    override fun close() {
        file.close()
    }

    override fun getSize(): Int {
        return file.length().toInt()
    }

    override fun readFully(destination: ByteArray, offset: Int, length: Int): Int {
        // Reads stop at end of file. For example, with 100 bytes left and length 500, at most 100
        // are copied, looping until filled or read returns -1.
        val fileLength = file.length() - file.filePointer
        val max = min(fileLength.toInt(), length)
        var read = 0
        while (read < max) {
            val readNow = file.read(destination, offset + read, max - read)
            if (readNow == -1) break
            read += readNow
        }
        return read
    }

}
