package com.garmin.health

import com.garmin.health.HexFormatter as ByteFormatter
import com.garmin.android.music.MusicManager
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Data handler that delegates music-control related actions. This handler checks for the music
 * control capability of the device. If the accessory supports music control, this handler registers as a listener and
 * maps the lower level music control events to the music manager.
 *
 * @param profile the device info whose connection id is used for the music subscription.
 */
internal class MusicDataHandler(private val profile: DeviceInfo)
    : GfdiMessageHandler, ChannelCallback {
    private lateinit var messenger: ChannelTransport
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later messages are still
     * handled until onClosed cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("MusicDataHandler"))

    override val supportedMessageIds: Set<Int> get() {
        return setOf(
            7,
            52,
        )
    }

    /**
     * Notify the Garmin Media Manager of a received music control message
     * Sends an ACK response if a valid command is received
     *
     * @param payload the raw payload
     */
    fun onMusicControlMessageReceived(payload: ByteArray, responder: Responder): Job = scope.launch {
        try {
            AppLog.logDebug("MusicDataHandler.onMusicControlMessageReceived -> command: ${payload.firstOrNull()}")
            // An empty payload is answered with LENGTH_ERROR and no command is dispatched.
            if (payload.isEmpty()) {
                responder.send(ResponseStatus.LENGTH_ERROR)
                return@launch
            }
            // The ACK goes out before dispatch, so the device is acknowledged even if mapping or
            // dispatching the key then throws.
            responder.send(ResponseStatus.ACK)
            MusicManager.getInstance().dispatchCommand(MediaKey.fromId(payload[0]))
        } catch (e: Exception) {
            AppLog.logError("MusicDataHandler.onMusicControlMessageReceived", e)
        }
    }

    /**
     * Handle capability flag reception on the device and answer with the supported media commands
     *
     * @param payload payload whose first byte holds the capability flags
     */
    fun onMusicControlCapabilitiesReceived(payload: ByteArray, responder: Responder): Job = scope.launch {
        try {
            AppLog.logDebug("MusicDataHandler.onMusicControlCapabilitiesReceived -> capability flags: ${payload.firstOrNull()}")
            // Any nonzero byte, including negative ones, leads to a subscription below; only 0
            // unsubscribes.
            val capability: Byte = when {
                // Default flags when the payload carries none
                payload.isEmpty() -> 127
                else -> payload[0]
            }
            val response = ByteArrayOutputStream()
            val commands = byteArrayOf(
                MediaKey.TOGGLE_PLAY_PAUSE.typeId, MediaKey.SKIP_TO_NEXT_ITEM.typeId,
                MediaKey.SKIP_TO_PREVIOUS_ITEM.typeId, MediaKey.VOLUME_UP.typeId,
                MediaKey.VOLUME_DOWN.typeId,
            )
            // Count first, then the ids: five commands give a six-byte payload, 5 followed by the
            // five type ids.
            response.writeUnsignedByte(commands.size)
            response.write(commands)
            responder.send(ResponseStatus.ACK, response.toByteArray())
            val connectionId = profile.displayName
            // The capability response has already been sent; an empty connection id only skips the
            // subscription change.
            if (connectionId.isEmpty()) {
                return@launch
            }
            if (capability.toInt() != 0) {
                MusicManager.getInstance().subscribe(
                    connectionId, capability,
                    MusicEntityFilter(this@MusicDataHandler)
                )
            } else {
                MusicManager.getInstance().unsubscribe(connectionId)
            }
        } catch (e: Exception) {
            AppLog.logError("MusicDataHandler.onMusicControlCapabilitiesReceived", e)
        }
    }

    override fun onConnectionClosed(connectionId: String) {
        // Launches on a cancelled scope never run their bodies, so messages after this get no
        // response.
        MusicManager.getInstance().unsubscribe(connectionId)
        scope.cancel("MusicDataHandler closed")
    }

    override fun onMessage(messageType: Int, payload: ByteArray, responder: Responder) {
        // Any other message type is ignored and gets no response.
        when (messageType) {
            MUSIC_CONTROL_CAPABILITIES ->
                onMusicControlCapabilitiesReceived(payload, responder)

            MUSIC_CONTROL_MESSAGE ->
                onMusicControlMessageReceived(payload, responder)
        }
    }

    /**
     * Serializes the given entity updates and sends them over the transport to the paired device
     *
     * @param entityUpdates the music entity updates to send
     */
    fun sendMediaEntityUpdate(entityUpdates: List<MusicEntity>) {
        // Entries are serialized on the calling thread, so later changes to the list do not reach
        // the send.
        val response = ByteArrayOutputStream()
        for (musicUpdate in entityUpdates) {
            val msg = musicUpdate.toMessage()
            // write(Int) keeps only the low eight bits, so each entry gets a one-byte length
            // prefix; a 300-byte message would be prefixed with 44.
            response.write(msg.size)
            response.write(msg)
        }
        scope.launch {
            var msg: ByteArray? = null
            try {
                msg = response.toByteArray().also {
                    // If attach has not run, reading messenger throws here and the error is only
                    // logged.
                    messenger.send(MEDIA_ENTITY_UPDATE, it)
                }
                AppLog.logDebug(
                    "MusicDataHandler.sendMediaEntityUpdate -> sent " +
                    "entity update(s), size: ${msg.size} byte(s), payload: ${ByteFormatter.format(msg)}"
                )
            } catch (e: Exception) {
                AppLog.logError("MusicDataHandler.sendMediaEntityUpdate", e)
            }
        }
    }

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        // Must be set before sendMediaEntityUpdate is used; both incoming types route to
        // onMessage.
        this.messenger = messenger
        messenger.setCallback(MUSIC_CONTROL_CAPABILITIES, this)
        messenger.setCallback(MUSIC_CONTROL_MESSAGE, this)
    }

    companion object {
        const val MUSIC_CONTROL_MESSAGE = 5041
        const val MUSIC_CONTROL_CAPABILITIES = 5042
        const val MEDIA_ENTITY_UPDATE = 5049
    }
}
