/*
 * Appends bytes to a file, opening it read-write on first use and seeking to its end so that
 * earlier content is kept.
 */
package com.garmin.health

import java.io.File
import java.io.RandomAccessFile

class FileDataSink(file: File) : DataSink {
    private val lazyFile = lazy {
        RandomAccessFile(file, "rw")
            .apply { seek(length()) }
    }
    private val randomAccessFile: RandomAccessFile
        get() = lazyFile.value

    override fun getSize(): Long = randomAccessFile.length()

    override fun write(data: ByteArray) = randomAccessFile.write(data)

    /**
     * If the file was never used, this opens it first, and may create it.
     */
    override fun close() = randomAccessFile.close()
}
