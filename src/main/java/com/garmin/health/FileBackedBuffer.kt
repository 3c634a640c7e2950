package com.garmin.health

import java.io.File

/**
 * @param metadata The data's metadata
 * @param file     The file that will back this buffer. Files will be erased when closed so do not use a
 * file that already exists.
 */
class FileBackedBuffer(
    deviceInfo: DeviceInfo,
    metadata: FileMetadata,
    private val file: File = GDIFileAccessBuilderTag.getSinkFile(metadata, deviceInfo)
) : SwappableDataSink({ FileDataSink(file) }) {

    override fun getTransport(): ByteStream {
        return RandomAccessFileReader(file)
    }

    @Synchronized
    override fun close() {
        super.close()
        file.delete()
    }

    // Reads the file on disk, so this is 0 after close() or reset() deletes it.
    override fun getSize(): Long = file.length()

    @Synchronized
    override fun reset() {
        // Disconnect before deleting so the file is not removed while the sink is still attached
        // to it.
        disconnect()
        file.delete()
    }
}
