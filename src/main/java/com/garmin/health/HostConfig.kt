package com.garmin.health

import com.garmin.proto.generated.GDICore

/**
 * Host implementation details, which can be injected into [GfdiDevice].
 */
@Suppress("TooManyFunctions")
interface HostConfig {
    /**
     * Host friendly name.
     */
    val friendlyName: String

    /**
     * Host app version.
     */
    val appVersion: Int

    /**
     * Every host must supply these; only findDevice, getKeyBytes and onGuidStatus have defaults.
     */
    fun getDeviceServices(deviceInfo: DeviceInfo3): List<MessageParser>

    /**
     * Configure host capabilities.
     */
    fun getCapabilities(deviceInfo: DeviceInfo3): Set<Int>

    fun getSubscriptions(deviceInfo: DeviceInfo3): List<GfdiMessageHandler>

    fun findConnection(connectionId: String): KeyValueStore

    /**
     * Defaults to null, so hosts may skip overriding it.
     */
    fun findDevice(connectionId: String): DataSink2? = null

    fun getKeyBytes(): ByteArray? = null

    /**
     * Called when the device reports its GUID status.
     */
    @androidx.annotation.WorkerThread
    fun onGuidStatus(
        deviceInfo: DeviceInfo3,
        guidStatus: GDICore.FeatureCapabilitiesResponse.GuidStatus,
        handler: GuidMismatchHandler
    ) {
    }
}
