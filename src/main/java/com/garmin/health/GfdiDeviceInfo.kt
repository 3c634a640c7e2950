package com.garmin.health

/**
 * Implementation of [DeviceInfo]
 *
 * @param connectionId The connection id
 * @param unitId       The unit id
 * @param productNumber The product number
 * @param deviceName   The device name
 */
class GfdiDeviceInfo(
    override val connectionId: String,
    override val unitId: Long,
    override val productNumber: Int,
    override val deviceName: String,
    override val softwareVersion2: Int,
    override val isSupported: Boolean,
    override val deviceType: Int,
    override val configurationFlags: Set<Int>,
    override val serialNumber: String?,
    override val firmwareRevision: String?,
    val originalConfiguration: Set<Int>,
    val isOriginalFlag: Boolean,
    val rawData: ByteArray?,
    val payloadVersion: Int
) : DeviceInfo
