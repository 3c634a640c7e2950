package com.garmin.health

/**
 * Sends system events to the device as GFDI system event messages (5030): the event code followed
 * by a zero byte, the payload SyncRequester and CurrentTimeManager send for their own events.
 *
 * @param supportedMessageIds The host capabilities the connection was opened with.
 */
class SystemEventSender(override val supportedMessageIds: Set<Int>) : GfdiMessageHandler {
    private lateinit var messenger: ChannelTransport
    private var syncRequester: SyncRequester? = null

    /**
     * SYNC_COMPLETE and SYNC_FAIL go through this requester once it is set.
     */
    internal fun setCallback(listener: SyncRequester) {
        syncRequester = listener
    }

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        this.messenger = messenger
    }

    override fun onConnectionClosed(connectionId: String) {
    }

    /**
     * Nothing is registered for, so no message arrives here.
     */
    override fun onMessage(messageId: Int, payload: ByteArray, responder: Responder) {
    }

    /**
     * Returns the code of the device's response status: ACK's 0, or the status a failed request
     * came back with. A sync outcome handed to the SyncRequester returns null: the requester sends
     * the event on its own scope (and reopens its sync-request path), so no status comes back here.
     * Send failures (IOException) reach the caller.
     */
    suspend fun send(event: SystemEvent): Int? {
        val requester = syncRequester
        if (requester != null && event == SystemEvent.SYNC_COMPLETE) {
            requester.onSyncComplete()
            return null
        }
        if (requester != null && event == SystemEvent.SYNC_FAIL) {
            requester.onSyncFail()
            return null
        }
        return try {
            messenger.send(5030, byteArrayOf(event.code, 0))
            ResponseStatus.ACK.code
        } catch (e: RequestFailedException) {
            e.status.code
        }
    }
}
