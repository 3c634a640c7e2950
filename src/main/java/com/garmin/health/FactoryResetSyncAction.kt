/*
 * A callable handed to waitForReconnect that, when invoked, starts a one-time connection for the
 * stored attempt's connection id.
 */
package com.garmin.health

internal class FactoryResetSyncAction(
    private val util: DeviceSetupDelegate,
    private val state: ConnectionAttemptState,
) : () -> Unit {
    private fun sendSyncFail() {
        util.startOneTimeConnection(state.connectionId, true, null)
    }

    override fun invoke() {
        sendSyncFail()
    }
}
