package com.garmin.health

/**
 * Callback handed to waitForReconnect; each invoke starts a one-time connection for this
 * connectionId.
 */
internal class FactoryResetSyncAction(
    private val util: OperationUtil,
    private val state: OperationState,
) : () -> Unit {
    private fun sendSyncFail() {
        util.startOneTimeConnection(state.connectionId)
    }

    override fun invoke() {
        sendSyncFail()
    }
}
