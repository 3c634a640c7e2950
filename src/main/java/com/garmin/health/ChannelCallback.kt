package com.garmin.health

/**
 * Receives the GFDI requests of the message ids it was registered for with
 * [ChannelTransport.setCallback]; the answer goes back through [responder].
 */
interface ChannelCallback {
    fun onMessage(messageId: Int, payload: ByteArray, responder: Responder)
}
