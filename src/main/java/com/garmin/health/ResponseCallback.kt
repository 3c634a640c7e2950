package com.garmin.health

/**
 * A [ChannelCallback] that is also given the responses of its message id that no pending request
 * claimed.
 */
interface ChannelStatusCallback {
    fun onStatus(messageId: Int, status: ResponseStatus, payload: ByteArray)
}
