package com.garmin.health

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * ## OutOfBandPasskeyHandler
 * Handler for out of band passkey requests.
 *
 * @param authDelegate The [KeyValueStore] the received passkey is handed to.
 */
internal class OutOfBandPasskeyHandler(private val authDelegate: KeyValueStore) : GfdiMessageHandler, ChannelCallback {
    /**
     * Created in initialize. Calling onConnectionClosed before initialize throws, because the
     * property is lateinit.
     */
    private lateinit var coroutineScope: CoroutineScope
    private lateinit var deviceInfo: DeviceInfo

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        this.coroutineScope = CoroutineScope(CoroutineName("OutOfBandPasskeyHandler"))
        this.deviceInfo = deviceInfo
        // Register for out of band passkey messages
        messenger.setCallback(5112, this)
    }

    override fun onConnectionClosed(connectionId: String) {
        coroutineScope.cancel("OutOfBandPasskeyHandler closed")
    }

    /**
     * Empty because the 5112 callback is registered directly in initialize.
     */
    override val supportedMessageIds: Set<Int> get() {
        return setOf()
    }

    /**
     * ## onMessage
     * Process out of band passkey replies.
     *
     * It is expected a message of at least 16 bytes whose first 16 bytes represent the handoff
     * passkey. If the message fits criteria a [ResponseStatus.ACK] response is sent, then the
     * device identifier is resolved and the passkey is handed to the [KeyValueStore].
     *
     * A [ResponseStatus.LENGTH_ERROR] response is sent if the message does not meet length
     * requirements.  A [ResponseStatus.ACK] response with a single byte response is sent if
     * the platform is not supported.
     *
     * @param type The GFDI message type.
     * @param message The byte message payload.
     * @param responseHandle The response handle for unique message replies.
     */
    override fun onMessage(type: Int, message: ByteArray, responseHandle: Responder) {

        // The passkey is 16 bytes long
        if (message.size < 16) {
            responseHandle.launchAndRespond(coroutineScope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // Checked only after the length check. Reply byte 1 marks an unsupported platform; 0 marks
        // acceptance.
        if (!deviceInfo.isSupported) {
            val responseData = byteArrayOf(1)
            responseHandle.launchAndRespond(coroutineScope, ResponseStatus.ACK, responseData)
            return
        }

        val responseData = byteArrayOf(0)
        // The ACK is launched without waiting, before the passkey is stored. It is still sent when
        // no id is found below.
        responseHandle.launchAndRespond(coroutineScope, ResponseStatus.ACK, responseData)

        val privateBytes = deviceInfo.serialNumber
        val publicBytes = deviceInfo.firmwareRevision
        // Uses the firmware revision unless it equals the display name; then it falls back to the
        // serial number.
        val deviceId = if (deviceInfo.displayName != publicBytes) publicBytes else privateBytes

        // Only persist if we have a valid id
        deviceId?.let {
            // Only the first 16 bytes are stored, copied out of the message.
            authDelegate.putBytes(it, message.copyOfRange(0, 16))
        }
    }
}
