/*
 * Sets up the shared pairing state and the device-setup singleton during construction, then hands
 * out pairing tasks whose passkey prompts go back to the caller's callback. Building a second
 * manager calls both initializers again with the new delegates.
 */
package com.garmin.health

import android.content.Context
import com.garmin.device.datatypes.DeviceProfile

class DevicePairingManager {
    val context: Context
    constructor(
        context: Context,
        deviceDatabaseDelegate: BleTransport,
        isInPairingFlow: (String?) -> Boolean
    ) {
        this.context = context
        // Three checks go to the pairing state: a pairing-flow query with no address, connection
        // status per device, and a profile check that always answers false.
        PairingState.initialize({
            isInPairingFlow(null)
        }, {
            deviceDatabaseDelegate.isDeviceConnected(it)
        }, { _: DeviceProfile ->
            false
        })


        val deviceDataBridge = DeviceDataBridge(deviceDatabaseDelegate, context, isInPairingFlow)
        val operationHelper = DeviceSetupManager.getInstance()
        // One bridge instance fills both initializer arguments.
        operationHelper.initialize(deviceDataBridge, deviceDataBridge)
    }

    fun createDeviceHandle(
        scannedDevice: ScannedBleDevice,
        callback: ForwardingPairingCallback,
        pairingDeviceDelegate: DeviceStateRegistry,
        retry: Boolean
    ): CancellableSyncTask<Device?> {
        return PairingTask(scannedDevice,
            callback,
            {
               // Deferred in a lambda, so each invocation builds a new auth callback around the
               // same pairing callback.
               createAuthCallback(callback)
            }, pairingDeviceDelegate, retry)
    }


    private fun createAuthCallback(pairingCallback: ForwardingPairingCallback): AsyncStringProvider {
        return GarminAuthCallback(pairingCallback)
    }


    internal class GarminAuthCallback internal constructor(private val callback: ForwardingPairingCallback) :
        AsyncStringProvider {
        /**
         * A reset is reported to the callback as an auth timeout.
         */
        public override fun reset() {
            callback.authTimeout()
        }

        /**
         * Asks the callback for the passkey.
         *
         * @return The passkey as a string, or "000000" when none is given.
         */
        override suspend fun fetchString(): String? {
            return callback.authRequested()?.toString() ?: "000000"
        }
    }
}
