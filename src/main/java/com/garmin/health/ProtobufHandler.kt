/*
 * Runs a chunked protobuf request and response exchange over a ChannelTransport, acting both as
 * the requester and as the responder. Outgoing Smart messages are serialized, split into chunks
 * that each carry a 14-byte header, and sent one at a time; a chunk whose ACK reports failure
 * stops the send. receiveSmart registers a PacketReassembler for the matching 5044 reply before
 * sending, then waits for it, while sendSmart sends without waiting. Incoming 5043 and 5044 chunks
 * arrive through onMessage, are appended to a reassembler in pendingRequests keyed by message type
 * and id, and each chunk is answered with an 8-byte ACK. Completed device requests are offered to
 * the registered SmartFilters, and close fails every reassembler still pending.
 */
package com.garmin.health

import com.garmin.proto.generated.GDISmartProto.Smart
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.min
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import com.google.protobuf.Descriptors
import com.google.protobuf.ExtensionRegistryLite

/**
 * timeoutMs is an inactivity limit measured from the reassembler's last timestamp, not a total
 * deadline, and clock supplies the current time for that check and for each PacketReassembler.
 */
internal class ProtobufHandler(
    connectionId: String,
    private val messenger: ChannelTransport,
    val extensionRegistry: ExtensionRegistryLite,
    val listener: SmartMessageListener? = null,
    private val timeoutMs: Long = DEFAULT_TIMEOUT_MS,
    private val clock: Clock = Clock.systemDefault()
) : ChannelCallback, ChannelStatusCallback, SmartChannel, Closeable {
    /**
     * Copy-on-write, so describeIncoming can iterate over the filters while other threads add or
     * remove them without extra locking.
     */
    private val listeners = CopyOnWriteArraySet<SmartFilter>()
    /**
     * Guarded by lock and wrapped by nextRequestId, so ids stay within 0..0xFFFF and fit the
     * two-byte id field of the header.
     */
    private var requestCounter = 0
    /**
     * Guards both requestCounter and pendingRequests, because the map is a plain LinkedHashMap
     * touched from transport callbacks and from suspended callers.
     */
    private val lock = Object()
    /**
     * Keyed by makeKey(type, id). 5044 entries belong to receiveSmart calls awaiting a reply, and
     * 5043 entries are device requests still being reassembled, so the same id can appear under
     * both types without clashing.
     */
    private val pendingRequests: MutableMap<Long, PacketReassembler> = LinkedHashMap()
    /**
     * Runs ACK replies and cancellation sends; close cancels it, which also stops any of that work
     * still in flight.
     */
    private val scope = CoroutineScope(CoroutineName("ProtobufHandler"))

    private val logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("ProtobufHandler", this, connectionId))

    init {
        // Protobuf request, response and cancellation messages
        messenger.setCallback(5043, this)
        messenger.setCallback(5044, this)
        messenger.setCallback(5045, this)
    }

    /**
     * Removing a filter that was never added changes nothing.
     */
    fun removeListener(smartFilter: SmartFilter) {
        listeners.remove(smartFilter)
    }

    /**
     * Send a protobuf request and suspend until the response is received.
     *
     * Fails with [ProtobufException] when the device doesn't answer in time or
     * when the caller cancels while waiting for the response.
     */
    override suspend fun receiveSmart(smart: Smart): Smart = coroutineScope {
        // The same id goes into every chunk header and becomes part of the key that the device's
        // 5044 reply is matched against.
        val id = nextRequestId()
        logger.debug("Sending ${MessageTypes.nameOf(5043)} [$id]: ${describeSmart(smart)}")
        listener?.onResponse(id, smart)

        // Built from 5044 rather than 5043 because the reply comes back on the response type
        // carrying the request's id.
        val key = makeKey(5044, id)
        lateinit var responseReceiver: PacketReassembler
        // Locked until the response receiver is registered, so the request is only sent after that
        val registrationLock = Mutex(true)
        // The async body runs inside this coroutineScope, so it is cancelled together with the
        // caller, and its reassembler callback is the only path that completes the deferred.
        val deferred = async {
            suspendCancellableCoroutine<Smart> { continuation ->
                try {
                    // The callback resumes the waiting continuation with the reassembled result
                    // and returns whether the continuation was still active just before that
                    // resume.
                    responseReceiver = PacketReassembler(extensionRegistry, clock) { result ->
                        val active = continuation.isActive
                        continuation.resumeWith(result)
                        active
                    }
                    synchronized(lock) {
                        pendingRequests[key] = responseReceiver
                    }
                } finally {
                    // Unlocking in finally releases the sender even if building or registering the
                    // receiver throws, so the withLock below never waits forever.
                    registrationLock.unlock()
                }
            }
        }

        try {
            registrationLock.withLock {
                sendData(5043, id, smart)
            }
            while (true) {
                ensureActive()
                // Elapsed time is taken from the receiver's last timestamp, so each new value of
                // that timestamp restarts the timeout window instead of the whole request sharing
                // one deadline.
                val elapsed = clock.now() - responseReceiver.lastTimestamp.get()
                if (elapsed > timeoutMs) {
                    throw ProtobufException("Timed out waiting for device response")
                }
                // withTimeoutOrNull returns null when only the remaining window runs out, and the
                // loop then re-reads the timestamp. For example, with timeoutMs 30000 and elapsed
                // 12000 it waits up to 18000 ms before checking again.
                val response = withTimeoutOrNull(timeoutMs - elapsed) { deferred.await() }
                if (response != null) {
                    logger.debug("${MessageTypes.nameOf(5044)} [$id] complete: ${describeSmart(response)}")
                    listener?.onNotification(id, response)
                    return@coroutineScope response
                }
            }
            TODO("Unreachable")
        } catch (e: CancellationException) {
            // Converts caller cancellation, including ensureActive failing, into a
            // ProtobufException that carries the original cause.
            throw ProtobufException("App cancelled protobuf request while waiting for response", e)
        } finally {
            synchronized(lock) {
                // Runs on success, timeout and cancellation alike, so a finished or abandoned
                // request never leaves its key in the map.
                pendingRequests.remove(key)
            }
        }
    }

    /**
     * Send a one-way protobuf notification (no response expected).
     */
    override suspend fun sendSmart(smart: Smart) {
        // Uses the same counter as receiveSmart, but no receiver is registered, so any 5044 reply
        // carrying this id would get UNKNOWN_REQUEST_ID from handleResponse.
        val id = nextRequestId()
        logger.debug("Sending Protobuf Notification [$id]: ${describeSmart(smart)}")
        listener?.onError(id, smart)
        sendData(5043, id, smart)
    }

    /**
     * Chunks a protobuf [message] and sends it over the [messageType] channel.
     *
     * @param messageType The message type to send as.
     * @param id The unique id of the message to send.
     * @param message The protobuf message to send.
     */
    internal suspend fun sendData(
        messageType: Int,
        id: Int,
        message: Smart
    ) {
        // Offset of the next unsent byte. It is also the test for whether the device has already
        // accepted part of the message.
        var pos = 0

        // Logs and throws; a partly sent message is cancelled on the device first
        fun handleException(exception: Exception? = null, text: String? = null) {
            if (pos != 0) {
                scope.launch {
                    sendCancellation(id)
                }
            }
            // An explicit text replaces the generic message, which is used for transport
            // exceptions.
            val error = text ?: "Failed to send ${MessageTypes.nameOf(messageType)} [$id]"
            logger.error(error)
            throw ProtobufException(error, exception)
        }

        try {
            // The message is serialized once, and every chunk slices this same buffer.
            val buffer = message.toByteArray()

            // Each frame is header plus payload, so the payload is capped at the channel size
            // minus HEADER_LENGTH.
            val maxPayloadSize = messenger.channelId - HEADER_LENGTH
            while (pos < buffer.size) {
                // For example, if maxPayloadSize were 100, a 250-byte message would go out as
                // chunks at pos 0, 100 and 200 with lengths 100, 100 and 50.
                val length = min(maxPayloadSize, buffer.size - pos)
                val baos = ByteArrayOutputStream(length + HEADER_LENGTH)
                // Header layout: two-byte id, then offset, total size and chunk length as
                // four-byte values, 14 bytes in all, matching what handleResponse parses.
                baos.writeShort(id)
                baos.writeUInt32(pos.toLong())
                baos.writeUInt32(buffer.size.toLong())
                baos.writeUInt32(length.toLong())

                logger.debug("Sending ${MessageTypes.nameOf(messageType)} [${id}]:, bytes $pos-${pos + length - 1} of ${buffer.size}")
                baos.write(buffer, pos, length)
                val ack = try {
                    messenger.send(messageType, baos.toByteArray())
                } catch (e: IOException) {
                    handleException(e)
                    return
                } catch (e: RequestFailedException) {
                    handleException(e)
                    return
                }
                // An ACK is expected to hold at least the id, the offset, a failure flag at byte 6
                // and a status code at byte 7, the same 8-byte shape that handleResponse sends
                // back.
                if (ack.size < 8) {
                    handleException(
                        text = "Sending ${MessageTypes.nameOf(messageType)} [$id] failed: invalid ACK length ${ack.size}"
                    )
                }
                // A nonzero byte 6 means the device refused the chunk, and byte 7 names the
                // reason. Unlike transport failures, this path sends no cancellation.
                if (ack.getUnsignedByte(6) != 0) {
                    val code = ack.getUnsignedByte(7)
                    // Codes that ProtobufResult does not know are still reported, with the raw
                    // number.
                    val status = ProtobufResult.fromCode(code)?.name ?: "Unknown status ($code)"
                    val error = "Sending ${MessageTypes.nameOf(messageType)} [$id] cancelled by device: status=$status"
                    logger.warn(error)
                    throw ProtobufException(error)
                }
                // pos only advances after an accepted ACK, so on failure it shows how much the
                // device has already taken.
                pos += length
            }
        } catch (e: CancellationException) {
            handleException(e, "Sending ${MessageTypes.nameOf(messageType)} [$id] cancelled by caller")
        }
    }

    /**
     * Cancels the handler's scope and unblocks callers waiting on outstanding requests.
     */
    override fun close() {
        // Cancelling first stops pending ACK and cancellation sends before the waiting receivers
        // are failed.
        scope.cancel("ProtobufHandler closed")
        val pending: List<PacketReassembler>
        synchronized(lock) {
            // The snapshot is taken and the map cleared under the lock, and reportError runs
            // afterwards outside it, so receiver callbacks, which may take the lock themselves,
            // never run while it is held.
            pending = pendingRequests.values.toList()
            pendingRequests.clear()
        }
        for (receiver in pending) {
            receiver.reportError("Connection closed")
        }
    }

    override fun setCallback(cb: SmartFilter) {
        listeners.add(cb)
    }

    override fun onMessage(message: Int, payload: ByteArray, responder: Responder) {
        when (message) {
            // Both types share the same chunk header. Requests from the device and replies to this
            // handler's own requests differ only in whether a receiver may be created.
            5044, 5043 ->
                handleResponse(message, payload, responder)

            5045 ->
                handleCancellation(payload, responder)
        }
    }

    override fun onStatus(message: Int, responseStatus: ResponseStatus, payload: ByteArray) {
        // Only a rejected 5043 is handled, because that status means the device will never send
        // the 5044 reply that receiveSmart is waiting for.
        if (message == 5043 &&
            (responseStatus == ResponseStatus.NAK || responseStatus == ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED)
        ) {
            handleUnsupportedCancellation(payload)
        }
    }

    private fun handleUnsupportedCancellation(payload: ByteArray) {
        // At least two bytes are needed to read the request id.
        if (payload.size < 2) {
            logger.error("Received protobuf unsupported cancellation with invalid length")
            return
        }
        // The rejected payload starts with our request id. It is looked up under 5044, where
        // receiveSmart registered it.
        val id = payload.getUnsignedShort(0)
        logger.debug("Incoming ${MessageTypes.nameOf(5044)} [$id] unsupported by device")
        // create = false, because a status for an id that is not pending has no waiter to notify.
        val receiver = pendingRequest(5044, id, create = false)
        receiver?.reportError("Device doesn't support this protobuf message")
    }

    private fun handleCancellation(payload: ByteArray, responder: Responder) {

        // With fewer than two bytes there is no id, so the device is told about the length error
        // instead.
        if (payload.size < 2) {
            logger.error("Received protobuf cancellation with invalid length")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
        } else {
            val id = payload.getUnsignedShort(0)
            logger.debug("Incoming ${MessageTypes.nameOf(5044)} [$id] cancelled by device")
            // An unknown id is ignored, but the cancellation is still acknowledged.
            val receiver = pendingRequest(5044, id, create = false)
            receiver?.reportError("Device cancelled protobuf")
            // The ACK echoes the received payload back to the device.
            responder.launchAndRespond(scope, ResponseStatus.ACK, payload)
        }
    }

    private fun handleResponse(messageType: Int, payload: ByteArray, responder: Responder) {
        // A frame shorter than the 14-byte header cannot be parsed at all.
        if (payload.size < HEADER_LENGTH) {
            logger.error("Received ${MessageTypes.nameOf(messageType)} with invalid length")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
        } else {
            val id = payload.getUnsignedShort(0)
            val pos = payload.getUnsignedInt(2).toInt()
            val total = payload.getUnsignedInt(6).toInt()
            val chunkLength = payload.getUnsignedInt(10).toInt()

            // chunkLength may be shorter than the bytes that follow the header, and only
            // chunkLength bytes are copied. A 32-bit unsigned value of 2^31 or more becomes
            // negative after toInt, so the sign checks reject it.
            if (pos < 0 || total < 0 || chunkLength < 0 || chunkLength > payload.size - HEADER_LENGTH) {
                logger.error("Received ${MessageTypes.nameOf(messageType)} [$id] with invalid data length")
                responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            } else {
                val data = payload.copyOfRange(HEADER_LENGTH, HEADER_LENGTH + chunkLength)
                // A receiver is created only for the first chunk of a device request. Later chunks
                // and 5044 replies must find an existing entry, otherwise the result falls back to
                // UNKNOWN_REQUEST_ID.
                val receiver = pendingRequest(
                    messageType,
                    id,
                    create = messageType == 5043 && pos == 0
                )

                // Try to append the packet, get the result
                val result = receiver?.appendPacket(pos, total, data) ?: ProtobufResult.UNKNOWN_REQUEST_ID

                // The ACK is 8 bytes: id, offset, a failure flag of 0 or 1, then the result code.
                // sendData reads exactly this layout on the other side.
                val baos = ByteArrayOutputStream(8)
                baos.writeShort(id)
                baos.writeUInt32(pos.toLong())
                if (result.isSuccess) {
                    logger.debug(
                        "Received ${MessageTypes.nameOf(messageType)} [${id}]: " +
                                "bytes $pos-${pos + chunkLength - 1} of $total"
                    )
                    baos.writeUnsignedByte(0)
                } else {
                    logger.warn("Received invalid ${MessageTypes.nameOf(messageType)} [${id}]: ${result.name}")
                    when (result) {
                        ProtobufResult.UNKNOWN_PROTOBUF_MESSAGE -> logger.warn("No app ProtobufRequestListener found for valid protobuf message from device")
                        ProtobufResult.EXCEEDED_PROTOBUF_LENGTH, ProtobufResult.PARSE_ERROR -> logger.warn("Invalid protobuf bytes received from device")
                        else -> {}
                    }
                    baos.writeUnsignedByte(1)
                }
                baos.writeUnsignedByte(result.code)

                // Send response
                responder.launchAndRespond(scope, ResponseStatus.ACK, baos.toByteArray())
            }
        }
    }

    /**
     * Check and insert happen in one synchronized block, so two threads cannot create two
     * receivers for the same key.
     */
    private fun pendingRequest(messageType: Int, id: Int, create: Boolean): PacketReassembler? {
        val key = makeKey(messageType, id)
        return synchronized(lock) {
            var receiver = pendingRequests[key]
            if (receiver == null && create) {
                // The completion callback removes its own entry first, so the id can be reused
                // once the request is done. Its Boolean result is true when a filter took the
                // request or when reassembly failed.
                receiver = PacketReassembler(extensionRegistry, clock) { result ->
                    synchronized(lock) {
                        pendingRequests.remove(key)
                    }
                    result.fold(
                        onSuccess = { incomingSmart ->
                            describeIncoming(id, incomingSmart)
                        },
                        onFailure = { throwable ->
                            logger.error("Incoming ${MessageTypes.nameOf(5043)} [$id] failed", throwable)
                            true
                        }
                    )
                }
                pendingRequests[key] = receiver
            }
            receiver
        }
    }

    /**
     * SmartMessageSender is built from this handler and the request id, and is passed to each
     * filter.
     */
    private fun describeIncoming(id: Int, smart: Smart): Boolean {
        val sender = SmartMessageSender(this, id)
        logger.debug("Incoming ${MessageTypes.nameOf(5043)} [$id] complete: ${describeSmart(smart)}")
        listener?.onRequest(id, smart)
        for (callback in listeners) {
            try {
                // Stops at the first filter that matches. A filter that throws is logged and
                // skipped, and the next one is still tried.
                if (callback.matches(smart, sender)) return true
            } catch (e: Exception) {
                logger.error("Failed to notify listener", e)
            }
        }
        // false when no filter matched, including when no filters are registered.
        return false
    }

    private fun nextRequestId(): Int {
        synchronized(lock) {
            // Returns the value before incrementing. After 0xFFFF is handed out the counter
            // restarts at 0, so ids cycle 0..65535.
            val id = requestCounter++
            if (requestCounter > 0xFFFF) {
                requestCounter = 0
            }
            return id
        }
    }

    private fun sendCancellation(id: Int) {
        // The cancellation payload is only the two-byte id, the same shape handleCancellation
        // reads from the device.
        val buffer = ByteArray(2)
        buffer.putUnsignedShort(0, id)
        scope.launch {
            // Failures are only logged, because this runs detached in scope and there is no caller
            // to report them to.
            try {
                messenger.send(5045, buffer)
            } catch (e: IOException) {
                logger.warn("Failed to send protobuf cancellation", e)
            } catch (e: RequestFailedException) {
                logger.warn("Failed to send protobuf cancellation", e)
            }
        }
    }

    /**
     * Builds a log label from the message's set fields. It returns an empty string when no
     * reflective access is available or when anything throws.
     */
    private fun describeSmart(smart: Smart): String {
        try {
            val services = ArrayList<String>()
            // Prefers getAllFields, which yields descriptor names directly. The bitfield path
            // below is used only when that method cannot be found.
            val getAllFieldsMethod = allFieldsMethod
            if (getAllFieldsMethod != null) {
                @Suppress("UNCHECKED_CAST")
                val allFields =
                    getAllFieldsMethod.invoke(smart) as? Map<Descriptors.FieldDescriptor, *> ?: emptyMap<Descriptors.FieldDescriptor, Any>()
                for (descriptor in allFields.keys) {
                    val name = descriptor.name
                    services.add("$name")
                }
            } else {
                val field0 = bitField0 ?: return ""
                val indices = ArrayList<Int>()
                // Each set bit i in bitField0_ adds index i, and bits in bitField1_ add i + 32.
                // For example, bitField0_ = 5 sets bits 0 and 2, giving indices 0 and 2.
                var bits = field0.getInt(smart)
                for (i in 0 until 32) {
                    if ((bits shr i) and 0x1 == 1) {
                        indices.add(i)
                    }
                }
                val field1 = bitField1
                if (field1 != null) {
                    bits = field1.getInt(smart)
                    for (i in 0 until 32) {
                        if ((bits shr i) and 0x1 == 1) {
                            indices.add(i + 32)
                        }
                    }
                }
                for (index in indices) {
                    // The label is chosen by index + 1, so indices 0 and 2 become "Calendar" and
                    // "CIQ Installed Apps". Unlisted indices show the raw index, such as "Unknown
                    // (40)".
                    val label = when (index + 1) {
                        1 -> "Calendar"
                        2 -> "CIQ Http"
                        3 -> "CIQ Installed Apps"
                        4 -> "CIQ App Settings"
                        5 -> "International Golf"
                        6 -> "Swing Sensor"
                        7 -> "Data Transfer"
                        8 -> "Device Status"
                        9 -> "Incident Detection"
                        10 -> "Audio Prompts"
                        11 -> "Wifi Setup"
                        12 -> "Find My Watch"
                        13 -> "Core"
                        14 -> "Group Live Track"
                        15 -> "Express Pay Command"
                        16 -> "SMS Notification"
                        17 -> "Live Track Messaging"
                        18 -> "Instant Input"
                        19 -> "Sport Profile Setup"
                        20 -> "HSA Data"
                        21 -> "Live Track"
                        22 -> "Explore Sync"
                        23 -> "Waypoint Transfer"
                        24 -> "Device Message"
                        25 -> "LTE"
                        26 -> "Anti-Theft Alarm"
                        27 -> "Credentials"
                        28 -> "InReach Tracking"
                        29 -> "InReach Messaging"
                        30 -> "Event Sharing"
                        31 -> "Generic Item Transfer"
                        32 -> "InReach Contact Sync"
                        33 -> "Hand Calibration"
                        34 -> "InReach Weather"
                        35 -> "Wind"
                        36 -> "Simple Setup"
                        37 -> "Switcher"
                        38 -> "Launch Monitor"
                        39 -> "SaMD"
                        40 -> "Navigation Sync"
                        else -> "Unknown ($index)"
                    }
                    services.add(label)
                }
            }
            val sb = StringBuilder()
            for (part in services) {
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(part)
            }
            // Labels are joined with ", " inside brackets, for example "[ Calendar, CIQ Installed
            // Apps ]". With no labels the result is "[  ]".
            return "[ $sb ]"
        } catch (e: Exception) {
            logger.error("Failed to print protobuf services: ${e.message}")
        }
        return ""
    }

    companion object {
        /**
         * The reflective handles are looked up once per class load. Each is null when the member
         * does not exist, and describeSmart then falls back or gives up.
         */
        private val allFieldsMethod: Method? = try {
            Smart::class.java.getMethod("getAllFields")
        } catch (e: Exception) {
            null
        }

        private val bitField0: Field? = try {
            Smart::class.java.getDeclaredField("bitField0_").apply { isAccessible = true }
        } catch (e: Exception) {
            null
        }

        /**
         * The second bitfield is only looked up when the first exists, because describeSmart never
         * reads it on its own.
         */
        private val bitField1: Field? = if (bitField0 != null) {
            try {
                Smart::class.java.getDeclaredField("bitField1_").apply { isAccessible = true }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        private const val HEADER_LENGTH = 14
        private const val DEFAULT_TIMEOUT_MS = 30_000L

        /**
         * Packs the id into the high 32 bits and the type into the low 32 bits. For example, type
         * 5044 with id 7 gives 7 shl 32 or 5044 = 30064776116.
         */
        private fun makeKey(type: Int, id: Int): Long {
            return (id.toLong() and 0xFFFFFFFFL) shl 32 or (type.toLong() and 0xFFFFFFFFL)
        }
    }
}
