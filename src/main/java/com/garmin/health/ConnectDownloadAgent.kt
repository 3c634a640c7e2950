package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.health.FileTransferService.TransferCallback
import com.garmin.health.SyncOptions.CheckMode as SyncPriority
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONObject

/**
 * Turns Connect device messages into download items and keeps them per device address until each
 * is acknowledged or the device disconnects.
 */
open class ConnectDownloadAgent(
    override val config: ExecutionPriority = ExecutionPriority.STANDARD,
    override val sensors: Map<String, ExecutionPriority> = DEFAULT_PRIORITIES,
    val isAllowedDataType: (DeviceInfo, dataType: String) -> Boolean = { _, _ -> true },
) : FileTransferService, DeviceListener {
    override val name: String
        get() = "GCDownloadAgent"

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private lateinit var helper: ItemResolver
    private val callback = AtomicReference<TransferCallback?>(null)
    private val logger: LogSupport.Logger = LogSupport.getLogger("GCFT#DownloadAgent")

    /**
     * Download items listed per device address, kept until they are acknowledged
     * or the device goes away.
     */
    private val pendingDownloads = HashMap<String, ArrayList<Pair<FileMetadata, SuspendableTask>>>()

    private fun transferRuntime() = helper.session as ConnectTransferConfiguration

    /**
     * Adds the Connect message id to the properties of a download item.
     */
    open fun addMessageIdProperty(
        properties: MutableMap<String, String>,
        deviceMessageDto: DeviceMessageDto,
    ) {
        properties[CONNECT_MESSAGE_ID_KEY] = deviceMessageDto.messageIdOrDefault.toString()
    }

    /**
     * Utility for retrieving the dataType of a inbound item (metaDescription, the "data_type" that
     * GcDownloadQueueAgent logs)
     */
    private fun getDataType(it: DeviceMessageDto): String = it.metaDescription ?: "software-update"

    /**
     * Filters the inbound list by data type, connection restrictions and software update mode
     */
    private fun filterDownloadList(
        items: List<DeviceMessageDto>,
        device: DeviceInfo,
        updateMode: SyncPriority?,
    ): MutableList<DeviceMessageDto> {
        val connectionType = getConnectionType(device)
        val filteredList: MutableList<DeviceMessageDto> = mutableListOf()

        if (updateMode == SyncPriority.BLOCKED && items.isNotEmpty()) {
            // Log once if we're blocking at least one update
            val hasUpdates =
                items.any {
                    val dataType = getDataType(it)
                    dataType == "software-update"
                }
            if (hasUpdates) {
                logger.debug("filterDownloadList: SoftwareUpdateMode is BLOCK, updates will NOT be downloaded")
            }
        }

        // Keep allowed data types (or forced software updates) that may go over this connection
        items.forEach { downloadItem ->
            val dataType = getDataType(downloadItem)
            // A FORCED update mode lets software updates past isAllowedDataType. They still have
            // to pass the connection and path checks.
            if (isAllowedDataType(device, dataType) ||
                (dataType == "software-update" && updateMode == SyncPriority.FORCED)
            ) {
                val isAllowed = isFileAllowedForConnection(downloadItem, connectionType)

                if (isAllowed) {
                    // Software updates additionally have to pass the update mode and path checks
                    val shouldInclude =
                        if (dataType == "software-update") {
                            isValidSoftwareUpdate(downloadItem, updateMode)
                        } else {
                            true
                        }

                    if (shouldInclude) {
                        filteredList.add(downloadItem)
                    }
                }
            }
        }
        return filteredList
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val pathBuilder = DownloadHelper("GCFT#")

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun comparePaths(
        baseURL: String?,
        path: String?,
    ): Boolean = pathBuilder.isPathAvailable(baseURL, path)

    /**
     * Determines if a software update file should be downloaded.
     * Nothing is downloaded while updates are blocked or no update mode is known.
     */
    private fun isValidSoftwareUpdate(
        downloadItem: DeviceMessageDto,
        updateMode: SyncPriority?,
    ): Boolean {
        // Block if PRIORITY_BLOCKED
        if (updateMode == SyncPriority.BLOCKED) {
            return false
        }

        // Require an update mode
        if (updateMode == null) {
            return false
        }

        // Only serverPath (displayName) decides whether the path check runs. deviceXmlDataType is passed along
        // as the second path.
        if (!downloadItem.displayName.isNullOrEmpty()) {
            return comparePaths(downloadItem.displayName, downloadItem.deviceXmlDataType)
        }
        logger.warn("isValidSoftwareUpdate(${downloadItem.messageIdOrDefault}) missing both serverPath and deviceXmlDataType")
        return false
    }

    private fun getConnectionType(device: DeviceInfo): Int =
        when {
            // The connection counts as direct only when the address equals the classic address.
            // Every other case, including a null classic address, counts as phone. The classic
            // (BTC) address is firmwareRevision, as in DeviceProfile and GfdiDeviceInfo.
            device.address == device.firmwareRevision -> CONNECTION_TYPE_DIRECT
            else -> CONNECTION_TYPE_PHONE
        }

    private fun isFileAllowedForConnection(
        downloadItem: DeviceMessageDto,
        connectionType: Int,
    ): Boolean {
        // Restrictions apply only when hasRestrictions is set and the list is non-null. An empty
        // list allows every connection. Over the phone, both BLE and BTC block the file. On a
        // direct connection, only BTC blocks it. The restrictions are the metaTags, as in
        // GcDownloadQueueAgent.
        if (downloadItem.hasMetaDataList()) {
            downloadItem.metaTags?.let { restrictedTypes ->
                if (restrictedTypes.isEmpty()) return true

                when (connectionType) {
                    CONNECTION_TYPE_PHONE -> {
                        if (restrictedTypes.contains("BLE")) {
                            logger.debug(
                                "isFileAllowedForConnection: File ${downloadItem.messageIdOrDefault} is restricted over BLE",
                            )
                            return false
                        }
                        if (restrictedTypes.contains("BTC")) {
                            logger.debug(
                                "isFileAllowedForConnection: File ${downloadItem.messageIdOrDefault} is restricted over BTC",
                            )
                            return false
                        }
                    }
                    CONNECTION_TYPE_DIRECT -> {
                        if (restrictedTypes.contains("BTC")) {
                            logger.debug(
                                "isFileAllowedForConnection: File ${downloadItem.messageIdOrDefault} is restricted over BTC",
                            )
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Creates the appropriate datasource for the transfer request
     * based on the information received from @[listFiles]
     */
    open fun createDataSource(
        device: DeviceInfo,
        metadata: FileMetadata,
        message: DeviceMessageDto,
    ): SuspendableTask? {
        // Routing logic based on file type and available metadata
        when {
            // A software update without a path on the device gets no data source. listFiles then
            // drops it from the queue.
            metadata.dataType == "software-update" -> {
                // Software updates need a path on the device
                if (metadata.devicePath.isNullOrEmpty()) {
                    logger.warn("createDataSource(${message.messageIdOrDefault}) missing both deviceXmlDataType and path/fileNameOnDevice")
                    return null
                }
                return FirmwareDownloader(device as ConnectedDeviceInfo, message, metadata, "GCFT#")
            }
            else -> {
                // Non-software-update items route based on messageUrl (metaExtra, the URL FitFileDownloadSource
                // reads; the server path is displayName, the URL FirmwareDownloader reads)
                if (message.metaExtra.isNullOrEmpty()) {
                    // Fallback: use the server path if it is valid
                    if (comparePaths(message.displayName, message.deviceXmlDataType)) {
                        return FirmwareDownloader(device as ConnectedDeviceInfo, message, metadata, "GCFT#")
                    }
                    logger.warn("createDataSource(${message.messageIdOrDefault}) missing both messageUrl and serverPath")
                    return null
                }
                return FitFileDownloadSource(device, message, metadata)
            }
        }
    }

    private suspend fun forceGCCheckForSoftwareUpdates(
        device: DeviceInfo,
        forceBetaUpdateCheck: Boolean = true,
    ) {
        try {
            logger.debug("checkForSoftwareUpdates(${device.describeDevice()})")
            // Nothing is checked when the device is not connected or reports no state.
            val realtimeDevice = helper.findConnection(device.address) ?: return

            val deviceState = realtimeDevice.requestDeviceXml(true, null) ?: return
            val encodedDeviceState = deviceState.first
            val isWearable = device.capabilities.contains(20)
            transferRuntime().serverDelegate.checkDeviceFirmwareUpdate(
                device.unitId,
                encodedDeviceState,
                isWearable,
                forceBetaUpdateCheck,
                "Health-Sdk",
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // Every other Throwable is caught and only logged, so a failed check never stops
            // refreshDownloadList. The code is added to the log only for an HttpStatusException.
            val resourceError = (t as? HttpStatusException)
            val code = resourceError?.priority
            val details = if (code != null) "${t.message}, code=$code" else t.message

            logger.error("Failed SoftwareUpdate check: $details")
        }
    }

    /**
     * Whether the file is still waiting to be acknowledged for the device.
     */
    override fun canHandleFile(
        device: DeviceInfo,
        metadata: FileMetadata,
    ): Boolean {
        // Eager downloads are never reported as pending.
        if (metadata.hasAdHocLatency()) return false

        synchronized(pendingDownloads) {
            val downloads = pendingDownloads[device.address]
            return downloads?.any { tracked -> tracked.first.id == metadata.id } ?: false
        }
    }

    override fun onDeviceDisconnected(device: ConnectedDeviceInfo) {
        synchronized(pendingDownloads) {
            // Dropping the cache makes the next cached listing fetch the messages again.
            pendingDownloads.remove(device.address)
        }
    }

    @Throws(ErrorDetailsException::class)
    override suspend fun acknowledgeFile(
        device: DeviceInfo,
        item: FileMetadata,
        error: FailureException?,
    ) {
        // Only files that are still pending are acknowledged
        val target =
            synchronized(pendingDownloads) {
                // The lookup is done under the lock, but the status request below runs outside it,
                // so other threads are not held up by the network call. Files that are not pending
                // are never acknowledged.
                pendingDownloads[device.address]?.firstOrNull { it.first.id == item.id }
            } ?: return
        // The Connect message id is read back from the UUID built in listFiles as UUID(unitId,
        // messageId), so the least significant bits are the message id. For example, UUID(7, 42)
        // gives 42 here.
        val msgId: Long = item.id.leastSignificantBits
        val status = if (error != null) ERROR_SYNC_STATUS else RECEIVED_STATUS
        val message = transferRuntime().serverDelegate.registerFirmwareImage(device.unitId, msgId, status, "Health-Sdk")
        if (!message.isSuccessful) {
            logger.error("Error sending ACK message for message ID [ $msgId ].")
            throw ErrorDetailsException(
                DownloadErrorType.UNEXPECTED_SERVER_RESPONSE,
                "Error sending ACK",
                statusCode = message?.statusCode,
            )
        }
        // The item is removed only after a successful ACK. When the request fails or throws, the
        // item stays pending.
        synchronized(pendingDownloads) {
            pendingDownloads[device.address]?.remove(target)
        }
    }

    override fun onError(
        device: DeviceInfo,
        metadata: FileMetadata,
        exception: AgentResult,
    ): AgentResult? {
        // Results without an error are left to the default handling.
        val error = exception.error ?: return super<FileTransferService>.onError(device, metadata, exception)

        // If we know this should not be a retryable download we handle this case first
        when (error.findCauseOfType<ErrorDetailsException>()?.failure) {
            // Content that no longer exists is never retried.
            DownloadErrorType.CONTENT_DOES_NOT_EXIST -> {
                return AgentResult.createFromError( // Non-recoverable error
                    error,
                    ResultStatus.NO_RETRY_FAILURE,
                )
            }
            else -> {
                // If the file did not match a passed in filter then don't retry.
                if (exception.status.isRetryable() && exception.status != ResultStatus.FILE_TYPE_BLOCKING_FAILURE) {
                    // A retryable result becomes FILE_TYPE_BLOCKING_FAILURE when getKeys
                    // returns a non-empty result.
                    if (getKeys(metadata, device).isNotEmpty()) {
                        return AgentResult(
                            ResultStatus.FILE_TYPE_BLOCKING_FAILURE,
                            error,
                        )
                    }
                }
            }
        }

        return super<FileTransferService>.onError(device, metadata, exception)
    }

    /**
     * Software update mode used for filtering; no mode while an OmtFirmwareDownloadAgent is registered.
     */
    private fun getSoftwareUpdateMode(): SyncPriority? {
        // A null mode makes isValidSoftwareUpdate reject every software-update item, so this
        // agent queues none while such an agent is registered.
        val isOmtFirmwareAgentPresent = transferRuntime().getTransferAgents().any { it is OmtFirmwareDownloadAgent }
        return if (isOmtFirmwareAgentPresent) {
            null
        } else {
            transferRuntime().priority
        }
    }

    /**
     * Lists the files again and reports removed and added items to the callback.
     */
    internal suspend fun refreshDownloadList(
        device: DeviceInfo,
        checkForUpdates: Boolean = false,
    ) {
        if (checkForUpdates) {
            forceGCCheckForSoftwareUpdates(device)
        }

        // Without a registered callback there is nothing to report, so no listing is done. The
        // update check above still runs.
        val callback = this.callback.get() ?: return

        logger.debug("refreshDownloadList(${device.describeDevice()})")

        // Items known before listing again, to report the ones that are gone
        val previous: List<Pair<FileMetadata, SuspendableTask>>? =
            synchronized(pendingDownloads) {
                // A copy, so previous keeps the items as they were before listing again, even while
                // acknowledgeFile removes items from the cached list.
                pendingDownloads[device.address]?.let { ArrayList(it) }
            }

        val items = listFiles(device, false)
        if (previous != null) {
            val freshIds = items.map { it.first.id }
            val removed = previous.filterNot { it.first.id in freshIds }
            for (item in removed) { callback.itemRemoved(device.address, item.first.id) }
        }

        // Every current item is reported as added, including items that were already known before.
        items.forEach { callback.onItemAdded(device.address, it.first, it.second) }
    }

    /**
     * Lists the Connect device messages of the device as download items and caches them.
     * With [useCache] the cached items are returned when there are any.
     */
    @androidx.annotation.CallSuper
    override suspend fun listFiles(
        device: DeviceInfo,
        useCache: Boolean,
    ): List<Pair<FileMetadata, SuspendableTask>> {
        // A cached list is returned as soon as one exists, even when it is empty. A copy of the
        // cached list is returned.
        if (useCache) {
            synchronized(pendingDownloads) {
                val cached = pendingDownloads[device.address]
                if (cached != null) {
                    logger.debug("listFiles reports ${cached.size} cached files")
                    return ArrayList(cached)
                }
            }
        }

        val result = ArrayList<Pair<FileMetadata, SuspendableTask>>()
        val response = transferRuntime().serverDelegate.removeFirmware(device.unitId, "Health-Sdk")
        if (response.isSuccessful) {
            val parser = MessagesResponse()
            // A body that is not a JSON object makes the constructor throw JSONException. The
            // cache is then left as it was.
            parser.parseJson(JSONObject(response?.getData().toString()))
            val messages = parser.messages
            AgentLogUtil.logDeviceMessages(logger, messages, "GC RAW LIST OF DEVICE MESSAGES IN THE QUEUE", device)

            // Filter files based on software update mode
            val softwareUpdateFilteredItems =
                filterDownloadList(
                    messages,
                    device,
                    updateMode = getSoftwareUpdateMode(),
                )

            // Messages without a data source are excluded from the download queue
            val rejectedIds = HashSet<Long>()
            if (softwareUpdateFilteredItems.isNotEmpty()) {
                for (item in softwareUpdateFilteredItems.toList()) {
                    // Each item gets its own mutable map, because addMessageIdProperty writes into
                    // it.
                    val properties = mapOf<String, String>().toMutableMap()
                    // path (metaLabel) and file_name_on_device (metaVersion), as
                    // GcDownloadQueueAgent logs them
                    val directory = item.metaLabel?.trim()
                    val fileName = item.metaVersion?.trim()
                    val pathOnDevice = pathBuilder.joinUrl(directory, fileName)
                    // The path property is set only when buildPath returns a path.
                    if (pathOnDevice != null) {
                        properties["PATH_ON_DEVICE_PROPERTY_KEY"] = pathOnDevice
                    }
                    addMessageIdProperty(properties, item)
                    val metadata =
                        FileMetadata.create(
                            UUID(item.deviceId, item.messageIdOrDefault),
                            getDataType(item),
                            item.deviceId,
                            properties,
                        )
                    val source = createDataSource(device, metadata, item)
                    if (source != null) {
                        result.add(Pair(metadata, source))
                    } else {
                        rejectedIds.add(item.messageIdOrDefault)
                    }
                }
            }
            // Items without a data source are dropped here, so the filtered log matches what was
            // queued.
            softwareUpdateFilteredItems.removeIf { rejectedIds.contains(it.messageIdOrDefault) }
            // Equal sizes mean no message was filtered out or rejected.
            if (messages.size == softwareUpdateFilteredItems.size) {
                AgentLogUtil.logHeader(logger, "GC FILTERED LIST OF DEVICE MESSAGES IN THE QUEUE", device)
            } else {
                AgentLogUtil.logDeviceMessages(
                    logger,
                    softwareUpdateFilteredItems,
                    "GC FILTERED LIST OF DEVICE MESSAGES IN THE QUEUE",
                    device,
                )
            }
        }

        // The cached list is always replaced. An unsuccessful response therefore caches an empty
        // list, and cached listings return nothing until the next fresh listing or a disconnect.
        synchronized(pendingDownloads) {
            pendingDownloads[device.address] = ArrayList()
            pendingDownloads[device.address]?.addAll(result)
        }
        return result
    }

    override fun setTransferCallback(callback: TransferCallback) {
        // Only the first callback is kept. Later registrations are ignored while one is set.
        this.callback.compareAndSet(null, callback)
    }

    override fun setHelper(helper: ItemResolver) {
        // helper is lateinit, so it must be registered before any listing, acknowledgement or
        // update check, or access throws UninitializedPropertyAccessException.
        this.helper = helper
    }

    // This constructor always uses STANDARD as the default priority.
    constructor(
        perDataTypePriority: Map<String, ExecutionPriority> = DEFAULT_PRIORITIES,
        isAllowedDataType: (DeviceInfo, dataType: String) -> Boolean = { _, _ -> true },
    ) : this(ExecutionPriority.STANDARD, perDataTypePriority, isAllowedDataType)

    companion object {
        const val CONNECT_MESSAGE_ID_KEY = "CONNECT_MESSAGE_ID_PROPERTY_KEY"

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val RECEIVED_STATUS = "received"

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val ERROR_SYNC_STATUS = "error_sync"

        /**
         * Default priorities per data type
         */
        val DEFAULT_PRIORITIES: Map<String, ExecutionPriority> =
            mapOf(
                "software-update" to ExecutionPriority.SILENT,
            )
    }
}

private const val CONNECTION_TYPE_PHONE = 1
private const val CONNECTION_TYPE_DIRECT = 2

// A server result without an exception is a success (HttpResult keeps the HttpException of a failed
// response).
private val DeviceResult?.isSuccessful: Boolean get() = this != null && exception == null

// The transfer layer hands agents ConnectedDeviceInfo objects (GfdiDeviceInfo); downloads are kept per mac
// address.
private val DeviceInfo.address: String get() = (this as ConnectedDeviceInfo).macAddress
