/*
 * Process-wide singleton that sets up legacy sync once and keeps one LegacySyncManager per device
 * for devices without priority request support. initializeGCSync validates the configuration and
 * wraps it with the legacy config in a LegacySyncCallbackShim. registerLegacyTransferManager then
 * initializes SyncInitializer, prebuilds managers and installs a Compat object in
 * DeviceSyncRegistry. That Compat resolves connection ids to managers on demand, creates the event
 * receiver once, and releases managers when devices are removed. The manager map, the initialized
 * flag and the callback are updated under a single lock object.
 */
package com.garmin.health

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager
import com.garmin.device.filetransfer.legacy.result.LegacySyncReceiver
import java.util.concurrent.ConcurrentHashMap

internal open class SyncInitializerShim {
    companion object {
        private var inst: SyncInitializerShim? = null
        private val logger = LogSupport.LoggerFactory.getLogger("CFT#SyncInitializerShim")

        /**
         * Synchronized on the companion so that concurrent first calls create and store exactly
         * one instance.
         */
        @Synchronized
        fun getInstance(): SyncInitializerShim {
            // The elvis result is discarded; the stored instance is read back on the return line.
            inst ?: SyncInitializerShim().also {
                inst = it
            }
            return inst!!
        }
    }

    /**
     * Entries are stored under the device's displayName; lookups in the Compat use the
     * connectionId they are given directly as the key.
     */
    private val connections = ConcurrentHashMap<String, LegacySyncManager>()

    val isInitialized: Boolean
        get() = initialized
    /**
     * Set only at the end of registerLegacyTransferManager, under lock.
     */
    private var initialized = false

    private val lock = Any()

    var shimCallback: LegacySyncCallbackShim? = null
        private set

    /**
     * Created at most once by registerListeners; until then addListener and removeListener do
     * nothing.
     */
    private var receiver: LegacySyncReceiver? = null

    private fun getOrCreateManager(device: DeviceInfo): LegacySyncManager {
        synchronized(lock) {
            // JVM monitors are reentrant, so callers that already hold lock, such as the
            // connection resolver, can call this without deadlock.
            return connections[device.displayName] ?: createManager(device).also {
                connections[device.displayName] = it
            }
        }
    }

    /**
     * Reads shimCallback when called, so managers built before registration get a null callback.
     */
    internal open fun createManager(device: DeviceInfo) =
        LegacySyncManager(device, shimCallback)

    fun removeListener(l: FileTransferCallback) {
        receiver?.removeListener(l)
    }

    fun addListener(l: FileTransferCallback) {
        receiver?.addListener(l)
    }

    fun createHandlers(deviceInfo: DeviceInfo): MutableList<GfdiMessageHandler> {
        return mutableListOf<GfdiMessageHandler>().apply {
            this.addAll(DeviceSyncManager.createMessageHandlers(deviceInfo))
        }
    }

    /**
     * Builds the server delegate from the configuration's own delegate. The cast throws
     * ClassCastException before the overload's IllegalArgumentException check can run. The default
     * audit logger is only constructed if the factory is invoked.
     */
    fun initializeGCSync(
        configuration: ConnectTransferConfiguration,
        devices: Collection<DeviceInfo>,
        legacySyncConfig: DefaultUploadPolicy,
        legacySyncAnalytics: AnalyticsListener = AnalyticsCallback(),
        auditLogger: () -> TransferListener? = { LegacySyncAuditSaver(configuration) }
    ) {
        initializeGCSync(
            configuration = configuration,
            devices = devices,
            legacySyncConfig = legacySyncConfig,
            serverDelegate = SyncingRetrofitServerDelegate((configuration.serverDelegate as SyncRetrofitDelegate).networkServiceFactory),
            analytics = legacySyncAnalytics,
            auditLogger = auditLogger
        )
    }

    fun initializeGCSync(
        configuration: ConnectTransferConfiguration,
        devices: Collection<DeviceInfo>,
        legacySyncConfig: LegacySyncConfig,
        serverDelegate: MessageCallback,
        analytics: AnalyticsListener? = null,
        auditLogger: (() -> TransferListener?)? = null
    ) {
        synchronized(lock) {
            // Any later call only logs a warning and ignores all its arguments.
            if (!initialized) {
                val registry = DeviceSyncRegistry.getInstance()
                registry.initialize(configuration, devices)
                // Validates the configuration held by the registry after initialize, which is then
                // wrapped in the shim.
                val coreTransferConfig = registry.getSession() as ConnectTransferConfiguration
                if (coreTransferConfig.serverDelegate !is SyncRetrofitDelegate) {
                    throw IllegalArgumentException("ConnectTransferConfiguration must supply SyncingRetrofitServerDelegate")
                }

                if (legacySyncConfig is UploadManager.ExcludeProvider || legacySyncConfig is EnvironmentHost) {
                    throw IllegalArgumentException("legacySyncConfig should not implement SyncDataQueryCallback. Non-legacy values provided by CoreTransferConfiguration")
                }
                val shimCallback = LegacySyncCallbackShim(coreTransferConfig, legacySyncConfig)
                registerLegacyTransferManager(shimCallback, devices, serverDelegate, analytics)
                // The audit factory runs only for a logged-in user; a null listener from it is not
                // registered.
                if (shimCallback.isLoggedIn) {
                    auditLogger?.invoke()?.let { registry.onRequest(it) }
                }
            } else {
                logger.warn("SyncInitializerShim was already initialized")
            }
        }
    }

    fun registerLegacyTransferManager(
        shimCallback: LegacySyncCallbackShim,
        devices: Collection<DeviceInfo>,
        serverDelegate: MessageCallback,
        analytics: AnalyticsListener? = null
    ) {
        synchronized(lock) {
            // The failure callback and the strategy delegate are passed only when the legacy
            // config is a DefaultUploadPolicy; otherwise both are null.
            SyncInitializer.initialize(
                callback = shimCallback,
                serverDelegate = serverDelegate,
                analyticsListener = analytics,
                deviceSyncListener = ((shimCallback.legacyCallback as? DefaultUploadPolicy)?.failureNotificationCallback),
                transferHandler = ((shimCallback.legacyCallback) as? DefaultUploadPolicy)?.customStrategyDelegate
            )
            // Assigned before the managers below are built, so createManager hands them this
            // callback.
            this.shimCallback = shimCallback

            // create connectionId-to-manager mappings for devices without priority request support
            devices
                .filter { !it.supportsPriorityRequests }
                .also {
                    // For example, if two of three devices lack priority request support, two
                    // managers are created now and the third device gets none.
                    it.forEach { d ->
                        logger.debug("Create legacy manager for ${d.modelName} ${d.displayName}")
                        getOrCreateManager(d)
                    }
                }

            DeviceSyncRegistry.getInstance().setCompat(
                createConnectTransferListener(shimCallback)
            )

            // Calling this method directly also marks the shim initialized, so a later
            // initializeGCSync only warns.
            initialized = true
        }
    }

    internal open fun createConnectTransferListener(
        shimCallback: LegacySyncCallbackShim
    ) = object : DeviceSyncRegistry.Compat {

        // Order of lookup: the map first, then a device profile from GdiClient, which creates and
        // caches a manager. If neither finds a device, it logs and returns null.
        override fun getConnectionResolver(): (String) -> SyncManager? = { connectionId ->
            synchronized(lock) {
                connections[connectionId] ?: GdiClient.requireInstance().getDeviceProfile(
                    connectionId
                )?.let {
                    getOrCreateManager(it)
                } ?: run {
                    logger.error("No connected device $connectionId")
                    null
                }
            }
        }

        override fun registerListeners(eventNotifier: EventNotifier) {
            // Only the first call builds and registers a receiver; later calls keep the existing
            // one.
            if (null == receiver) {
                receiver = LegacySyncReceiver(eventNotifier, this@SyncInitializerShim.shimCallback, { connectionId ->
                    val manager = connections[connectionId]
                    // Returns the cached manager's device. Otherwise it fetches the profile and
                    // creates a manager for it as a side effect, returning the profile.
                    manager?.device ?: run {
                        GdiClient.requireInstance()
                            .getDeviceProfile(connectionId)?.also {
                                getOrCreateManager(it)
                            }
                    }
                }).also {
                    it?.register(shimCallback.context)
                }
            }
        }

        override fun onDeviceRemoved(connectionId: String) {
            // Release the device
            synchronized(lock) {
                // An unknown id removes nothing; a known one also clears the upload preferences
                // stored for its unit id.
                connections.remove(connectionId)?.run {
                    device?.let {
                        UploadConfigurationLoader.clearPreferences(shimCallback.context, it.unitId)
                    }
                }
            }
        }
    }
}
