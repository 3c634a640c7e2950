/*
 * Lists the firmware updates a device can receive and pairs each one with a download task.
 * listFiles reads the device XML through a DeviceXmlReader, sends it to a lazily built OmtClient,
 * then drops updates that have no device path, that the UuidTracker already holds for the device,
 * that are restricted over the current connection type, or that isAllowedUpdate rejects.
 * acknowledgeFile passes each transfer result to that same tracker, so the tracker is the state
 * shared between the two calls. Subclasses can replace createTransfer, omtClient and
 * getSoftwareUpdateConfig.
 */
package com.garmin.health

import com.garmin.sync.omt.FirmwareUpdate

open class OmtFirmwareDownloadAgent : FileTransferService {

    interface DeviceXmlReader {
        @kotlin.Throws(FailureException::class, IllegalAccessException::class)
        suspend fun readDeviceXml(deviceInfo: DeviceInfo): ByteArray? {
            // The inner return exits readDeviceXml itself, so a found connection whose request
            // yields null returns null instead of reaching the throw. Only a missing connection
            // throws.
            return DeviceSyncRegistry.getInstance().findConnection(deviceInfo.displayName)?.let {
                return it.requestDeviceXml(true, null)?.first
            } ?: throw IllegalAccessException("TransferManager not configured")
        }
    }

    private val clientNameCallback: () -> String
    private val deviceXmlReader: DeviceXmlReader
    private val defaultPriority: ExecutionPriority
    private val perDataTypePriorities: Map<String, ExecutionPriority>
    val isAllowedUpdate: Function2<DeviceInfo, FirmwareUpdate, Boolean>
    private val transferRegistry: UuidTracker
    private val omtClientLazy: Lazy<OmtClient>

    /**
     * Wraps the fixed client name in a lambda and keeps every other default, including a fresh
     * UuidTracker.
     */
    constructor(
        serviceFactory: SyncRetrofitDelegate.IServiceContext,
        omtClientName: String,
        isAllowedUpdate: Function2<DeviceInfo, FirmwareUpdate, Boolean> = { _, _ -> true }
    ) : this(
        serviceFactory,
        { omtClientName },
        object : DeviceXmlReader {},
        ExecutionPriority.SILENT,
        emptyMap<String, ExecutionPriority>(),
        isAllowedUpdate
    )

    constructor(
        serviceFactory: SyncRetrofitDelegate.IServiceContext,
        omtClientName: () -> String,
        xmlReader: DeviceXmlReader = object : DeviceXmlReader {},
        defaultPriority: ExecutionPriority = ExecutionPriority.SILENT,
        perDataTypePriority: Map<String, ExecutionPriority> = emptyMap(),
        isAllowedUpdate: Function2<DeviceInfo, FirmwareUpdate, Boolean> = { _, _ -> true },
        transferRegistry: UuidTracker = UuidTracker()
    ) {
        this.clientNameCallback = omtClientName
        this.deviceXmlReader = xmlReader
        this.defaultPriority = defaultPriority
        this.perDataTypePriorities = perDataTypePriority
        this.isAllowedUpdate = isAllowedUpdate
        this.transferRegistry = transferRegistry
        // The client is built on the first access to omtClient, and the name callback is invoked
        // once at that moment, not at construction.
        this.omtClientLazy = lazy { OmtClient(serviceFactory, clientNameCallback()) }
    }

    override val config: ExecutionPriority get() = defaultPriority

    @Throws(FailureException::class)
    override suspend fun listFiles(
        device: DeviceInfo,
        omit: Boolean
    ): List<Pair<FileMetadata, SuspendableTask>> {
        // A blocked session returns before any device XML is read or any network call is made.
        if (this.getSoftwareUpdateConfig().priority == SyncOptions.CheckMode.BLOCKED) {
            LOG.warn("SoftwareUpdateMode is BLOCK, update list check skipped")
            return emptyList()
        }

        // A null XML result becomes DEVICE_FAILED_TRANSFER. This is the caller-visible failure for
        // the default reader's null case.
        val xmlData = deviceXmlReader.readDeviceXml(device)
            ?: throw FailureException(FailureReason.DEVICE_FAILED_TRANSFER, "No XML retrieved")
        val updates: List<FirmwareUpdate>
        try {
            // This is true only when both ids are present. For example, capabilities {54} gives
            // false, and {20, 54} gives true.
            val includeConfig =
                device.capabilities.containsAll(setOf(CONFIG_DATA_TYPE_ID, FIRMWARE_DATA_TYPE_ID))
            updates = this.omtClient.checkUpdates(
                FirmwareUpdateRequest(
                    xmlData,
                    includeConfig
                )
            )
        } catch (exception: NoNetworkException) {
            // Only NoNetworkException is remapped. Other exceptions from checkUpdates propagate
            // unchanged.
            throw FailureException(FailureReason.NETWORK_UNAVAILABLE, exception)
        }

        val filtered = ArrayList<Pair<FileMetadata, SuspendableTask>>()
        AgentLogUtil.logFirmwareUpdates(LOG, updates, RAW_LIST_TITLE, device)
        // Log buffers are only built once something is appended to them
        val availableBuilder = newLogBuffer(FILTERED_LIST_TITLE, device)
        val restrictedBuilder = newLogBuffer(SKIPPED_LIST_TITLE, device)

        // Updates are handled in ascending order, and sortedBy keeps the server's order for equal
        // values.
        for (update in updates.sortedBy { it.order }) {
            // Updates without a device path are skipped without an entry in either log buffer.
            val path = update.devicePathFileName ?: continue

            if (this.transferRegistry.hasUuid(device, update.uuid)) {
                LOG.debug("File $path was previously transferred")
                AgentLogUtil.appendFirmwareUpdate(
                    update,
                    restrictedBuilder.value
                )
                continue
            }

            // The connection is treated as "BTC" when firmwareRevision equals displayName,
            // otherwise as "BLE". The restriction list must contain that exact string.
            val connectionType = if (device.firmwareRevision == device.displayName) "BTC" else "BLE"
            if (update.restrictions.contains(connectionType)) {
                LOG.debug("File $path is restricted over $connectionType")
                AgentLogUtil.appendFirmwareUpdate(
                    update,
                    restrictedBuilder.value
                )
                continue
            }

            if (!this.isAllowedUpdate(device, update)) {
                LOG.debug("File $path is restricted by agent")
                AgentLogUtil.appendFirmwareUpdate(
                    update,
                    restrictedBuilder.value
                )
                continue
            }

            val properties = hashMapOf<String, String>(
                "PATH_ON_DEVICE_PROPERTY_KEY" to path,
                "partNumber" to update.partNumber,
                "version" to update.version,
                "dataType" to update.dataType
            )
            val metadata = FileMetadata.create(
                update.uuid,
                "software-update",
                update.fileSize,
                properties
            )
            // A null task skips the update without logging it as skipped.
            val transfer = createTransfer(device, metadata, update)
                ?: continue

            AgentLogUtil.appendFirmwareUpdate(update, availableBuilder.value)
            filtered.add(Pair(metadata, transfer))
        }

        // For example, 3 updates with 1 already transferred give 2 != 3, so both lists are
        // printed. When every update passes, the raw list has already shown them all, so only the
        // header is logged.
        if (filtered.size != updates.size) {
            availableBuilder.readBuffer { LOG.info(it) }
            restrictedBuilder.readBuffer { LOG.info(it) }
        } else {
            AgentLogUtil.logHeader(LOG, FILTERED_LIST_TITLE, device)
        }

        return filtered
    }

    override suspend fun acknowledgeFile(
        device: DeviceInfo,
        transferMetadata: FileMetadata,
        failureException: FailureException?
    ) {
        // The outcome, including a failure when one is present, goes to the same tracker that
        // listFiles checks with hasUuid.
        transferRegistry.handleMessage(device, transferMetadata, failureException)
    }

    open fun createTransfer(
        device: DeviceInfo,
        metadata: FileMetadata,
        update: FirmwareUpdate
    ): SuspendableTask? = FirmwareDownloader(device, update, metadata)

    /**
     * Exposes the per-data-type priority map unchanged, and it is empty by default.
     */
    override val sensors: Map<String, ExecutionPriority> get() = perDataTypePriorities

    internal open val omtClient: OmtClient
        get() = omtClientLazy.value

    open fun getSoftwareUpdateConfig(): DataSyncBase =
        DeviceSyncRegistry.getInstance().getSession()

    companion object {
        const val FIRMWARE_DATA_TYPE_ID: Int = 54
        const val CONFIG_DATA_TYPE_ID: Int = 20
        private val LOG = LogSupport.getLogger("OmtFirmwareDownloadAgent")
        private const val RAW_LIST_TITLE: String = "OMT RAW LIST OF FIRMWARE UPDATES"
        private const val FILTERED_LIST_TITLE: String = "OMT FILTERED LIST OF FIRMWARE UPDATES"
        private const val SKIPPED_LIST_TITLE: String = "OMT SKIPPED LIST OF FIRMWARE UPDATES"

        private fun newLogBuffer(title: String, device: DeviceInfo): Lazy<StringBuilder> {
            return lazy { AgentLogUtil.buildHeader(title, device) }
        }

        private inline fun <T> Lazy<StringBuilder>.readBuffer(f: (String) -> T): T? {
            // When nothing was appended, f is never called and null is returned.
            return if (isInitialized()) f(value.toString()) else null
        }
    }
}
