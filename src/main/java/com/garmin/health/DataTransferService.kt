/*
 * Moves byte arrays to and from a device over a SmartChannel, with each transfer keyed by an
 * integer id. send registers a DataDownloadTask and runs it in a coroutine. receive registers a
 * DataUploadTask and suspends until it finishes. Incoming Smart messages go through matches, which
 * hands download or upload requests to the task registered under the request's id, or replies
 * INVALID_ID when there is none. parseFrom must run before send, receive or matches, since it sets
 * the lateinit scope, logger and messenger; parseFromString cancels all pending tasks and the
 * scope.
 */
package com.garmin.health

import com.garmin.proto.datatransfer.GDIDataTransferUtil
import com.garmin.proto.generated.GDIDataTransferProto
import com.garmin.proto.generated.GDISmartProto
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.BiConsumer
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import com.google.protobuf.ExtensionRegistryLite

class DataTransferService(
    private val clock: Clock = Clock.systemDefault(),
    private val timeoutMs: Long = DEFAULT_TIMEOUT_MS
) :
    SmartFilter,
    Transport {

    /**
     * Reading this before parseFrom has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var coroutineScope: CoroutineScope

    private lateinit var logger: org.slf4j.Logger

    private lateinit var messenger: SmartChannel

    /**
     * Every read and write locks on the map itself, because send, parseFromString and the
     * request-handling coroutines reach it from different threads.
     */
    private val senders: MutableMap<Int, DataDownloadTask> = mutableMapOf()

    private val receivers: MutableMap<Int, DataUploadTask> = mutableMapOf()

    /**
     * Ids start at 0 and each send takes the next value atomically, so two sends get 0 then 1;
     * after Int.MAX_VALUE the counter wraps to Int.MIN_VALUE.
     */
    private val nextId = AtomicInteger()

    override fun getKnownFieldIds(): Set<Int> = Collections.emptySet()

    override fun send(
        data: ByteArray,
        callback: ((kotlin.Result<Unit>) -> Unit)?,
        progressCallback: ((Int, Int) -> Unit)?
    ): Int {
        val transferId = nextId.getAndIncrement()
        val sender = DataDownloadTask(
            transferId,
            data,
            timeoutMs,
            clock,
            progressCallback
        )
        // The task is registered before its coroutine starts, so a download request that arrives
        // at once still finds it.
        synchronized(senders) {
            senders[transferId] = sender
        }
        coroutineScope.launch {
            supervisorScope {
                // runCatching turns any Throwable into a Result, so the map entry is always
                // removed and the callback always gets an outcome.
                val result = runCatching { sender.run() }
                synchronized(senders) {
                    senders.remove(transferId)
                }
                callback?.invoke(result)
            }
        }
        // The id is returned at once, before the transfer completes; the outcome arrives only
        // through callback.
        return transferId
    }

    /**
     * Adapts a Java BiConsumer to a Continuation; success calls accept(value, null) and failure
     * calls accept(null, exception).
     */
    override fun <R> getContinuation(
        onFinished: BiConsumer<R?, Throwable?>,
        dispatcher: CoroutineDispatcher
    ): Continuation<R> {
        return object : Continuation<R> {

            override val context: CoroutineContext
                get() = dispatcher

            override fun resumeWith(result: kotlin.Result<R>) {
                onFinished.accept(result.getOrNull(), result.exceptionOrNull())
            }
        }
    }

    @Throws(FileTransferException::class)
    override suspend fun receive(
        transferId: Int,
        expectedSize: Int,
        progressCallback: ((Int, Int) -> Unit)?
    ): ByteArray {
        val receiver = DataUploadTask(
            transferId,
            messenger,
            expectedSize,
            timeoutMs,
            clock,
            progressCallback
        )
        // As in send, the task is registered before it runs, so matching upload requests can be
        // routed to it.
        synchronized(receivers) {
            receivers[transferId] = receiver
        }
        try {
            return receiver.run()
        } finally {
            synchronized(receivers) {
                receivers.remove(transferId)
            }
        }
    }

    override fun parseFrom(
        deviceInfo: DeviceInfo,
        messenger: SmartChannel,
        extensionRegistry: ExtensionRegistryLite
    ) {
        val scopeName = "DT#DataTransferService [${deviceInfo.displayName}]"
        // The CoroutineScope factory adds a Job, so the cancel in parseFromString stops every
        // coroutine launched here.
        coroutineScope = CoroutineScope(
            CoroutineName(scopeName)
        )
        logger = org.slf4j.LoggerFactory.getLogger(scopeName)
        this.messenger = messenger
        messenger.setCallback(this)
        GDIDataTransferUtil.registerExtensions(extensionRegistry)
    }

    /**
     * Tasks are copied and the maps cleared under the lock, then cancelled outside it, so cancel
     * never runs while a map is locked.
     */
    override fun parseFromString(connectionId: String) {
        val senderList: List<DataDownloadTask>
        synchronized(senders) {
            senderList = senders.values.toList()
            senders.clear()
        }
        senderList.forEach(DataDownloadTask::cancel)

        val receiverList: List<DataUploadTask>
        synchronized(receivers) {
            receiverList = receivers.values.toList()
            receivers.clear()
        }
        receiverList.forEach(DataUploadTask::cancel)

        coroutineScope.cancel("DataTransferService closed")
    }

    /**
     * Returning true only means the message was a download or upload request; the handling itself
     * runs later in a launched coroutine.
     */
    override fun matches(smart: GDISmartProto.Smart, responder: SmartMessageHandler): Boolean {
        val service = GDIDataTransferUtil.getService(smart)
        return when {
            service != null && service.hasDataDownloadRequest() -> {
                handleDataDownload(service.dataDownloadRequest, responder)
                true
            }
            service != null && service.hasDataUploadRequest() -> {
                handleDataUpload(service.dataUploadRequest, responder)
                true
            }
            else -> false
        }
    }

    private fun handleDataDownload(
        request: GDIDataTransferProto.DataDownloadRequest,
        responder: SmartMessageHandler
    ) {
        coroutineScope.launch {
            supervisorScope {
                // The lookup holds the lock, but handle runs after the lock is released.
                val sender = synchronized(senders) {
                    senders[request.id]
                }

                if (sender != null) {
                    sender.handle(request, responder)
                } else {
                    logger.warn("Received data download request with unexpected ID ${request.id}")

                    // An unknown id is answered with offset 0 and status INVALID_ID.
                    val downloadResponse = GDIDataTransferProto.DataDownloadResponse.newBuilder()
                        .setId(request.id)
                        .setOffset(0)
                        .setStatus(GDIDataTransferProto.DataDownloadResponse.Status.INVALID_ID)

                    val smart = GDIDataTransferUtil.createSmart(
                        GDIDataTransferProto.DataTransferService
                            .newBuilder()
                            .setDataDownloadResponse(downloadResponse)
                    )
                    try {
                        responder.handleSmart(smart)
                    } catch (e: ProtobufException) {
                        logger.error("Failed to send protobuf response", e)
                    }
                }
            }
        }
    }

    private fun handleDataUpload(
        request: GDIDataTransferProto.DataUploadRequest,
        responder: SmartMessageHandler
    ) {
        coroutineScope.launch {
            supervisorScope {
                val receiver = synchronized(receivers) {
                    receivers[request.id]
                }

                if (receiver != null) {
                    receiver.handle(request, responder)
                } else {
                    logger.warn("Received data upload request with unexpected ID ${request.id}")

                    // Unlike the download reply, this response carries no offset.
                    val uploadResponse = GDIDataTransferProto.DataUploadResponse.newBuilder()
                        .setId(request.id)
                        .setStatus(GDIDataTransferProto.DataUploadResponse.Status.INVALID_ID)

                    val smart = GDIDataTransferUtil.createSmart(
                        GDIDataTransferProto.DataTransferService
                            .newBuilder()
                            .setDataUploadResponse(uploadResponse)
                    )
                    try {
                        responder.handleSmart(smart)
                    } catch (e: ProtobufException) {
                        logger.error("Failed to send protobuf response", e)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * 30000 ms is 30 seconds, used when no timeoutMs is passed to the constructor.
         */
        private const val DEFAULT_TIMEOUT_MS: Long = 30000
    }
}
