/*
 * A pairing step that may always start and, when run, sends the delegate two events for this
 * connection: HOST_DID_ENTER_FOREGROUND first, then HANDSHAKE_COMPLETE. Its state and progress
 * arguments are not used, and it reports the step name as its device address.
 */
package com.garmin.health

internal class IndexAttentionOperation(connectionId: String) : PairingOperation(connectionId) {
    override val deviceAddress: String get() = ATTENTION_STEP_NAME

    override suspend fun run(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
        progress: (Long, Long) -> Unit
    ) {
        helper.deviceDelegate.connectWithState(connectionId, SystemEvent.HOST_DID_ENTER_FOREGROUND)
        helper.deviceDelegate.connectWithState(connectionId, SystemEvent.HANDSHAKE_COMPLETE)
    }

    override fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager): Boolean = true

    companion object {
        private val logger = Logger.forClass(IndexAttentionOperation::class.java)
        const val ATTENTION_STEP_NAME = "INDEX_ATTENTION_STEP"
    }
}
