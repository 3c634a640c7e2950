/*
 * Keeps one AdHocTransferServiceImpl per device, keyed by the device's display name. A service is
 * created when a device is added and dropped when the device is removed. File queries and
 * transfers for a device go to its service: the handler checks for a file id, delivery of incoming
 * streams, and retry decisions on errors. setTransferCallback must be called before onDeviceAdded,
 * or no service is created for that device. listFiles always returns an empty list and
 * acknowledgeFile does nothing.
 */
package com.garmin.health

import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

private const val NAME = "AdHocTransferAgent"

internal class AdHocTransferAgent : FileTransferService, DestinationAgent, DeviceListener, NameResolver {
    /**
     * Read inside each service's session lambda at call time, so a helper set after a device was
     * added is still used.
     */
    private var helper: ItemResolver? = null
    private val log = LoggerFactory.getLogger("CFT#$name")
    private val agentTypes: Map<String, ExecutionPriority> = mapOf()
    private val policy = FilterOptions(emptySet(), emptySet(), FilterOptions.defaultDataTypes)
    /**
     * Keyed by display name, and resolve looks up this same map with a connection id, so it finds
     * a service only when that id equals a display name.
     */
    private val services = ConcurrentHashMap<String, AdHocTransferServiceImpl>()
    /**
     * Set at most once through compareAndSet in setTransferCallback, and read by onDeviceAdded.
     */
    private val sourceChangeCallback = AtomicReference<ConnectionTransferCallback?>(null)

    override fun setHelper(helper: ItemResolver) {
        this.helper = helper
    }

    override fun isSupported(device: DeviceInfo, metadata: FileMetadata): Boolean {
        // An unknown device has no service, so the safe call yields null and the result is false.
        return services[device.displayName]?.hasHandler(metadata.id) == true
    }

    override fun getQueue(): FilterOptions = policy

    override val name: String get() = NAME

    override val sensors: Map<String, ExecutionPriority> get() = agentTypes

    override suspend fun listFiles(device: DeviceInfo, variant: Boolean): List<Pair<FileMetadata, SuspendableTask>> = emptyList()

    override suspend fun acknowledgeFile(device: DeviceInfo, fileMetadata: FileMetadata, error: FailureException?) {}

    override suspend fun processFiles(device: DeviceInfo, target: StatusSource, stream: ByteStream): AgentResult {
        return try {
            // A device with no service gives an AGENT_INTERNAL_ERROR failure, and a throw from
            // deliverData gives DESTINATION_FAILED.
            services[device.displayName]?.let { service ->
                service.deliverData(target.status.id, stream)
                AgentResult.success()
            } ?: run {
                (AgentResult.createFailure(FailureReason.AGENT_INTERNAL_ERROR, "Service not found"))
            }
        } catch (t: Throwable) {
            log.error("Failed to write data", t)
            // The as? cast drops a non-Exception Throwable, such as an Error, and passes null as
            // the cause.
            AgentResult.createFromError(FailureException(FailureReason.DESTINATION_FAILED, "Failed to write data", t as? Exception))
        }
    }

    override fun onError(device: DeviceInfo, metadata: FileMetadata, exception: AgentResult): AgentResult? {
        val error = exception.error
        if (error != null) {
            // If the device's service allows a retry for this file, the error is returned as a
            // result; otherwise the interface default decides.
            if (services[device.displayName]?.canRetryAfter(metadata.id, error) == true) {
                return AgentResult.createFromError(error)
            }
        }
        // The qualified super call selects FileTransferService's default onError.
        return super<FileTransferService>.onError(device, metadata, exception)
    }

    override val config: ExecutionPriority get() = ExecutionPriority.SILENT

    override fun onDeviceReady(device: ConnectedDeviceInfo) {
        // Devices without a service are ignored.
        services[device.displayName]?.onDeviceReady()
    }

    override fun onDeviceRemoved(device: ConnectedDeviceInfo) {
        // A later onDeviceAdded for the same name builds a new service.
        services.remove(device.displayName)
        log.info("onDeviceRemoved(${device.displayName})")
    }

    override fun onDeviceAdded(device: ConnectedDeviceInfo) {
        log.info("onDeviceAdded(${device.displayName})")
        val callback = sourceChangeCallback.get()
        if (callback != null) {
            // putIfAbsent keeps an existing service when the same device is added again, so that
            // service's callback is not replaced.
            services.putIfAbsent(device.displayName, AdHocTransferServiceImpl(
                device,
                callback,
                { helper?.findConnection(device.displayName)?.session }
            ))
        } else {
            log.warn("Failed to create AdHocService(${device.displayName}) since DownloadSourceChange unavailable")
        }
    }

    override fun canHandleFile(device: DeviceInfo, metadata: FileMetadata): Boolean =
        if (metadata.hasAdHocLatency()) services[device.displayName]?.hasHandler(metadata.id) == true else false

    /**
     * The per-device service is returned as the MessageSender.
     */
    override fun resolve(connectionId: String): MessageSender? = services[connectionId]

    override fun setTransferCallback(callback: FileTransferService.TransferCallback) {
        // Only the first ConnectionTransferCallback is kept. A callback that is not a ConnectionTransferCallback stores
        // nothing, so a later call can still set one.
        sourceChangeCallback.compareAndSet(null, callback as? ConnectionTransferCallback)
    }

}
