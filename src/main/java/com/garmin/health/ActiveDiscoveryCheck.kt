package com.garmin.health

import android.content.Context
import com.garmin.device.discovery.DeviceDiscovery
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Discovery search active check
 *
 * @param discoverer BLE scan result filterer, like [DiscoveryCriteriaFilterer]
 * @param scanner BLE scanner
 * @param callback Callback called on result
 * @param context Android context
 * @param criteria Current device matching criteria
 * @param timeoutSeconds Maximum discovery duration (0 for no limit)
 * @param filter Probe filter
 */
class ActiveDiscoveryCheck private constructor(
    private val discoverer: DiscoveryCriteriaFilterer,
    private val scanner: BleScanner,
    private val callback: DeviceDiscoveryListener,
    context: Context?,
    criteria: DiscoveryCriteria,
    timeoutSeconds: Int,
    private val filter: PairingListener?
) : DeviceDiscoveryListener,
    NewDeviceListener,
    DeviceDiscovery {
    companion object {
        private val log = DiscoveryManager.logger
    }

    /**
     * Create Discovery search active check
     *
     * @param scanner BLE scanner
     * @param callback Callback called on result
     * @param context Android context
     * @param criteria Current device matching criteria
     * @param timeoutSeconds Maximum discovery duration (0 for no limit)
     * @param filter Probe filter
     */
    constructor(
        scanner: BleScanner,
        callback: DeviceDiscoveryListener,
        context: Context?,
        criteria: DiscoveryCriteria,
        timeoutSeconds: Int,
        filter: PairingListener? = null
    ) : this(DiscoveryCriteriaFilterer(), scanner, callback, context, criteria, timeoutSeconds, filter)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("ActiveDiscoveryCheck"))
    private val active = AtomicBoolean(true)

    /**
     * Runs before activeCheck and timeoutJob are assigned, because Kotlin runs initializers in
     * declaration order; only scope and active are set at this point.
     */
    init {
        discoverer.start(criteria, this)
        scanner.connect(criteria, this)
    }

    private val activeCheck = if (filter != null) DiscoveryProbeManager.getInstance(context).apply {
        probeBondedDevices(criteria.getExcludedMacAddresses(), filter, this@ActiveDiscoveryCheck)
    } else {
        null
    }
    /**
     * A timeoutSeconds of zero or less starts no timer; the Long multiply keeps large values from
     * overflowing, e.g. 30 becomes 30000 ms.
     */
    private val timeoutJob: Job? = if (timeoutSeconds > 0) {
        scope.launch(Dispatchers.Default) {
            delay(timeoutSeconds * 1000L)
            onFailure(DiscoveryFailure.DISCOVERY_TIMEOUT)
        }
    } else {
        null
    }

    override fun getDiscoveredDevices(includeAll: Boolean, comparator: Comparator<DeviceDescriptor>) = discoverer.getDiscoveredDevices(includeAll, comparator)

    override fun getNextDiscoveredDevice(includeAll: Boolean, filter: ((DeviceDescriptor) -> Boolean)?) = discoverer.getNextDiscoveredDevice(includeAll, filter)

    override val isDiscoveryActive
        get() = active.get() && discoverer.isStarted()

    override fun notifyAppOfNewDevice(device: DeviceDescriptor) {
        if (!isDiscoveryActive) return
        // App callbacks are always delivered on the main thread.
        scope.launch(Dispatchers.Main) { callback.onResult(device) }
    }

    /** Cancels any pending probe for the device before passing it to the discoverer */
    override fun onResult(device: DeviceDescriptor) {
        // Cancels any pending probe before the discoverer sees the device.
        scope.launch(Dispatchers.Default) {
            activeCheck?.cancelProbe(device, filter)
            discoverer.onDeviceFound(device)
        }
    }

    override fun onFailure(failure: DiscoveryFailure) {
        log.info("onDiscoveryFailed $failure")
        // Only the first failure while active reaches the callback; stopDiscovery makes later ones
        // return here.
        if (!isDiscoveryActive) return
        stopDiscovery()
        scope.launch(Dispatchers.Main) {
            // A timeout is not reported while isCancelled() returns true, but discovery has already
            // been stopped either way.
            if (failure == DiscoveryFailure.DISCOVERY_TIMEOUT && callback.isCancelled()) return@launch
            callback.onFailure(failure)
        }
    }

    override fun stopDiscovery() {
        // compareAndSet lets teardown run at most once when the timeout job and a caller race.
        if (active.compareAndSet(true, false)) {
            timeoutJob?.cancel()
            // If the discoverer is not started, the flag is still cleared and the timer cancelled,
            // but the scanner is not disconnected.
            if (!discoverer.isStarted()) return
            log.debug("stopDiscovery")
            discoverer.stop()
            activeCheck?.clearListener()
            scanner.disconnect()
        }
    }
}
