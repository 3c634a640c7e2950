/*
 * After a reconnection handshake, refreshes the device XML for known devices and then signals
 * completion through the supplied callback.
 */
package com.garmin.health

import java.util.UUID
import java.util.function.Function

class ReconnectTracker(
    private val mDeviceProvider: Function<String, Device>,
    private val mConnectionComplete: Function<String, PairingStatus>
) : BleReconnectTracker() {

    companion object {
        private val LOG = Logger.forClass(ReconnectTracker::class.java)
    }

    override suspend fun doAppPostHandshakeWork(device: DeviceInfo) {
        // An unknown device ends here, so the completion callback is not called.
        mDeviceProvider.apply(device.displayName) ?: return
        try {
            DeviceSyncRegistry.getInstance().findConnection(device.displayName)
                ?.requestDeviceXml(false, null)
                ?.let {
                    DeviceSetupManager.getInstance()
                        .appDelegate
                        .setDeviceXml(device, it.first to UUID.randomUUID())
                }
        } catch (ex: Throwable) {
            // Any failure is logged and swallowed, so completion is still reported.
            LOG.error("Error occurred processing XML download on reconnection...")
        }
        mConnectionComplete.apply(device.displayName)
    }

}
