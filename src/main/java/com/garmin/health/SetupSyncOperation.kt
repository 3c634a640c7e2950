/*
 * Configures a BLE connect strategy for device setup by supplying a fixed list of pairing
 * operations. The list runs in this order: connectivity, server registration, settings transfer,
 * save to app, and a completion event.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred

internal class SetupSyncOperation(
    connectionId: String,
    deviceAddress: String?,
    stringProvider: AsyncStringProvider?,
    setupOptions: SetupOptions
) : BleConnectStrategy(
    connectionId,
    setupOptions,
    deviceAddress,
    stringProvider
) {

    companion object {
        private const val FIRST_TIMEOUT_SECONDS = 30
        private const val SECOND_TIMEOUT_SECONDS = 35
    }

    private var resultSignal: CompletableDeferred<Any>? = null

    private var ackSignal: CompletableDeferred<Boolean>? = null

    private fun resetSignals() {
        val ackLocal = ackSignal
        resultSignal =
            if (ackLocal != null) {
                ackLocal.cancel()
                CompletableDeferred()
            } else null
        ackSignal?.cancel()
        ackSignal = null
    }

    /**
     * Builds a new list on each call; only the connectivity step gets the device address and
     * device, while the others get just the connection id.
     */
    override fun createOperations(): List<PairingOperation> {
        return listOf(
            ConnectivityOperation(connectionId, deviceAddress, device),
            ServerRegistrationOperation(connectionId),
            SettingsTransferOperation(connectionId),
            SaveToAppOperation(connectionId),
            CompletionEventOperation(connectionId)
        )
    }
}
