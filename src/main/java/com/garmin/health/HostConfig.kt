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
    fun getDeviceServices(deviceInfo: ConnectedDeviceInfo): List<MessageParser>

    /**
     * Configure host capabilities.
     */
    fun getCapabilities(deviceInfo: ConnectedDeviceInfo): Set<Int>

    fun getSubscriptions(deviceInfo: ConnectedDeviceInfo): List<GfdiMessageHandler>

    fun findConnection(connectionId: String): KeyValueStore

    /**
     * Defaults to null, so hosts may skip overriding it.
     */
    fun findDevice(connectionId: String): GfdiTrafficLogger? = null

    fun getKeyBytes(): ByteArray? = null

    /**
     * Called when the device reports its GUID status.
     */
    @androidx.annotation.WorkerThread
    fun onGuidStatus(
        deviceInfo: ConnectedDeviceInfo,
        guidStatus: GDICore.FeatureCapabilitiesResponse.GuidStatus,
        handler: GuidMismatchHandler
    ) {
    }
}
