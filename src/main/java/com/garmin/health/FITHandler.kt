/*
 * Decodes FIT payloads that arrive as messages 5011 and 5012, and sends FIT messages out the same
 * way. Each incoming payload goes to the parser, which passes decoded messages to the listeners
 * registered through the add methods. After parsing, a one-byte status is sent back on a coroutine
 * in the handler's own scope. Outgoing messages are batched by sendFitMesg: definitions go first
 * as 5011, then data whose definitions have gone as 5012. Each send must get back a zero status
 * byte. Closing the connection cancels the scope used for the responses.
 */
package com.garmin.health

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class FITHandler(private val messenger: ChannelTransport) : ChannelCallback, GfdiMessageHandler {
    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(LogTags.create("FITHandler", this, null))
    private val fitEncoder = FitValidator()
    private val listenerRegistry = FitMessageParser(fitEncoder)
    private val scope = CoroutineScope(CoroutineName("FITHandler"))

    /**
     * The validator is loaded and validated before both callbacks are set, so if either call
     * throws, the handler is never registered for 5011 or 5012.
     */
    init {
        fitEncoder.load()
        fitEncoder.validate()
        messenger.setCallback(5011, this)
        messenger.setCallback(5012, this)
    }

    companion object {
        private const val STATUS_OK = 0
        private const val STATUS_FAILURE = 3
        private const val STATUS_UNKNOWN = 0
    }

    /**
     * Nothing is listed here; delivery of 5011 and 5012 to onMessage comes from the setCallback
     * calls in init.
     */
    override val supportedMessageIds: Set<Int>
        get() = emptySet()

    override fun initialize(
        deviceInfo: ConnectedDeviceInfo,
        messenger: ChannelTransport
    ) {}

    /**
     * The scope is created once with the handler and never rebuilt, so after this cancel, later
     * responses from onMessage are launched on a cancelled scope.
     */
    override fun onConnectionClosed(connectionId: String) {
        scope.cancel("FITHandler closed")
    }

    /**
     * Registers the listener directly with the parser, with no filtering by message number.
     */
    fun addMessageListener(listener: EventDataListener) {
        listenerRegistry.addListener(listener)
    }

    /** Hands each capabilities message (number 1) the parser decodes to [listener]. */
    fun addListener(listener: CapabilitiesListener) {
        listenerRegistry.addListener(MessageListener { message ->
            if (message.num == 1) {
                listener.onMesg(FileCapabilitiesMessage(message))
            }
        })
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onMessage(
        messageId: Int,
        payload: ByteArray,
        responder: Responder
    ) {
        // Any other id returns at once, with no parsing and no response.
        if (messageId != 5011 && messageId != 5012) {
            return
        }
        // Status stays 0 unless parsing throws. Either way exactly one status byte is sent back.
        var status = STATUS_OK
        try {
            // Any exception thrown while parsing becomes status 3, and a response is still
            // launched.
            listenerRegistry.parse(ByteArrayInputStream(payload))
        } catch (e: HealthRuntimeException) {
            logger.error("FIT Runtime Exception", e)
            status = STATUS_FAILURE
        } catch (e: Exception) {
            logger.error("FIT parse exception", e)
            status = STATUS_FAILURE
        }
        // The response is sent asynchronously, so onMessage returns before the ack is written. A
        // failed send is only logged and never retried.
        scope.launchSupervised {
            try {
                responder.send(
                    ResponseStatus.ACK,
                    byteArrayOf(status.toByte())
                )
            } catch (e: IOException) {
                logger.error("Failed to send FIT response ($messageId)", e)
            }
        }
    }

    @Throws(FirmwareCheckException::class)
    suspend fun sendFlags(
        restore: Boolean = false,
        wipeData: Boolean = false,
        startupSync: Boolean = false,
        logsReady: Boolean = false,
        ppReportUpdated: Boolean = false,
        canSyncWithoutInternet: Boolean = false,
        canTransferDevicePrograms: Boolean = false,
    ) {
        // Slots 1, 2 and 4 to 6 are always TRUE and slot 3 is always INVALID. Each flag maps to
        // one slot, with TRUE or FALSE. For example, sendFlags(restore = true) gives slot 7 TRUE
        // and slots 8 to 13 FALSE.
        val flags = FlagsMessage()
        flags.setIndex(0)
        val trueValue = Bool.TRUE
        flags.setSlot1(trueValue)
        flags.setSlot2(trueValue)
        flags.setSlot3(Bool.INVALID)
        flags.setSlot4(trueValue)
        flags.setSlot5(trueValue)
        flags.setSlot6(trueValue)
        flags.setSlot7(if (restore) trueValue else Bool.FALSE)
        flags.setSlot8(if (wipeData) trueValue else Bool.FALSE)
        flags.setSlot9(if (ppReportUpdated) trueValue else Bool.FALSE)
        flags.setSlot10(if (logsReady) trueValue else Bool.FALSE)
        flags.setSlot11(if (startupSync) trueValue else Bool.FALSE)
        // Slots 12 and 13 are this project's own assignment: the tree's sendFlags had no slot for them.
        flags.setSlot12(if (canSyncWithoutInternet) trueValue else Bool.FALSE)
        flags.setSlot13(if (canTransferDevicePrograms) trueValue else Bool.FALSE)
        // A single message yields one 5011 definition payload followed by one 5012 data payload.
        sendMessages(arrayOf(flags))
    }

    @Throws(FirmwareCheckException::class)
    suspend fun sendMessages(messages: Array<FitMessage>) {
        sendFitMesg(messages.toList())
    }

    // Definitions go out as 5011 payloads; data messages follow as 5012 payloads
    // once their definition has been sent. Payloads are split at the max payload size.
    @Suppress("LoopWithTooManyJumpStatements", "NestedBlockDepth")
    @Throws(FirmwareCheckException::class)
    suspend fun sendFitMesg(messages: Collection<FitMessage>) {
        if (messages.isEmpty()) {
            logger.warn("No FIT messages provided")
            return
        }
        // One definition is kept per message number, taken from the first message with that
        // number. Every message is queued as data in its original order. For example, numbers [20,
        // 20, 21] give definitions for 20 and 21 and three data messages.
        val unsentDefinitions = ArrayList<LocalMessageDefinition>()
        val unsentMessages = ArrayList<FitMessage>()
        for (message in messages) {
            unsentMessages.add(message)
            val knowsMesg = unsentDefinitions.any { it.num == message.num }
            if (!knowsMesg) {
                unsentDefinitions.add(LocalMessageDefinition(message))
            }
        }
        // This value is the byte limit for every payload built below, for definitions and for data
        // alike.
        val maxPayloadLength = messenger.getChannelId()
        val sentDefinitions = LinkedHashSet<Int>()
        // Each pass sends at most one batch of definitions and then at most one batch of data,
        // until both queues are empty.
        while (unsentDefinitions.isNotEmpty() || unsentMessages.isNotEmpty()) {
            val payloadBuffer = ByteArrayOutputStream()
            while (unsentDefinitions.isNotEmpty()) {
                val messageByteArray = ByteArrayOutputStream().use { buffer ->
                    unsentDefinitions[0].write(buffer)
                    buffer.toByteArray()
                }
                // On overflow, a non-empty buffer is sent at once and the inner loop stops,
                // leaving the remaining definitions for the next pass. A single definition over
                // the limit on its own throws instead.
                if (payloadBuffer.size() + messageByteArray.size > maxPayloadLength) {
                    if (payloadBuffer.size() != 0) {
                        logger.debug("FIT definitions reached max payload length. Splitting into multiple 5011 messages.")
                        send(5011, payloadBuffer.toByteArray())
                        payloadBuffer.reset()
                        break
                    }
                    throw FirmwareCheckException("FIT definition is too large to send")
                } else {
                    val record = unsentDefinitions.removeAt(0)
                    sentDefinitions.add(record.num)
                    payloadBuffer.write(messageByteArray)
                }
            }
            // After the overflow break, definitions remain and the batch was already sent, so this
            // sends only the final partial batch.
            if (unsentDefinitions.isEmpty() && payloadBuffer.size() > 0) {
                send(5011, payloadBuffer.toByteArray())
            }
            payloadBuffer.reset()
            // Data is taken strictly from the head of the queue. If the head's definition has not
            // gone out yet, the loop stops and the message waits for a later pass, so the original
            // order is kept.
            while (unsentMessages.isNotEmpty() &&
                sentDefinitions.contains(unsentMessages[0].num)
            ) {
                val messageByteArray = ByteArrayOutputStream().use { buffer ->
                    unsentMessages[0].run { write(buffer, LocalMessageDefinition(this)) }
                    buffer.toByteArray()
                }
                // Unlike definitions, a full data buffer is not sent inside the loop. The break
                // falls through to the send below.
                if (payloadBuffer.size() + messageByteArray.size > maxPayloadLength) {
                    if (payloadBuffer.size() != 0) {
                        logger.debug("FIT data reached max payload length. Splitting into multiple 5012 messages.")
                        break
                    }
                    throw FirmwareCheckException("FIT data is too large to send")
                } else {
                    unsentMessages.removeAt(0)
                    payloadBuffer.write(messageByteArray)
                }
            }
            if (payloadBuffer.size() > 0) {
                send(5012, payloadBuffer.toByteArray())
            }
        }
    }

    @Suppress("SwallowedException")
    @Throws(FirmwareCheckException::class)
    private suspend fun send(messageId: Int, payload: ByteArray) {
        // Any id other than 5012 is labelled as a definition in the error messages.
        val messageType = if (messageId == 5012) "message" else "definition"
        try {
            val responsePayload = messenger.send(messageId, payload)
            // The first byte of the response is the status. An empty response gives null and fails
            // the same way as a nonzero byte; for example, a response of [3] throws with status 3.
            val status = responsePayload.firstOrNull()?.toInt()
            if (status == null || status != 0) {
                throw FirmwareCheckException("Invalid FIT $messageType response status: $status")
            }
        } catch (e: IOException) {
            throw FirmwareCheckException("Failed to send $messageType", e)
        } catch (e: RequestFailedException) {
            throw FirmwareCheckException("Device failed to receive $messageType", e)
        } catch (e: CancellationException) {
            throw FirmwareCheckException("$messageType send cancelled", e)
        }
    }

    /**
     * Seven adapters are registered, one per listener type, and each passes whatever that type
     * receives to the same visitor.
     */
    fun addListeners(listener: MesgVisitor) {
        listenerRegistry.addListener(FitMessageBaseListener { listener.visit(it) })
        listenerRegistry.addListener(ChangeCallback { listener.visit(it) })
        listenerRegistry.addListener(ActivityMessageListener { listener.visit(it) })
        listenerRegistry.addListener(FileIdMessageListener { listener.visit(it) })
        listenerRegistry.addListener(DeviceInfoMessageListener { listener.visit(it) })
        listenerRegistry.addListener(LapMessageListener { listener.visit(it) })
        listenerRegistry.addListener(SportMessageListener { listener.visit(it) })
    }
}
