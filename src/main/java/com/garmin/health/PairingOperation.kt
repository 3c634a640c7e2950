/*
 * Base for one pairing step tied to a connection id; subclasses supply the device address and the
 * suspending run, and may override canStart, which by default allows every start.
 */
package com.garmin.health

import com.garmin.health.bluetooth.PairingFailedException

abstract class PairingOperation(
    val connectionId: String
) {

    abstract val deviceAddress: String

    /** Logger for this operation. */
    val channel: org.slf4j.Logger by lazy {
        // Lazy, so the abstract deviceAddress is read on first use and not during base-class
        // construction.
        org.slf4j.LoggerFactory.getLogger(DeviceSetupManager.formatTag(deviceAddress, connectionId))
    }

    open fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager): Boolean {
        return true
    }

    @Throws(PairingFailedException::class, SetupAttemptException::class, DeviceOperationException::class)
    abstract suspend fun run(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
        onProgress: (sent: Long, total: Long) -> Unit = { _, _ -> }
    )
}
