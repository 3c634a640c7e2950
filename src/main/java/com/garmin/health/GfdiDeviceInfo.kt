package com.garmin.health

/**
 * Implementation of [DeviceInfo3]
 *
 * @param connectionId The connection id
 * @param unitId       The unit id
 * @param productNumber The product number
 * @param deviceName   The device name
 */
data class GfdiDeviceInfo(
    override val connectionId: String,
    override val unitId: Long,
    override val productNumber: Int,
    val deviceName: String,
    override val softwareVersion2: Int,
    val isSupported: Boolean,
    val deviceType: Int,
    val configurationFlags: Set<Int>,
    val serialNumber: String?,
    val firmwareRevision: String?,
    val originalConfiguration: Set<Int>,
    val isOriginalFlag: Boolean,
    val rawData: ByteArray?,
    val payloadVersion: Int
) : DeviceInfo3 {
    override val modelName: String get() = deviceName

    /** The connection id names the device to the handlers of its connection. */
    override val displayName: String get() = connectionId

    override val capabilities: Set<Int> get() = configurationFlags

    /** The connection is opened on the device's Bluetooth address, so the id is that address. */
    override val macAddress: String get() = connectionId

    override val identifier: String get() = connectionId
}
