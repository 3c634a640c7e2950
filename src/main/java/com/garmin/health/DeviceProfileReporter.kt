package com.garmin.health

import android.content.Context
import com.garmin.device.datatypes.DeviceProfile

/**
 * Utility for reporting a device profile to the SDK.
 */
object DeviceProfileReporter {

    /**
     * Post a [BleConnection] object to the SDK.
     * @param gatt The GATT connection to post.
     * @param context The [Context]
     */
    fun postGattEvent(gatt: BleConnection, context: Context) {
        // Posted under the BleConnection class, with 1 passed alongside the MAC address.
        GfdiDeviceConnection.getOrCreate(context, gatt.macAddress, 1).addCapability(BleConnection::class.java, gatt)
    }

    /**
     * Post a device profile to the SDK.
     *
     * @param macAddress The MAC address of the device.
     * @param deviceName The name of the device.
     * @param numericDeviceNumber The numeric device number of the watch. Can be null.
     * @param profileType The profile type of the device. Can be null.
     * @param productNumber The product number of the watch. Can be null.
     * @param config The configuration values of the device. Can be empty.
     */
    fun submitDeviceProfile(
        macAddress: String,
        deviceName: String,
        numericDeviceNumber: Long? = null,
        profileType: Int? = null,
        productNumber: Int? = null,
        config: Collection<Int> = emptyList(),
    ) {
        val deviceProfile = DeviceProfile(
            numericDeviceNumber ?: -1L,
            profileType ?: 0,
            deviceName,
            productNumber ?: 0,
            macAddress,
            1,
            config.toSet(),
            null,
            true,
            0
        )

        // Only notifies handshake listeners; nothing here waits for or checks their handling.
        HandshakeBroadcaster.notifyHandshakeCompleted(deviceProfile)
    }

}
