/*
 * Supplies a key provider that never yields real keys: on construction it registers itself on
 * channel 5101, and every event settles one shared deferred. A closed connection or any incoming
 * message fails it, while clear() completes it with an all-null bundle.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred

internal class StubAuthHandler(
    private val messenger: ChannelTransport,
) : ByteKeyProvider, ChannelCallback {

    override val supportedMessageIds: Set<Int> = setOf()

    init {
        messenger.setCallback(CHANNEL, this)
    }

    /**
     * A CompletableDeferred settles only once, so whichever event comes first decides what every
     * getKeys caller sees; later complete calls change nothing.
     */
    private val result = CompletableDeferred<ByteArrayBundle>()
    override fun getKeys(): CompletableDeferred<ByteArrayBundle> = result

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) { }

    override fun onConnectionClosed(connectionId: String) {
        result.completeExceptionally(HealthException("$TAG closed"))
    }

    override fun onMessage(messageId: Int, payload: ByteArray, responder: Responder) {
        result.completeExceptionally(GarminAuthNotAllowedException())
    }

    override fun clear() {
        result.complete(ByteArrayBundle(null, null, null))
    }

    private companion object {
        private const val TAG = "StubAuthHandler"
        private const val CHANNEL = 5101
    }
}
