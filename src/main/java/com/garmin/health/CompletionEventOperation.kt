/*
 * Runs the configured setup-complete events against one connection, in order, as a pairing step.
 * It starts only when the options list at least one event. If the connection is known but not
 * connected, the list first goes through ensureHandshakeBeforePair. Otherwise an out-of-order
 * HANDSHAKE_COMPLETE only draws a warning. Each event gets one retry unless the device has gone
 * away.
 */
package com.garmin.health

internal open class CompletionEventOperation(connectionId: String) :
    PairingOperation(connectionId) {

    /**
     * Fixed label returned here in place of a real device address.
     */
    override val deviceAddress: String
        get() = "COMPLETION_EVENTS"

    override fun canStart(state: ConnectionAttemptState, helper: DeviceSetupManager) =
        state.options.setupCompleteEvents.isNotEmpty()

    override suspend fun run(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
        onProgress: (Long, Long) -> Unit
    ) {
        var events = state.options.setupCompleteEvents
        val currentState = helper.deviceDelegate.connectionState
        val connection = currentState?.findConnection(connectionId)
        // A missing or already connected connection keeps the configured order; only a known,
        // unconnected one gets reordered.
        if (connection == null || connection.isConnected()) {
            val handshakeIndex = events.indexOf(SystemEvent.HANDSHAKE_COMPLETE)
            val pairIndex = events.indexOf(SystemEvent.PAIR_COMPLETE)
            if (handshakeIndex >= 0 && pairIndex >= 0 && handshakeIndex > pairIndex) {
                channel.warn("HANDSHAKE_COMPLETE recommended before PAIR_COMPLETE for Sync 2")
            }
        } else {
          events = ensureHandshakeBeforePair(events, state.deviceInfo)
        }

        events.forEach { event ->
            try {
                helper.deviceDelegate.connectWithState(connectionId, event)
            } catch (t: Throwable) {
                // With the device gone the original error propagates. Otherwise one more attempt
                // is made, and if it also fails, that error ends the remaining events.
                if (helper.deviceDelegate.getDevice(connectionId) == null) {
                    throw t
                }
                channel.warn(
                    "Auto retry failed event $event: ${t.message}"
                )
                helper.deviceDelegate.connectWithState(connectionId, event)
            }
        }
    }

    /**
     * Only the first occurrences are swapped, so [PAIR_COMPLETE, X, HANDSHAKE_COMPLETE] becomes
     * [HANDSHAKE_COMPLETE, X, PAIR_COMPLETE]. The input list is never modified, and it is returned
     * as is when no swap is needed.
     */
    open fun ensureHandshakeBeforePair(
        events: List<SystemEvent>,
        deviceInfo: DeviceInfo?,
    ): List<SystemEvent> {

        // Move HANDSHAKE_COMPLETE ahead of PAIR_COMPLETE
        val handshakeIndex = events.indexOf(SystemEvent.HANDSHAKE_COMPLETE)
        val pairIndex = events.indexOf(SystemEvent.PAIR_COMPLETE)
        return if (handshakeIndex >= 0 && pairIndex >= 0 && handshakeIndex > pairIndex) {
            val reordered = events.toMutableList()
            reordered[handshakeIndex] = SystemEvent.PAIR_COMPLETE
            reordered[pairIndex] = SystemEvent.HANDSHAKE_COMPLETE
            reordered
        } else {
            events
        }

    }

}
