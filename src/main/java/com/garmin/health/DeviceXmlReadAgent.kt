/*
 * Tracks reads of each device's GDXml file, keyed by device display name. isSupported admits
 * uploads whose id differs from the recorded one. processFiles passes the bytes to saveXml, which
 * stores them and can mark the device stale, and prefetch then disconnects it.
 * buildAppRequestXmlReadItem registers listeners and a pending deferred, and awaitXml waits on
 * that deferred. onDetails forwards transfer events to the listeners and settles the deferred on a
 * terminal event. All shared maps are guarded by one lock.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory
import java.util.UUID

/**
 * Implements both interfaces so it can receive transfer events itself and relay them to the
 * listeners registered per device.
 */
open class DeviceXmlReadAgent(
    cachedXmlAccessor: CachedDeviceXml,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : DestinationAgent,
    FileTransferEventListener {
    /**
     * Public so hasActiveXmlAgent can inspect the accessor's type.
     */
    val xmlAccessor: CachedDeviceXml = cachedXmlAccessor
    final override val config = ExecutionPriority.ALLOWED
    override val sensors: Map<String, ExecutionPriority> = mapOf("GDXml" to config)
    final override fun getQueue() = xmlMetadataType
    override val name: String
        get() = "DeviceXmlAgent"

    /**
     * Set only through setHelper, which must run before prefetch touches a stale device, or
     * reading the lateinit field throws.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private lateinit var helper: ItemResolver

    //GuardedBy(lock)
    private val xmlIds = HashMap<String, UUID?>()

    //GuardedBy(lock)
    private val pendingReads = HashMap<String, CompletableDeferred<Pair<ByteArray?, UUID?>>>()

    //GuardedBy(lock)
    private val listeners = HashMap<String, MutableList<FileTransferEventListener>>()

    //GuardedBy(lock)
    private val staleDevices = LinkedHashSet<String>()

    /**
     * One monitor for xmlIds, pendingReads, listeners and staleDevices; each method that touches
     * them synchronizes on it.
     */
    private val lock = Any()
    val scope =
        CoroutineScope(dispatcher + SupervisorJob() + CoroutineName("DeviceXmlReadAgent"))

    /**
     * A null accessor falls back to DeviceSettingsStore, which hasActiveXmlAgent does not count as
     * an active XML agent.
     */
    constructor(cachedXmlAccessor: CachedDeviceXml?) : this(cachedXmlAccessor ?: DeviceSettingsStore())

    override fun setHelper(helper: ItemResolver) {
        this.helper = helper
    }

    override fun isSupported(
        device: DeviceInfo,
        metadata: FileMetadata
    ): Boolean = metadata.dataType == "GDXml" && synchronized(lock) {
        // A device with no entry yields null, so any non-null id is accepted; an id equal to the
        // recorded one is refused, which stops the same XML being read again.
        metadata.id != xmlIds[device.displayName]
    }

    fun getCachedXml(device: DeviceInfo): Pair<ByteArray?, UUID?> =
        synchronized(lock) {
            // The lock stays held while load runs on the dispatcher. The monitor is reentrant, so
            // calls from awaitXml and onDetails, which already hold it, still work. Any load
            // error becomes (null, null).
            runBlocking(dispatcher) {
                try {
                    xmlAccessor.getXml(device)
                } catch (_: Exception) {
                    Pair(null, null)
                }
            }
        }

    override suspend fun processFiles(
        device: DeviceInfo,
        status: StatusSource,
        stream: ByteStream
    ): AgentResult {
        // The status id becomes the XML id under which the bytes are saved.
        saveXml(device, status.status.id, stream.readBytes(stream.size.toInt()))
        return AgentResult.success()
    }

    @Throws(FailureException::class)
    suspend fun awaitXml(device: DeviceInfo): Pair<ByteArray?, UUID?> {
        // An in-flight read wins. Otherwise the cache is used only if both bytes and id exist, and
        // the return inside let leaves awaitXml directly.
        val pending = synchronized(lock) {
            pendingReads[device.displayName] ?: getCachedXml(device).let { (xml, id) ->
                if (xml != null && id != null) return xml to id else throw FailureException(
                    FailureReason.AGENT_INTERNAL_ERROR,
                    "Unable to find active transfer request"
                )
            }
        }
        // Awaited outside the lock, because onDetails needs the same lock to complete this
        // deferred.
        return pending.await()
    }

    override suspend fun prefetch(device: DeviceInfo) {
        if (synchronized(lock) {
                // remove is true only if saveXml marked this device stale, so each detected change
                // disconnects at most once.
                staleDevices.remove(device.displayName)
            }) {
            logger.info("GDXML change for ${device.unitId} may indicate SW update so check to confirm only latest are queued")
            // With no connection found, nothing happens.
            helper.findConnection(device.displayName)?.disconnect()
        }
    }

    override suspend fun prepareDevice(device: DeviceInfo) {
        synchronized(lock) {
            // Only the first call per device loads the id. A stored null id still creates the key,
            // so later calls skip the load. A load error leaves the key absent, so the next call
            // retries.
            if (!xmlIds.containsKey(device.displayName)) {
                try {
                    val (cachedXml, storedId) = xmlAccessor.getXml(device)
                    if (cachedXml != null && storedId == null) logger.warn("App cached xml bytes but not xml id. Xml will be read again")
                    xmlIds[device.displayName] = storedId
                } catch (_: Exception) { //error to read
                }
            }
        }
    }

    fun buildAppRequestXmlReadItem(
        metadata: FileMetadata,
        device: DeviceInfo,
        existingResult: ItemResultStatus?,
        listener: FileTransferEventListener? = null
    ): TransferItem = synchronized(lock) {
        // The item names no handler: upload items reach this agent through isSupported.
        TransferItem.create(
            metadata = metadata,
            data = createDeviceTask(device, metadata),
            transferType = priority,
            source = TransferSource.APP_UPLOAD
        ).also { item ->
            listener?.let {
                // Appends to the device's list, or creates the list on first use.
                listeners[device.displayName]?.add(it) ?: run {
                    listeners[device.displayName] = mutableListOf(it)
                }
            }
            // The listener is added first, so it too receives this replay of a non-terminal,
            // non-REJECTED result; terminal results are not replayed.
            if (existingResult?.let { !it.terminal && it != ItemResultStatus.REJECTED } == true) onDetails(
                FileTransfer(device, item, existingResult)
            )
            // An existing deferred is kept, so concurrent requests for one device share a single
            // pending read.
            pendingReads[device.displayName] ?: run {
                pendingReads[device.displayName] = CompletableDeferred()
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun saveXml(device: DeviceInfo, xmlId: UUID, xmlBytes: ByteArray) {
        synchronized(lock) {
            // put returns the previous id, so storage runs only when the id changes. For example,
            // a previous null and new id X stores; X again skips.
            if (xmlIds.put(device.displayName, xmlId) != xmlId) runBlocking(dispatcher) {
                try {
                    val (cachedXml, cachedId) = xmlAccessor.getXml(device)
                    xmlAccessor.putXml(device, xmlBytes to xmlId)
                    // A different cached id, missing cached bytes or different bytes all mark the
                    // device stale for prefetch.
                    if (cachedId != xmlId || (cachedXml?.contentEquals(xmlBytes) != true)) staleDevices.add(
                        device.displayName
                    )
                } catch (e: Exception) {
                    logger.error("Failed to save GDXml", e)
                    // Dropping the id lets isSupported accept the same id again so the read can be
                    // retried.
                    xmlIds.remove(device.displayName)
                }
            }
        }
    }

    override fun onProgress(progress: FileTransferProgress) {
        synchronized(lock) {
            listeners[progress.device.displayName]?.forEach {
                // Each callback runs in its own coroutine on scope, outside the lock.
                dispatch {
                    it.onProgress(progress)
                }
            }
        }
    }

    override fun onDetails(details: FileTransfer) {
        synchronized(lock) {
            (if (details.event.terminal) listeners.remove(details.device.displayName) else listeners[details.device.displayName])?.forEach {
                dispatch {
                    it.onDetails(details)
                }
            }
            if (details.event.terminal) {
                // Removing the deferred means it is settled once; afterwards awaitXml falls back
                // to the cache.
                pendingReads.remove(details.device.displayName)?.let { toComplete ->
                    // Only send result on the error or final complete event
                    if (details.isFailed() == true) {
                        val (xml, id) = getCachedXml(details.device)
                        xml?.let {
                            toComplete.complete(xml to id)
                        } ?: toComplete.completeExceptionally(
                            FailureException(
                                FailureReason.AGENT_INTERNAL_ERROR,
                                "Device XML not saved"
                            )
                        )
                    } else toComplete.completeExceptionally(
                        details.error
                            ?: if (details.isFailed() == false) FailureException(
                                FailureReason.DEVICE_FAILED_TRANSFER,
                                "Failed to read device XML"
                            ) else FailureException(
                                FailureReason.AGENT_INTERNAL_ERROR,
                                "Missing isSuccess for complete event"
                            )
                    )
                }
            }
        }
    }

    /**
     * Exceptions from a listener are swallowed here, and the SupervisorJob keeps one failed child
     * from cancelling the scope.
     */
    private fun dispatch(block: () -> Unit) {
        scope.launch {
            try {
                block.invoke()
            } catch (_: Exception) {
            }
        }
    }

    companion object {
        /**
         * The queue filter returned by getQueue, matching only the GDXml data type.
         */
        val xmlMetadataType = FilterOptions(
            excludedFlags = emptyList(),
            requestedFlags = emptyList(),
            dataTypes = listOf("GDXml")
        )
        /**
         * Used as the transfer type of items built by buildAppRequestXmlReadItem.
         */
        private val priority = MessagePriority.USER_INITIATED_GENERAL
        private val logger = LoggerFactory.getLogger("CFT#XmlReadAgent")

        @JvmStatic
        fun hasActiveXmlAgent(connectionId: String): Boolean = runCatching {
            with(DeviceSyncRegistry.getInstance()) {
                findConnection(connectionId)!!.run {
                    isConnected && this@with.session.uploadDestinations.any { it is DeviceXmlReadAgent && it.xmlAccessor !is DeviceSettingsStore }
                }
            }
        }.getOrDefault(false)
    }
}
