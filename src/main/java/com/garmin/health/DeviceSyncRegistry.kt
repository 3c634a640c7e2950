/*
 * Keeps one transfer queue per device, keyed by its display name, in a map guarded by a single
 * lock, and builds the shared core lazily through the constructor's factory. initialize must run
 * before any queue can be created: it stores the configuration once, wires the upload
 * destinations, download sources and analytics sink to this registry, schedules auto sync, and
 * then creates queues for the capable devices given. Lookups fall back to a Compat resolver when
 * no queue or handler exists. Disconnect and device removal take queues out of the map under the
 * lock and shut them down after releasing it.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.device.filetransfer.core.background.AutoSyncWorker
import com.garmin.device.filetransfer.core.background.BackgroundTransferWorker
import java.util.concurrent.atomic.AtomicReference

/**
 * The factory gets this registry so the core it builds can call back into it; it runs only on the
 * first getCore call.
 */
class DeviceSyncRegistry(
    factory: (DeviceSyncRegistry) -> AbstractDeviceFeature = { session -> GdiTransferHelper(session) },
) : ItemResolver {
    // Optional bridge, set through setCompat, that resolves connections this registry has no queue
    // for and is told when a device is removed.
    interface Compat {
        fun getConnectionResolver(): (String) -> SyncManager?

        fun registerListeners(listeners: EventNotifier)

        fun onDeviceRemoved(connectionId: String) {
            // No-op by default
        }
    }

    private val coreLazy = lazy { factory(this) }

    private val lock = Any()

    private var compat: Compat? = null

    private val transferManagers = HashMap<String, FileTransferQueue>()

    private val listeners = EventNotifier()

    private val analyticsListener = AtomicReference<BatchTransferListener?>(null)

    // Looks in the local queue first; the Compat resolver is asked only when there is no queue or
    // the queue holds no handler, and a null result from both is returned as is.
    override fun findConnection(connectionId: String): SyncManager? {
        var transferManager: SyncManager? = null
        synchronized(lock) {
            val tm = getTransferManager(connectionId)
            transferManager = tm?.fileTransferHandlerRef
            if (tm == null || transferManager == null) {
                transferManager = compat?.getConnectionResolver()?.invoke(connectionId)
            }
        }

        return transferManager
    }

    fun getTransferManager(connectionId: String): FileTransferQueue? =
        synchronized(lock) { transferManagers[connectionId] }

    fun getCore(): AbstractDeviceFeature = coreLazy.value

    override fun getSession(): DataSyncBase =
        getCore()
            .getSettings()

    override fun onRequest(listener: BatchTransferListener) {
        listeners.addListener(listener)
    }

    override fun onResponse(listener: BatchTransferListener) {
        listeners.removeListener(listener)
    }

    fun getListeners(): EventNotifier = listeners

    // Only the first call with no stored config applies the configuration; later calls keep the
    // old config but still create queues for the devices passed in.
    fun initialize(
        configuration: DataSyncBase,
        devices: Collection<DeviceInfo>,
    ) {
        synchronized(lock) {
            if (getCore().getConfigOrNull() == null) {
                getCore().setConfig(configuration)
                for (destination in configuration.uploadDestinations) {
                    try {
                        destination.setHelper(this)
                    } catch (e: Exception) {
                        // Failures are ignored
                    }
                }
                for (source in configuration.downloadSources) {
                    try {
                        source.setHelper(this)
                    } catch (e: Exception) {
                        // Failures are ignored
                    }
                    // The router resolves the queue by id each time it is used, so queues created
                    // or removed later are still found.
                    source.setTransferCallback(
                        ConnectionTransferRouter(
                            source,
                        ) { id ->
                            getTransferManager(id)
                        },
                    )
                }

                configuration.createAnalyticsSink()?.let(::setAnalyticsListener)

                startAutoSync()
            } else {
                logger.warn("Re-initializing CoreTransferHelper. Updated config ignored")
            }
            createTransferManagers(devices)
        }
    }

    // Queues are copied and the map cleared under the lock, but shutdown runs after the lock is
    // released so a slow shutdown does not block other callers.
    override fun onDisconnect() {
        val tms = HashSet<FileTransferQueue>()
        synchronized(lock) {
            tms.addAll(transferManagers.values)
            transferManagers.clear()
        }
        tms.forEach { it.shutdown("User signed out") }
        getCore()
            .getConfigOrNull()
            ?.context
            ?.let { UploadConfigurationLoader.clearPreferences(it) } ?: logger.warn("config or context unavailable")
    }

    // Only one analytics listener can be registered at a time: with none set, passing A registers
    // it; passing B next only logs a warning; passing null clears the slot and unregisters A.
    fun setAnalyticsListener(listener: BatchTransferListener?) {
        when {
            listener != null && analyticsListener.compareAndSet(null, listener) -> {
                onRequest(listener)
            }

            listener == null -> {
                analyticsListener.getAndSet(listener)?.let(::onResponse)
            }

            else -> {
                logger.warn("Analytics have already been configured")
            }
        }
    }

    // A null interval cancels the scheduled worker instead of scheduling one, and nothing is
    // scheduled or cancelled while the session has no context.
    @JvmOverloads
    fun startAutoSync(
        autoSyncIntervalMs: Long? = BackgroundTransferWorker.maxWorkDuration,
        autoSyncNotification: BackgroundTransferNotification? = null,
    ) {
        synchronized(lock) {
            getCore().setStateListener(autoSyncNotification)
            val context = getSession().context
            if (context != null) {
                if (autoSyncIntervalMs != null) {
                    AutoSyncWorker.schedule(context, autoSyncIntervalMs)
                } else {
                    AutoSyncWorker.cancel(context)
                }
            }
        }
    }

    fun setCompat(compat: Compat) {
        synchronized(lock) {
            this.compat = compat
            compat.registerListeners(listeners)
        }
    }

    // A queue is created only after initialize has stored a config and only for devices that
    // support priority requests, and each failing case throws instead of returning null. The queue
    // is put into the map before flushSyncQueue runs.
    fun getOrCreateTransferManager(deviceInfo: DeviceInfo): FileTransferQueue {
        synchronized(lock) {
            return transferManagers[deviceInfo.displayName] ?: run {
                getCore().getConfigOrNull()?.let {
                    if (deviceInfo.supportsPriorityRequests) {
                        val failurePolicy = getSession().getEffectiveFailurePolicy()
                        val transferManager = FileTransferQueue(deviceInfo, getCore(), listeners, failurePolicy.getBackgroundConfig())
                        transferManagers[deviceInfo.displayName] = transferManager
                        transferManager.flushSyncQueue()
                        transferManager
                    } else {
                        throw IllegalArgumentException("Attempted to create TransferManager for non-transfer capable device")
                    }
                } ?: throw IllegalAccessException("Attempted to create TransferManager without initialize call")
            }
        }
    }

    // The queue is shut down outside the lock, and Compat is notified even when no queue existed
    // for the id.
    override fun onConnectionId(connectionId: String) {
        val tm = synchronized(lock) { transferManagers.remove(connectionId) }
        tm?.shutdown("Device $connectionId removed")
        compat?.onDeviceRemoved(connectionId)
    }

    // Returns a handler only for capable devices. For any other device it returns null and drops
    // an existing queue when the queue's handler reports a connected state different from the
    // device's support flag.
    fun startSync(
        deviceInfo: DeviceInfo,
        listener: ConnectionEventListener? = null,
    ): DeviceFileService? {
        synchronized(lock) {
            if (deviceInfo.supportsPriorityRequests) {
                val tm = getOrCreateTransferManager(deviceInfo)
                return getCore()
                    .createHandler(device = deviceInfo, transferManager = tm, connectionEventListener = listener)
            }
            getTransferManager(deviceInfo.displayName)?.let {
                if (it.fileTransferHandlerRef.isConnected != deviceInfo.supportsPriorityRequests) {
                    it.shutdown("Sync 2 no longer supported")
                    transferManagers.remove(deviceInfo.displayName)
                }
            }
            return null
        }
    }

    fun createTransferManagers(devices: Collection<DeviceInfo>) {
        devices.forEach {
            if (it.supportsPriorityRequests) {
                getOrCreateTransferManager(it)
            }
        }
    }

    @JvmOverloads
    fun setAllPaused(paused: Boolean = false) {
        // Pauses run on a snapshot, so the lock is not held while each queue changes state.
        getTransferManagers().forEach { it.setPaused(paused) }
    }

    fun getTransferManagers(): Collection<FileTransferQueue> =
        synchronized(lock) {
            transferManagers.values.toList()
        }

    companion object {
        private var instance: DeviceSyncRegistry? = null

        const val LOG_PREFIX = "CFT#"
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("${LOG_PREFIX}TransferHelper")

        private val staticLock = Any()

        /**
         * Builds the registry on the first call and returns the same instance afterwards.
         */
        @JvmStatic
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        @Synchronized
        fun getInstance(): DeviceSyncRegistry {
            synchronized(staticLock) {
                return instance ?: DeviceSyncRegistry().also { instance = it }
            }
        }
    }
}
