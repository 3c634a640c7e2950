package com.garmin.health

interface DestinationAgent : TransferAgent {

    fun getQueue(): FilterOptions

    @Throws(FailureException::class)
    suspend fun processFiles(
        deviceInfo: DeviceInfo,
        metadata: StatusSource,
        stream: ByteStream
    ): AgentResult

    /**
     * A file is supported when its metadata passes the filter returned by getQueue.
     */
    fun isSupported(deviceInfo: DeviceInfo, metadata: FileMetadata): Boolean {
        return !isIncompatible(deviceInfo, metadata)
    }

    /**
     * A file counts as incompatible when its metadata fails the filter returned by getQueue
     * (matchesFilter is true for a file the filter leaves out).
     */
    fun isIncompatible(deviceInfo: DeviceInfo, metadata: FileMetadata): Boolean {
        return getQueue().matchesFilter(metadata)
    }

    /**
     * By default this requests nothing.
     */
    suspend fun requestNewDeviceFiles(
        device: DeviceInfo,
        messagePriority: MessagePriority = MessagePriority.AUTOMATIC_ALLOWED
    ) {
    }

    /**
     * Null means the handler gives no label for the device.
     */
    fun getDeviceLabel(device: DeviceInfo): String? {
        return null
    }

    fun createDeviceTask(device: DeviceInfo, fileMetadata: FileMetadata): DeviceSession {
        return DeviceSession.createFor(device, fileMetadata)
    }

    suspend fun prepareDevice(device: DeviceInfo) {
    }
}
