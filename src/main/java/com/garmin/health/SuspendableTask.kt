/*
 * Resettable byte-stream task whose factories wrap a file or byte array in DefaultFileDataSource.
 */
package com.garmin.health

import java.io.File

interface SuspendableTask : ByteStream {
    /**
     * The default read does nothing.
     */
    @Throws(FailureException::class)
    suspend fun read() {}

    fun reset()

    companion object {
        fun fromFile(file: File): SuspendableTask = DefaultFileDataSource(
            initDataSource = { RandomAccessFileReader(file) }
        )

        fun fromBytes(bytes: ByteArray): SuspendableTask = DefaultFileDataSource { ByteArrayStream(bytes) }
    }
}
