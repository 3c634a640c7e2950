/*
 * Wraps a scan controller as an expiring sync operation named HSA_LOGGING, whose priority is the
 * operationType value. Running it starts the scan, forwarding each progress value to the caller
 * and calling operationDidProgress after each one. Cancelling hands the controller a reason string
 * before the base cancel runs. It also listens for connection changes and passes itself to
 * onDisconnect when a device disconnects.
 */
package com.garmin.health

import com.garmin.health.bluetooth.FailureCode

internal class SyncLoggingOperation(
    private val syncCapability: ScanController,
    private val operationType: Int,
    val onDisconnect: (DeviceConnectionStateListener) -> Boolean
) : ExpiringSyncOperation(
    "HSA_LOGGING",
    priority = operationType
), DeviceConnectionStateListener {

    companion object {

        val LOGGER = Logger.getLogger(SyncLoggingOperation::class.java)
    }

    /**
     * Returns the same value that was given to the base constructor as priority.
     */
    override fun getPriority() = operationType

    override fun isRunning(): Boolean {
        return syncCapability.isRunning()
    }

    override suspend fun runOperation(onProgress: (Int) -> Unit): SyncOperationResult {
        LOGGER.info("SyncTesting: Running Logging Sync")
        // Whether this call waits for the scan to end depends on startScan; the completion log and
        // empty result follow its return.
        syncCapability.startScan { curProgress ->
            onProgress(curProgress)
            operationDidProgress()
        }
        LOGGER.info("SyncTesting: Logging Sync Complete")
        return SyncOperationResult()
    }

    override fun cancel(explicit: Boolean, timeOut: Boolean) {
        LOGGER.info("SyncTesting: Logging sync has been cancelled! explicit=$explicit | timeOut=$timeOut")
        // If explicit is true, its message is used even when timeOut is also true. If neither is
        // true, setDeviceAddress gets null.
        val cancelMessage = when {
            explicit -> "Sync cancelled by partner app"
            timeOut -> "Sync operation timeout without feedback"
            else -> null
        }
        syncCapability.setDeviceAddress(cancelMessage)
        super.cancel(explicit, timeOut)
    }

    override fun onDeviceConnected(device: Device) {
    }

    override fun onDeviceConnectionFailed(device: Device, failure: FailureCode) {
    }

    /**
     * The Boolean that onDisconnect returns is ignored here.
     */
    override fun onDeviceDisconnected(device: Device) {
        onDisconnect(this)
    }
}
