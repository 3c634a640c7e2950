/*
 * create returns an InMemoryBuffer, and createFor returns a FileBackedBuffer built from the given
 * device and file metadata.
 */
package com.garmin.health

interface DeviceSession : DataSink {
    fun getTransport(): ByteStream

    fun disconnect()

    fun reset()

    companion object {

        fun create(): DeviceSession {
            return InMemoryBuffer()
        }

        fun createFor(device: DeviceInfo, metadata: FileMetadata): DeviceSession {
            return FileBackedBuffer(device, metadata)
        }
    }
}
