/*
 * Pairs one scanned device by running a SetupSyncOperation built from its address, product number
 * and an auth provider, then registers the device it returns. The registry hears onPairingFinished
 * when the operation yields a device and when it throws SetupAttemptException, which is rethrown
 * as PairingFailedException. cleanup cancels the same operation that execute runs.
 */
package com.garmin.health

import com.garmin.health.bluetooth.PairingFailedException

internal class PairingTask(
    scannedDevice: ScannedBleDevice,
    val callback: ForwardingPairingCallback,
    garminAuthCallback: () -> AsyncStringProvider,
    private val pairingDeviceDelegate: DeviceStateRegistry,
    persistConnectionOnSuccess: Boolean,
) : NotificationListener, CancellableSyncTask<Device?> {
    private val config: SetupOptions = SetupOptions(persistConnectionOnSuccess = persistConnectionOnSuccess)
    /**
     * garminAuthCallback is invoked once here, at construction, not when execute runs.
     */
    private val strategy: BleConnectStrategy = SetupSyncOperation(scannedDevice.address, scannedDevice.productNumber, garminAuthCallback(), config)

    override suspend fun cleanup() {
        strategy.cancel()
    }

    override suspend fun execute(): Device? {
        // The listener is added before the run so step notifications reach onNotification.
        strategy.addListener(this)
        try {
            // A null result skips both onPairingFinished and registration, and execute returns
            // null.
            return strategy.runWithDefaultHelper()?.also {
                log.debug("Connection strategy returned a device: \n$it")
                pairingDeviceDelegate.onPairingFinished()
            }?.let { pairingDeviceDelegate.registerDevice<Device>(it) }
        } catch (e: SetupAttemptException) {
            log.debug("Connection strategy threw an error: $e")
            pairingDeviceDelegate.onPairingFinished()
            // Only SetupAttemptException is wrapped; any other exception passes through without
            // onPairingFinished.
            throw PairingFailedException.createFromException(e, 1)
        }
    }

    /**
     * Progress notifications are received but ignored.
     */
    override fun onNotification(step: String, decrypted: Boolean, progress: Float) {

    }

    companion object {
        val log = Logger.forClass(PairingTask::class.java)
    }
}
