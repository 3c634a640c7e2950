package com.garmin.health

import android.os.Handler
import com.garmin.health.sync.SyncCompletion
import com.garmin.health.sync.SyncException
import com.garmin.health.sync.SyncListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 * Sync controller that runs the sync strategy for a device and forwards sync events to the registered sync listeners.
 */
internal class DeviceSyncRunner(
    private val operations: List<AbstractSyncOperation>,
    private val handler: Handler,
    private val device: Device,
    private val syncListenerProvider: SyncListenerSupplier,
    private val auditCallback: ((String, SyncOperationResult) -> Unit)? = null,
) : CoroutineScope, BatchTransferListener, SyncStrategyListener {

    companion object {
        private val logger = Logger.forClass(DeviceSyncRunner::class.java)
    }
    /**
     * Sync strategy currently held by the controller, or null if none is running.
     */
    private var currentStrategy: SyncStrategy<SyncCompletionImpl>? = null
    /**
     * The context holds only a name, with no dispatcher or Job. Coroutines from launch therefore
     * run on Dispatchers.Default, and no parent can cancel them.
     */
    private val coroutineName = CoroutineName("SyncProgressProcessor")

    override val coroutineContext: CoroutineContext
        get() = coroutineName

    // Guards access to the current sync strategy.
    private val mutex = Mutex()

    /**
     * Constructing a controller registers it. It stays registered until unregister() is called.
     */
    init {
        DeviceSyncRegistry.getInstance().onRequest(this)
    }

    /**
     * Removes the controller from the sync registry.
     */
    fun unregister() {
        DeviceSyncRegistry.getInstance().onResponse(this)
    }

    fun requestSync(): SyncCompletion {
        logger.debug("SyncTesting [$this] : requestSync()")
        // This blocks the calling thread until the mutex is free, including while a background
        // launch is running its strategy under the lock. run() is called after the lock is
        // released.
        return runBlocking {
            mutex.withLock {
                getOrCreateSyncStrategy()
            }
        }.run()
    }

    /**
     * Get the sync strategy. If a strategy is already ongoing, then it will not be created & instead returned.
     */
    private fun getOrCreateSyncStrategy(): SyncStrategy<SyncCompletionImpl> {
        // Callers must hold mutex, and both callers do. Concurrent requests then share one
        // strategy instead of starting two.
        val retVal = currentStrategy
        logger.debug("SyncTesting [$this] : getOrCreateSyncStrategy()")
        return if (retVal == null) {

            logger.debug(("SyncTesting [$this] : current strat was null"))
            val strategy = SyncStrategy(
                operations,
                ::createStrategy,
                this,
                {
                    logger.debug("SyncTesting [$this] : sync strategy finished, so nulling the current held strategy.")
                    // Clearing on finish lets the next request or background event create a fresh
                    // strategy.
                    currentStrategy = null
                }
            )
            currentStrategy = strategy
            strategy
        }
        else {
            logger.debug("SyncTesting [$this] : Current strat already started...")
            retVal
        }
    }

    /**
     * Create the completion object the strategy should be attached with.
     */
    private fun createStrategy(): SyncCompletionImpl {
        return SyncCompletionImpl()
    }

    override fun onStateChanged(progress: BatchProgress) {
        // Transfer progress is not used by this controller.
    }

    /**
     * Sets up and runs a sync strategy when a finished transfer of this device is reported and no strategy is held.
     */
    override fun onError(status: BatchTransferEventDetails) {
        if (status.deviceInfo.displayName == device.address()) {
            // Only react to interruptible transfers with one of these event types.
            if (listOf(DownloadStatus.STARTED, DownloadStatus.NO_ITEMS, DownloadStatus.REJECTED).contains(status.eventType) && status.transferKind.isInterruptible) {
                // The null check is repeated under the lock, so a strategy created by requestSync
                // in the meantime is reused and not started again. run() executes while the mutex
                // is still held.
                launch {
                    mutex.withLock {
                        if (currentStrategy == null) {
                            logger.debug(("SyncTesting [${this@DeviceSyncRunner}] : Trying to setup sync strategy for sync that started in the background..."))
                            val strat = getOrCreateSyncStrategy()
                            strat.run()
                        }
                    }
                }
            }
        }
    }

    override fun onSyncStarted() {
        logger.error("SYNC STATE: STARTED! | device=${device.address()} unitId=${device.unitId()}", true)
        dispatchToListeners {listener -> listener.onSyncStarted(device)}
    }

    override fun syncCompleted(states: Map<String, SyncOperationResult>?) {
        logger.error("SYNC STATE: COMPLETE! | device=${device.address()} unitId=${device.unitId()}", true)
        dispatchToListeners {listener ->
            listener.onSyncComplete(device)
            // Audit results follow onSyncComplete inside the same posted task, so each listener
            // sees them in that order.
            states?.let {
                notifyAuditResults(listener, it)
            }
        }
        states?.let { notifyAuditCallback(it) }
    }

    override fun syncFailed(e: SyncException, states: Map<String, SyncOperationResult>?) {
        logger.debug("SYNC STATE: FAILED! | device=${device.address()} unitId=${device.unitId()}", e,true)

        dispatchToListeners {listener ->
            listener.onSyncFailed(device, e)
            states?.let {
                notifyAuditResults(listener, it)
            }
        }
        states?.let { notifyAuditCallback(it) }
    }

    override fun onSyncProgress(progressPercentage: Int) {
        logger.info("SYNC STATE: PROGRESS=$progressPercentage%")
        dispatchToListeners { listener -> listener.onSyncProgress(device, progressPercentage) }
    }

    private fun dispatchToListeners(operation: (SyncListener) -> Unit) {
        for (syncListener in syncListenerProvider.getListeners()) {
            // Each listener gets its own post, so callbacks run on the handler's thread in list
            // order. Listeners are read at dispatch time.
            handler.post {
                invokeOnListener(operation, syncListener)
            }
        }
    }

    private fun invokeOnListener(operation: (SyncListener) -> Unit, syncListener: SyncListener) {
        operation(syncListener)
    }

    /**
     * Invokes auditCallback once per entry on the handler's thread, independent of the listeners.
     */
    private fun notifyAuditCallback(results: Map<String, SyncOperationResult>) {
        handler.post {
            results.forEach { auditCallback?.invoke(it.key, it.value) }
        }
    }

    /**
     * This runs once per listener. Entries without auditorValue skip the listener call.
     */
    private fun notifyAuditResults(listener: SyncListener, results: Map<String, SyncOperationResult>){
        results.forEach {
            it.value.auditorValue?.let { audit ->
                listener.onSyncAuditComplete(device, audit.isEnabled, audit.cacheDir)
            }
        }
    }

}
