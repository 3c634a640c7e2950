package com.garmin.health

/**
 * A [DeviceSession] that keeps the received data in memory. disconnect() starts a new, empty
 * buffer; the transport reads what the current buffer holds.
 */
internal class InMemoryBuffer : SwappableDataSink({ ByteArrayWriter() }) {

    override fun getTransport(): ByteStream =
        ByteArrayStream((sinkRef.get() as ByteArrayWriter).toByteArray())

    override fun reset() = disconnect()
}
