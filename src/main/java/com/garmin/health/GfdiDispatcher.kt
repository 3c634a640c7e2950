package com.garmin.health

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Requests from the device arrive through onDataSent; responses to our own requests arrive through
 * onDataReceived and are routed by the current outgoing strategy.
 */
class GfdiDispatcher(
    private val reader: MessageReader,
    private val writer: MessageWriter,
    val connectionId: String,
    private val config: RetryPolicy,
    private val eventListener: GfdiTrafficLogger? = null,
    private val statsListener: GfdiWatchdog? = null,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : HandshakeMessenger, MessageReaderDelegate {


    private val logger =
        org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("Dispatcher", this, connectionId))

    enum class ConnectionState {
        NOT_STARTED,
        RUNNING,
        ENDED
    }

    private val state = AtomicReference(ConnectionState.NOT_STARTED)
    private val scope = CoroutineScope(coroutineContext + CoroutineName("Dispatcher"))

    private val requestListeners = mutableMapOf<Int, ChannelCallback>()

    var responseListener: ((Int) -> Unit)? = null

    /**
     * Largest payload size that fits into a single message
     */
    override fun getChannelId(): Int = maxPayloadSize

    /**
     * Size of the largest message transmitted by the dispatcher
     */
    private var maxMessageSize: Int = 0
    private var maxPayloadSize: Int = 0
    private var encryptionEnabled: Boolean = false

    /**
     * Strategy which routes responses to pending requests
     */
    private val outgoingStrategy = AtomicReference<OutgoingStrategy?>(QueuingOutgoingStrategy())

    /**
     * Returns true if closeAsync has been called on this object
     */
    fun isEnded(): Boolean {
        return state.get() == ConnectionState.ENDED
    }

    init {
        // Sizes payloads for a 16384-byte message until a negotiated size is reported through
        // onProgress.
        onProgress(16384)

        if (config.retries != RetryPolicy.DEFAULT.retries) {
            logger.debug("RetryPolicy(retries: ${config.retries}, timeout: ${config.timeoutMs})")
        }
    }

    override fun onFinished() {
        // Replaces the queuing strategy. Later sends and responses go through the new instance.
        outgoingStrategy.set(TransactionIdOutgoingStrategy())
    }

    /**
     * Closes the dispatcher and flushes the event listener
     */
    override fun onClose() {
        closeAsync()
        eventListener?.flush()
    }

    /**
     * Close this dispatcher and associated resources
     *
     * <p>This function is safe to call multiple times.
     *
     * @return null if the dispatcher was not running
     */
    fun closeAsync(): Job? {
        // getAndSet marks the dispatcher ENDED even if it was never opened. Only the call that
        // moves it out of RUNNING launches cleanup, so repeated calls return null.
        return if (state.getAndSet(ConnectionState.ENDED) == ConnectionState.RUNNING) {
            scope.launch(Dispatchers.IO) {
                reader.close()
                writer.close()
                outgoingStrategy.getAndSet(null)?.close()
                // Runs last because this cleanup job belongs to the scope being cancelled.
                scope.cancel("Dispatcher closed")
            }
        } else {
            null
        }
    }

    /**
     * Sends a request message to the device and suspends until the response arrives.
     */
    override suspend fun send(type: Int, bytes: ByteArray): ByteArray? {
        // Once closed, the strategy is null, so a send is rejected here with IOException rather
        // than failing on the null check below.
        if (state.get() == ConnectionState.ENDED) throw IOException("Connection closed")
        val strategy: OutgoingStrategy = outgoingStrategy.get() ?:
            error("Outgoing strategy not set")
        val task = SendMessageTask(writer, strategy.channel, type, bytes, config, statsListener)
        return strategy.readData(task)
    }

    override fun setCallback(type: Int, listener: ChannelCallback) {
        // Listeners may be registered from other threads while incoming requests look them up.
        synchronized(requestListeners) {
            val prev = requestListeners.put(type, listener)
            if (prev != null) {
                logger.warn("Overwriting request listener for type ${MessageTypes.nameOf(type)}")
            }
        }
    }

    fun initSessionKeys(
        sessionKey: ByteArray, deviceInitializationVector: ByteArray, hostInitializationVector: ByteArray
    ) {
        // Must be set before onProgress so the recomputed payload size includes the encryption
        // overhead.
        encryptionEnabled = true
        reader.setDecryptor(AuthMessageDecryptor(sessionKey, deviceInitializationVector))
        writer.setEncryptor(SessionEncryptor(sessionKey, hostInitializationVector))
        onProgress(maxMessageSize)
    }


    /**
     * Example: 16384 bytes give 64 full blocks plus 128 bytes, so 65 blocks and 16384 - 65 - 8 =
     * 16311. With encryption: 16311 - 10 = 16301, rounded down to a multiple of 4 gives 16300.
     */
    override fun onProgress(messageSize: Int) {
        // divide message size by 254, round up and subtract overhead
        val blocks = messageSize / 254 + if (messageSize % 254 > 0) 1 else 0
        maxPayloadSize = messageSize - blocks - 4 - 4
        if (encryptionEnabled) {
            // subtract encryption overhead
            maxPayloadSize -= 0x0A
            // reserve room for trailing padding
            if (maxPayloadSize % 4 > 0) maxPayloadSize -= maxPayloadSize % 4
        }
        maxMessageSize = messageSize
    }

    override fun onDataSent(transactionId: HexIdValue, type: Int, payload: ByteArray) {
        responseListener?.invoke(type)
        eventListener?.writeIncomingMessage(transactionId.getRawValue(), type, payload)

        // The lookup holds the lock, but the listener runs in a coroutine outside it.
        val requestListener = synchronized(requestListeners) {
            requestListeners[type]
        }

        // A request type with no listener is still answered, with an empty
        // UNKNOWN_OR_NOT_SUPPORTED response.
        if (requestListener == null) {
            logger.error("No handler for ${MessageTypes.nameOf(type)}")
            scope.launchSupervised {
                try {
                    writer.sendResponse(transactionId, type, ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED, ByteArray(0))
                } catch (e: Exception) {
                    logger.debug("Failed to send unknown or not supported response", e)
                }
            }
            return
        }
        scope.launchSupervised {
            try {
                requestListener.onMessage(
                    type, payload, object : Responder {
                        /**
                         * Sends the response for this [transactionId]'s request
                         */
                        override suspend fun send(status: ResponseStatus, payload: ByteArray) {
                            writer.sendResponse(transactionId, type, status, payload)
                        }
                    }
                )
            } catch (e: Exception) {
                logger.error("RequestListener threw exception processing message", e)
            }
        }
    }

    override fun onDataReceived(
        transactionId: HexIdValue, type: Int, status: ResponseStatus, payload: ByteArray
    ) {
        // Responses arriving after close are dropped, because the strategy has been cleared.
        if (state.get() == ConnectionState.ENDED) return

        val strategy = outgoingStrategy.get() ?:
            error("Outgoing strategy not set")

        eventListener?.writeIncomingResponse(transactionId.getRawValue(), type, status, payload)

        // A response no pending request claims falls back to the type's listener, but only if it
        // also implements ChannelStatusCallback.
        if (!strategy.sendPacket(transactionId, type, status, payload)) {
            logger.warn("No one is listening for response of type $type:$transactionId")
            val requestListener = synchronized(requestListeners) {
                requestListeners[type]
            }
            if (requestListener is ChannelStatusCallback) {
                requestListener.onStatus(type, status, payload)
            }
        }
    }

    override fun onEvent(error: ReadError) {
        val status = when (error) {
            ReadError.COBS_DECODE_ERROR -> ResponseStatus.COBS_DECODER_ERROR
            ReadError.INVALID_LENGTH -> ResponseStatus.LENGTH_ERROR
            ReadError.CRC_ERROR -> ResponseStatus.CRC_ERROR
            // Decryption failures are reported to the device as a length error.
            ReadError.DECRYPTION_ERROR -> ResponseStatus.LENGTH_ERROR
        }

        eventListener?.writeText(status.name)
        scope.launchSupervised {
            try {
                // Sent without a transaction id, since the message that failed to read has none to
                // echo.
                writer.sendResponse(HexIdValue(null), 65535, status, ByteArray(0))
            } catch (exception: Exception) {
                logger.debug("Failed to send error response", exception)
            }
        }
    }

    /**
     * Opens the dispatcher, which can then send and receive messages
     *
     * <p>This function is safe to call multiple times
     */
    fun open() {
        // Only the first call starts the reader. Opening after close is also ignored, since the
        // state is no longer NOT_STARTED.
        if (state.compareAndSet(ConnectionState.NOT_STARTED, ConnectionState.RUNNING)) {
            reader.open(this)
        } else {
            logger.warn("Ignoring duplicate call to open()")
        }
    }
}
