package com.garmin.health

/**
 * A registered Multi-Link service of a device: writes go to the device over the service's handle,
 * and data from the device goes to the callback. [OutputStreamTarget] is the implementation.
 */
interface OutputStreamAdapter {
    val info: ServiceHandleInfo

    suspend fun writeWithProgress(data: ByteStream, progress: ((Long, Long) -> Unit)?)

    fun setCallback(callback: ServiceDataListener)

    suspend fun close()

    suspend fun writeData(data: ByteStream) = writeWithProgress(data, null)

    suspend fun write(data: ByteArray) = writeData(ByteArrayStream(data))
}
