package com.garmin.health

/**
 * Implementation of [ConnectedDeviceInfo]
 *
 * @param connectionId The connection id
 * @param unitId       The unit id
 * @param productNumber The product number
 * @param deviceName   The device name
 */
data class GfdiDeviceInfo(
    override val connectionId: String,
    @get:JvmName("unitIdValue") val unitId: Long,
    @get:JvmName("productNumberValue") val productNumber: Int,
    val deviceName: String,
    @get:JvmName("softwareVersionValue") val softwareVersion: Int,
    @get:JvmName("isSupportedValue") val isSupported: Boolean,
    @get:JvmName("deviceTypeValue") val deviceType: Int,
    val configurationFlags: Set<Int>,
    @get:JvmName("serialNumberValue") val serialNumber: String?,
    @get:JvmName("firmwareRevisionValue") val firmwareRevision: String?,
    val originalConfiguration: Set<Int>,
    val isOriginalFlag: Boolean,
    val rawData: ByteArray?,
    val payloadVersion: Int
) : ConnectedDeviceInfo {
    // DeviceInfo is a Java interface: its getters are overridden as functions, the properties
    // above carry other JVM names.
    override fun getUnitId(): Long = unitId

    override fun getProductNumber(): Int = productNumber

    override fun getSoftwareVersion(): Int = softwareVersion

    override fun isSupported(): Boolean = isSupported

    override fun getDeviceType(): Int = deviceType

    override fun getSerialNumber(): String? = serialNumber

    override fun getFirmwareRevision(): String? = firmwareRevision

    override fun getModelName(): String = deviceName

    /** The connection id names the device to the handlers of its connection. */
    override fun getDisplayName(): String = connectionId

    override fun getCapabilities(): Set<Int> = configurationFlags

    /** The connection is opened on the device's Bluetooth address, so the id is that address. */
    override val macAddress: String get() = connectionId

    override val identifier: String get() = connectionId
}
