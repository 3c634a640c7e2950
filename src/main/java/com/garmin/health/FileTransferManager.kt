/*
 * Runs file reads and writes with a connected device and passes the device's file-access messages
 * on to a ConnectionEventListener. parseFrom must run before anything else: it creates the logger
 * and the protobuf request helper and sets this object as the channel's callback, and any call
 * before it hits an uninitialized lateinit property. Each read or write builds a TransferTaskImpl
 * and hands it to runTransfer, which adds it to the shared activeTransfers set until the task
 * finishes; cancellation and device status requests find transfers in that set. Incoming Smart
 * messages enter through matches, which launches a handler on the class's coroutine scope. Status
 * requests from the device wait in responders until the next transfer for the same file id answers
 * them.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.proto.core.GDICoreUtil
import com.garmin.proto.fileaccess.GDIFileAccessUtil
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.proto.generated.GDISmartProto
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.google.protobuf.ExtensionRegistryLite
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Handles file transfers with a connected device and the notifications related to them.
 */
internal class FileTransferManager @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE) constructor(
    private val callback: ConnectionEventListener? = null,
    private val timeoutMillis: Long = 30000L,
) : DeviceFileService,
    SmartFilter,
    CapabilityListener {
    companion object {
        internal const val COUNTER_BYTE_TEST = "CounterByteTest"
        internal const val SENTINEL_ID = -123L
        internal const val XML_TAG = "GDXml"
        internal const val AD_HOC_PREFIX = "AD_HOC_"

        internal const val TRANSFER_PREFIX = "XFER"
        internal val FIRST_SENTINEL_UUID = UUID(-1, 1)
        internal val SECOND_SENTINEL_UUID = UUID(42405, 42405)
        internal const val LOG_TAG_PREFIX = "FT#"

        /**
         * getKnownFieldIds reports only this id, through supportedTransportIds.
         */
        internal const val DEFAULT_TRANSPORT_ID = 90
    }

    /**
     * Uses the same 30-second timeout as the primary constructor's default, but takes a non-null
     * listener.
     */
    constructor(callback: ConnectionEventListener) : this(callback, 30000L)

    /**
     * Both lateinit properties are assigned only in parseFrom, so every transfer or message
     * handler depends on that call having happened.
     */
    private lateinit var logger: org.slf4j.Logger
    private lateinit var protobuf: FileTransferProtoRequests

    /**
     * Stays null until the device pushes capabilities through onFeatureCapabilities; each push
     * replaces the previous value.
     */
    private var featureCapabilities: GDICore.FeatureCapabilitiesResponse? = null
    private val supportedTransportIds: Set<Int> = setOf(DEFAULT_TRANSPORT_ID)

    override fun getKnownFieldIds() = supportedTransportIds

    override fun getFeatureCapabilities() = featureCapabilities

    override fun onFeatureCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        this.featureCapabilities = featureCapabilities
    }

    /**
     * Leaves the builder untouched, so this class adds nothing to the outgoing capabilities
     * request.
     */
    override fun fillCapabilitiesRequest(
        deviceInfo: ConnectedDeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder,
    ) {
    }

    /**
     * Keyed by each transport's size() value, which is also the transport id the device names in
     * its response; every access locks on this map.
     */
    private val factories = mutableMapOf<Int, ChunkTransport>()
    /**
     * A plain set, so every read and write locks on the set itself; a transfer stays here from
     * runTransfer until it finishes or the connection is closed.
     */
    private val activeTransfers = mutableSetOf<TransferTaskImpl>()
    /**
     * Holds at most one pending status responder per file id; a later request for the same id
     * replaces the earlier one.
     */
    private val responders = ConcurrentHashMap<UUID, SmartMessageHandler>()

    /**
     * The SupervisorJob keeps one failing handler or status reply from cancelling the other
     * coroutines started on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("FileTransferManager"))

    // region outbound protocol mapping

    @Throws(HealthException::class)
    override suspend fun listFiles(filter: FilterOptions?) = protobuf.sendListFiles(filter)

    /**
     * Lists the files with the given ids.
     *
     * @param itemDescriptors list of files
     * @param commType communication priority to request
     */
    @Throws(HealthException::class)
    suspend fun fetchFiles(
        itemDescriptors: Collection<UUID>,
        commType: Int? = null,
    ) = listFiles(FilterOptions(emptySet(), itemDescriptors, transactionId = commType))

    /**
     * Unlike the overload above, which lists files, this one clears the given flags on one item
     * through protobuf.clearFlags.
     */
    @Throws(HealthException::class)
    override suspend fun fetchFiles(
        fileId: UUID,
        itemDescriptors: Collection<UUID>,
    ) = protobuf.clearFlags(fileId, itemDescriptors)

    /**
     * Cancels an active transfer. It finds the task by file id under the lock, cancels it locally,
     * then asks the device to cancel using the handle the device assigned. If no task matches, or
     * the device has not yet given it a handle, it only logs a warning and sends nothing.
     */
    @Throws(HealthException::class)
    override suspend fun getFileMeta(fileId: UUID) {
        val transfer = synchronized(activeTransfers) {
            activeTransfers.firstOrNull { it.uuid == fileId }
        }
        val transferHandle = transfer?.deviceHandle
        if (transfer == null || transferHandle == null) {
            logger.warn("Could not cancel unknown transfer $fileId")
        } else {
            transfer.cancel()
            protobuf.sendCancelRequest(fileId, transferHandle)
        }
    }

    @Throws(HealthException::class)
    override fun openStream(
        fileId: UUID,
        path: String,
        priority: Int,
        source: ByteStream,
        resetForegroundOption: Boolean,
    ): Task {
        // softwareText = true sends the path through protobuf.sendSoftwareUpdate rather than
        // writeItemByType.
        return startWrite(
            softwareText = true,
            fileId = fileId,
            target = path,
            priority = priority,
            source = source,
            resetForegroundOption = resetForegroundOption,
        )
    }

    @Throws(HealthException::class)
    override fun createUpload(
        fileId: UUID,
        priority: Int,
        offset: Long,
        length: Long,
        dataSink: DataSink,
        resetForegroundOption: Boolean,
    ): Task {
        // Answers any status request still pending for this file before the new read starts; it
        // runs in the background, so this method does not wait for the reply.
        cleanupPreviousTransferStatus(fileId, priority)
        // Written in setup and read in transferBody. setup returns the response that transferBody
        // receives, so the decision to decompress is made before any data arrives.
        var inflater: InflaterDataSink? = null
        val transfer = TransferTaskImpl("Read", fileId, priority, protobuf, timeoutMillis)
        runTransfer(
            name = "Read",
            transfer = transfer,
            setup = {
                val response = protobuf.sendReadRequest(fileId, priority, length, offset, getFactoryIds(), resetForegroundOption)
                if (response.windowBits != null) {
                    // A non-null windowBits means the device will send compressed data, so chunks
                    // go through an inflating sink before they reach dataSink.
                    inflater = InflaterDataSink(dataSink)
                }
                response
            },
            transferBody = { response, transport, onProgress ->
                try {
                    // Passes the caller's offset to the transport, which reports progress through
                    // onProgress.
                    transport.transferChunk(response.transferHandle, offset, inflater ?: dataSink, onProgress)
                } finally {
                    // Runs on failure too, so the inflater is closed either way. The total byte
                    // count is the compressed count, or null when the data was not compressed.
                    inflater?.close()
                    transfer.setTotalBytes(inflater?.compressedBytes)
                }
            },
        )
        // Returned at once; the read itself runs inside transfer.startTransfer.
        return transfer
    }

    @Throws(HealthException::class)
    override fun createDownload(
        fileId: UUID,
        dataType: String,
        priority: Int,
        source: ByteStream,
        resetForegroundOption: Boolean,
    ) = startWrite(
        softwareText = false,
        fileId = fileId,
        target = dataType,
        priority = priority,
        source = source,
        resetForegroundOption = resetForegroundOption,
    )

    /**
     * Goes through protobuf.deletePushItem.
     */
    @Throws(HealthException::class)
    override suspend fun deleteFile(fileId: UUID) = protobuf.deletePushItem(fileId)

    /**
     * Sets the given flags on one item, the reverse of the two-argument fetchFiles.
     */
    @Throws(HealthException::class)
    override suspend fun deleteFiles(
        fileId: UUID,
        itemDescriptors: Collection<UUID>,
    ) = protobuf.setFlags(fileId, itemDescriptors)

    private fun cleanupPreviousTransferStatus(
        fileId: UUID,
        priority: Int,
    ) {
        // Answers a pending transfer status request for this file, if any, without blocking the caller.
        scope.launch {
            fetchFileInfo(fileId, priority)
        }
    }

    override suspend fun fetchFileInfo(
        fileId: UUID,
        nextCommunicationPriority: Int?,
    ) {
        // remove() makes sure a stored request is answered at most once. The new transfer's
        // priority becomes the next-transfer priority in the reply. With no stored responder,
        // nothing is sent.
        responders.remove(fileId)?.let { responder ->
            sendTransferStatusResponse(
                responder = responder,
                identifier = fileId.toString(),
                nextCommunicationPriority = nextCommunicationPriority,
            )
        }
    }

    private suspend fun sendTransferStatusResponse(
        responder: SmartMessageHandler,
        identifier: String,
        nextCommunicationPriority: Int?,
    ) {
        // Wraps a TransferStatusResponse in a file-access Service. Any exception is logged and not
        // rethrown, so callers carry on whether or not the reply was sent.
        try {
            logger.trace("sendTransferStatusResponse $identifier next: $nextCommunicationPriority")
            val builder = GDIFileAccess.Service.newBuilder()
            val statusBuilder = GDIFileAccess.TransferStatusResponse.newBuilder()
            // The priority field is set only when a value is given; the unknown-handle path always
            // leaves it unset.
            nextCommunicationPriority?.let { statusBuilder.setNextTransferPriority(it) }
            builder.setTransferStatusResponse(statusBuilder)
            val smart = GDIFileAccessUtil.createSmart(builder)
            responder.handleSmart(smart)
        } catch (e: Exception) {
            logger.error("Could not respond to transfer $identifier completion: ${e.message}")
        }
    }

    override fun onConnectionReady(notification: GDICore.ConnectionReadyNotification) {
        callback?.onConnectionReady(notification)
    }

    override fun parseFromString(connectionId: String) {
        // Copies and clears the set under the lock, then fails each task outside the lock, so
        // failure callbacks never run while the lock is held.
        val transfers = synchronized(activeTransfers) {
            activeTransfers.toList().also { activeTransfers.clear() }
        }
        transfers.forEach { it.failWith(HealthException("Connection closed")) }
    }

    override fun matches(
        smart: GDISmartProto.Smart,
        responder: SmartMessageHandler,
    ): Boolean {
        // Messages that are not file-access services return false, so another filter can claim
        // them.
        val service = GDIFileAccessUtil.getService(smart) ?: return false
        try {
            if (service.hasResourceUpdateNotification()) {
                val notification = service.resourceUpdateNotification
                // Each handled case reads its payload here and launches the handler, so matches
                // returns true right away. Five message kinds are claimed; any other file-access
                // message, or an exception while reading one, gives false.
                scope.launch { handleResourceUpdate(notification) }
                return true
            } else if (service.hasTransferStatusRequest()) {
                val request = service.transferStatusRequest
                scope.launch { handleTransferStatusRequest(request, responder) }
                return true
            } else if (service.hasItemAddedNotification()) {
                val notification = service.itemAddedNotification
                scope.launch { handleItemAdded(notification) }
                return true
            } else if (service.hasItemUpdatedNotification()) {
                val notification = service.itemUpdatedNotification
                scope.launch { handleItemUpdated(notification) }
                return true
            } else if (service.hasSyncButtonNotification()) {
                scope.launch { notifySyncButton() }
                return true
            }
        } catch (e: Exception) {
            logger.error("Error parsing notification", e)
        }
        return false
    }

    private fun handleResourceUpdate(notification: GDIFileAccess.ResourceUpdateNotification) {
        // A notification without a status is dropped, so the listener only ever gets events that
        // carry a status.
        if (!notification.hasStatus()) {
            logger.warn("Received incomplete resource update notification")
            return
        }

        // Null when the device did not report a current priority.
        val activePriority = if (notification.hasCurrentPriority()) notification.currentPriority else null
        val event = ResourceUpdateEvent(status = notification.status, activePriority = activePriority)

        callback?.onResourceUpdate(event)
    }

    private suspend fun handleTransferStatusRequest(
        request: GDIFileAccess.TransferStatusRequest,
        responder: SmartMessageHandler,
    ) {
        // A request without a handle gets no reply.
        if (request.hasTransferHandle()) {
            val transferHandle = request.transferHandle
            val activeTransfer = synchronized(activeTransfers) {
                activeTransfers.firstOrNull { it.deviceHandle == transferHandle }
            }
            // An unknown handle is answered right away with no next priority, so the device is not
            // left waiting.
            if (activeTransfer == null) {
                logger.warn("transfer status request for unknown handle: $transferHandle")
                sendTransferStatusResponse(responder, "handle: $transferHandle", null)
            } else {
                // For a known handle, the responder is stored under the transfer's file id. The
                // next createUpload or startWrite for that file answers it through fetchFileInfo,
                // using the new transfer's priority.
                responders[activeTransfer.uuid] = responder
                activeTransfer.onTransferStatus(request)
            }
        }
    }

    private fun handleItemAdded(notification: GDIFileAccess.ItemAddedNotification) {
        val itemDescriptors = mutableListOf<TransferRequest>()
        // Each item is converted with a fresh empty map and a null second argument. Items that
        // convert to null are skipped, and the listener is called even when the resulting list is
        // empty.
        notification.itemsList.forEach { item ->
            (
                item.toItemDescriptor(
                    mutableMapOf(),
                    null,
                )
                )
                ?.let { itemDescriptors.add(it) }
        }

        callback?.onItems(itemDescriptors)
    }

    private fun handleItemUpdated(notification: GDIFileAccess.ItemUpdatedNotification) {
        // Without a uid there is no item to attach the flag change to, so the notification is
        // dropped.
        if (!notification.hasUid()) {
            logger.warn("Received incomplete flags update notification")
            return
        }

        // Flag entries that do not convert to a UUID are dropped. A missing list becomes an empty
        // set, so the event never holds null sets.
        val flagsAdded = notification.changedFlagsSetList?.mapNotNull { it.toUuid() }?.toSet() ?: setOf()
        val flagsRemoved = notification.changedFlagsClearList?.mapNotNull { it.toUuid() }?.toSet() ?: setOf()
        // If the uid itself does not convert, the method returns without notifying the listener.
        val itemId = notification.uid.toUuid() ?: return

        val flagsUpdateEvent = FlagsUpdateEvent(
            fileId = itemId,
            updatedFlags = flagsAdded,
            removedFlags = flagsRemoved,
        )
        callback?.onFlagsUpdate(flagsUpdateEvent)
    }
    // endregion

    // region setup

    override fun parseFrom(
        deviceInfo: DeviceInfo,
        messenger: SmartChannel,
        extensionRegistry: ExtensionRegistryLite,
    ) {
        // Adds the file-access and core extensions to the shared registry the caller supplies.
        GDIFileAccessUtil.registerExtensions(extensionRegistry)
        GDICoreUtil.registerExtensions(extensionRegistry)
        // The cast throws ClassCastException if deviceInfo is not a ConnectedDeviceInfo; the
        // connection id makes log names unique for each device.
        logger = org.slf4j.LoggerFactory.getLogger("${LOG_TAG_PREFIX}FileTransferManager[${(deviceInfo as ConnectedDeviceInfo).connectionId}]")
        protobuf = FileTransferProtoRequests(messenger, LogSupport.getLogger(logger.name))
        // Runs last, so the logger and protobuf are ready before any incoming message reaches
        // matches.
        messenger.setCallback(this)
    }

    /**
     * Register a protocol capable of writing a type of data.
     */
    internal fun registerFactory(factory: ChunkTransport) {
        // Registering a transport with a size() already in use replaces the earlier one.
        synchronized(factories) { factories[factory.size()] = factory }
    }

    private fun getFactoryIds() =
        synchronized(factories) {
            // Copies the ids under the lock, so the list sent with a request is not changed by a
            // later registerFactory.
            factories.keys.toList()
        }

    private fun notifySyncButton() {
        // A sync-button notification reaches the listener as onReset.
        callback?.onReset()
    }
    // endregion

    // region transfer start

    @Throws(HealthException::class)
    private fun startWrite(
        softwareText: Boolean,
        fileId: UUID,
        target: String,
        priority: Int,
        source: ByteStream,
        resetForegroundOption: Boolean,
    ): Task {
        // Setup rejects an empty source, records its size and checks the device's resume offset.
        // For example, with a 1000-byte source, a device offset of 1000 fails with INVALID_OFFSET,
        // while 400 resumes. The body checks the offset again and fails the transfer if the source
        // size has changed since setup. It then seeks to the offset and reports (400, size) as
        // initial progress. Later progress adds the offset, so 100 bytes sent is reported as 500.
        cleanupPreviousTransferStatus(fileId, priority)
        var dataSource: DeflaterDataSource? = null
        var expectedSize: Long? = null
        val name = if (softwareText) "WriteSoftware" else "Write"
        val transfer = TransferTaskImpl(name, fileId, priority, protobuf, timeoutMillis)
        runTransfer(
            name = name,
            transfer = transfer,
            setup = {
                if (source.size == 0L) throw HealthException("$name failed: DataSource is empty")
                expectedSize = source.size

                val response = if (softwareText) {
                    protobuf.sendSoftwareUpdate(fileId, target, priority, source.size, getFactoryIds(), resetForegroundOption)
                } else {
                    protobuf.writeItemByType(fileId, target, priority, source.size, getFactoryIds(), resetForegroundOption)
                }

                if (response.offset == null) throw HealthException("$name failed: Device did not include an offset")

                // Input sanitation - stop here if there wasn't something to write
                if (response.offset!! >= source.size) {
                    logger.info("$name: Partial item on device is larger than input item (${response.offset} >= ${source.size}).")
                    throw ItemAccessException(
                        GDIFileAccess.ItemAccessResult.INVALID_OFFSET,
                        "Write failed: Offset is larger than input",
                    )
                }

                if (response.windowBits != null) {
                    // Compresses the source with the device's window size; the transfer body then
                    // reads from this wrapper instead of from source.
                    dataSource = DeflaterDataSource(source, response.windowBits!!)
                }
                response
            },
            transferBody = { response, transport, onProgress ->
                if (response.offset == null) throw HealthException("$name failed: Device did not include an offset")
                if (response.offset!! >= source.size) {
                    logger.error("$name failed: Partial item on device is larger than input item (${response.offset} >= ${source.size})")
                    throw HealthException("$name failed: Partial item on device is larger than input item")
                }
                if (expectedSize != source.size) {
                    logger.error("$name failed: DataSource.size changed ($expectedSize != ${source.size})")
                    val error = DataSourceChangedException("$name failed: DataSource.size changed")
                    // Fails the task before throwing, so the caller sees this exception type
                    // rather than a general failure.
                    transfer.failWith(error)
                    throw error
                }
                val input: ByteStream = dataSource ?: source
                input.seek(response.offset!!)
                if (response.offset!! > 0L) {
                    onProgress(response.offset!!, input.size)
                }
                try {
                    transport.processRequest(response.transferHandle, input) { sent, total ->
                        onProgress(sent + response.offset!!, total)
                        if (expectedSize != source.size) {
                            logger.error("$name failed: DataSource.size changed while in progress ($expectedSize != ${source.size})")
                            // Inside the progress callback the task is only marked failed; nothing
                            // is thrown here, and the transport call continues.
                            transfer.failWith(DataSourceChangedException("$name failed: DataSource.size changed while in progress"))
                        }
                    }
                } finally {
                    dataSource?.close()
                    // Records how many source bytes the compressor read, or null when no
                    // compression was used.
                    transfer.setTotalBytes(dataSource?.getBytesRead())
                }
            },
        )
        return transfer
    }

    /** Registers the transfer as active and starts it; it is removed again once it has finished. */
    @Throws(HealthException::class)
    private fun runTransfer(
        name: String,
        transfer: TransferTaskImpl,
        setup: suspend () -> TransferItemResponse,
        transferBody: suspend (TransferItemResponse, ChunkTransport, (Long, Long) -> Unit) -> Unit,
    ) {
        // Added before startTransfer, so getFileMeta and device status requests can find the task
        // during setup.
        synchronized(activeTransfers) { activeTransfers.add(transfer) }
        val fullTransfer: suspend (TransferItemResponse, (Long, Long) -> Unit) -> Unit = { response, onProgress ->
            val transport = synchronized(factories) { factories[response.transport] }
                ?: throw HealthException("$name failed: device returned unsupported transport")
            transferBody(response, transport, onProgress)
        }
        // The completion lambda takes the task back out of the set. If the device names a
        // transport id that was never registered, fullTransfer throws HealthException.
        transfer.startTransfer(setup, fullTransfer) {
            synchronized(activeTransfers) { activeTransfers.remove(transfer) }
        }
    }
}
// endregion
