package com.garmin.health

import androidx.annotation.RestrictTo
import com.garmin.health.bluetooth.PairingFailedException
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.guava.await

/**
 * DeviceManager is provided by Health SDK and handles pairing of devices.
 * GarminHealth.initialize() must be called before retrieving this.
 */
@HealthApi(FlavorProfile.STREAMING)
open class DeviceManager
@ExcludeFromLogs
@RestrictTo(RestrictTo.Scope.LIBRARY)
constructor(
        @field:ExcludeFromLogs override val deviceDelegate: DeviceManagerDelegate,
        @field:ExcludeFromLogs override val dataDelegate: CustomLogController
) : AbstractDeviceManager(deviceDelegate, dataDelegate) {

    // Every construction overwrites the companion's instance, so deviceManager returns the most
    // recently created DeviceManager. A subclass is registered here before its own init blocks
    // run.
    init {
        instance = this
    }

    @Throws(PairingFailedException::class)
    open suspend fun pair(scannedDevice: ScannedDevice, callback: PairingCallback): Device {
        // This suspends until the delegate's pairing future completes. A failed future rethrows
        // its exception from here.
        return deviceDelegate.pair(scannedDevice, callback).await()
    }

    @HealthApi(FlavorProfile.STREAMING)
    companion object {
        /**
         * This is null until the first DeviceManager is constructed. Until then, deviceManager
         * throws IllegalStateException.
         */
        private var instance: DeviceManager? = null

        /**
         * Get DeviceManager for the app session. GarminHealth.initialize() must be called
         * before retrieving this.
         */
        @JvmStatic
        val deviceManager: DeviceManager
            get() = instance ?: throw IllegalStateException("GarminHealth.initialize() must be called before retrieving the DeviceManager")

        /**
         * Asynchronously pair a device.
         *
         * Callers should listen to the returned future to see if pairing was successful.
         */
        @JvmStatic
        fun asyncPair(
                device: ScannedDevice,
                pairingCallback: PairingCallback
        ): ListenableFuture<Device> {
            // This goes through the open deviceDelegate property, so a subclass override is
            // honoured. It returns the future without waiting, unlike pair.
            return deviceManager.deviceDelegate.pair(device, pairingCallback)
        }
    }

}
