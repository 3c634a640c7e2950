package com.garmin.health

interface DeviceFileHandler : DeviceCallbacks {

    fun getQueue(): FilterOptions

    @Throws(DeviceFileException::class)
    suspend fun processFiles(
        deviceInfo: DeviceInfo,
        metadata: DeviceFileInfo,
        stream: ByteStream
    ): AgentResult

    /**
     * A file counts as incompatible when its metadata fails the filter returned by getQueue.
     */
    fun isIncompatible(deviceInfo: DeviceInfo, metadata: FileMetadata): Boolean {
        return !matchesFilter(getQueue(), metadata)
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
        return DeviceSession.FACTORY.create(device, fileMetadata)
    }

    suspend fun prepareDevice(device: DeviceInfo) {
    }
}
