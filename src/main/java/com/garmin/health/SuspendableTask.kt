package com.garmin.health

import java.io.File

interface SuspendableTask : ByteStream {
    @Throws(ReadException::class, SourceException::class)
    suspend fun read() {}

    fun release()

    companion object {
        // Only a factory is passed, so the file is not opened here.
        fun fromFile(file: File): SuspendableTask = DefaultFileDataSource(
            createStream = { RandomAccessFileReader(file) }
        )

        fun fromBytes(bytes: ByteArray): SuspendableTask = DefaultFileDataSource { ByteArrayReader(bytes) }
    }
}
