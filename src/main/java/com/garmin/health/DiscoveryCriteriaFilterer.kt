package com.garmin.health

import com.garmin.device.discovery.DeviceDiscovery
import com.garmin.device.discovery.DiscoveredDevice
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

/**
 * Filters discovered devices against time-gated rules. Between start() and stop(), each device's
 * match is reported to the callback at most once. Devices are keyed by MAC address.
 */
class DiscoveryCriteriaFilterer internal constructor(
        private val clock: TimeSource = TimeSource.COMPANION.default
) : DeviceDiscovery {

    private val lock = Object() // lock to protect internal modifiable vars
    private val rules = mutableListOf<TimedNamedContent>()
    private val devices = ConcurrentHashMap<String, DeviceDescriptor>()
    private var callback: NewDeviceListener? = null
    /**
     * A MAC is added once per start(). This set alone decides whether the callback fires, so
     * duplicate matches stay silent.
     */
    private val matchedAddresses = HashSet<String>()
    private var timer: Timer? = null
    private var startTimeSeconds: Long = 0

    companion object {
        /**
         * Keep this equal to the timer period in seconds. The windows (t-5, t] from consecutive
         * ticks then cover every rule start with no gap between them.
         */
        private const val RECHECK_MARGIN = 5
        private const val TIMER_PERIOD_MS = 5000L
        private val log: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("DISC#CriteriaFilterer")
    }

    /**
     * Internal method to load the current clock time in second resolution
     */
    private fun nowSeconds(): Long = clock.now() / 1000

    override fun getDiscoveredDevices(
            matchedOnly: Boolean,
            comparator: Comparator<DeviceDescriptor>
    ): List<DeviceDescriptor> {
        synchronized(lock) {
            // get candidate entries which match the 'matched' criteria
            val candidates: MutableList<DeviceDescriptor> = devices.values.toMutableList()
            // When matchedOnly is false every stored device passes. The result is a newly built
            // sorted list.
            val entries = candidates.filter { device ->
                !matchedOnly || (
                        matchedOnly && matchedAddresses.contains(device.macAddress)
                        )
            }

            // sort using the given comparator
            val ret = entries.sortedWith(comparator)

            return ret
        }
    }

    override fun getNextDiscoveredDevice(
            matchedOnly: Boolean,
            filter: ((DeviceDescriptor) -> Boolean)?
    ): DeviceDescriptor? {
        // The monitor is reentrant, so the nested synchronized call in getDiscoveredDevices cannot
        // deadlock here.
        synchronized(lock) {
            // get all candidates sorted using the default comparator
            // NOTE: finalize candidate list before any iterations to protect memory
            val candidates = getDiscoveredDevices(false, DiscoveredDevice.rssiComparator)
            // run through the candidates list until the first entry which passes all the criteria
            return candidates.firstOrNull { dev ->
                (!matchedOnly || matchedAddresses.contains(dev.macAddress)) && (
                        filter == null || filter(dev)
                        )
            }
        }
    }

    /**
     * Process and check a found device for matching the configured rules
     *
     * @param device - must not be null
     */
    @androidx.annotation.WorkerThread
    fun processFoundDevice(device: DeviceDescriptor, timeSeconds: Long) {
        synchronized(lock) {
            if (isStarted()) {
                val (rule, result) =
                        findMatchingRule(device, timeSeconds)
                when (result) {
                    // A rejected device is not stored. An entry stored before the rejecting rule
                    // became active stays in the map.
                    PairingResult.REJECT -> {
                        // PairingResult.REJECT prevents from addition the device to discovered
                        // devices
                        log.trace(
                                "processFoundDevice: ${device.friendlyName} " +
                                        "${device.macAddress} ignoring based on [${rule?.key}] " +
                                        "rule"
                        )
                        return
                    }
                    else -> { // Any other returned result keeps the device in the discovered
                        // devices
                        val old = devices.put(device.macAddress, device)
                        // A new advertisement may lack the classic BT address. The earlier one is
                        // carried over, but only onto a DiscoveredDevice, which has the setter.
                        if (old?.btcMacAddress != null && device.btcMacAddress == null &&
                                device is DiscoveredDevice) {
                            device.btcMacAddress = old.btcMacAddress
                        }
                        // The descriptor was still refreshed by put() above. Only the notification
                        // is skipped.
                        if ((old != null && matchedAddresses.contains(device.macAddress))) {
                            // It is already found and matched
                        } else {
                            if (old == null) { // new device found
                                log.debug(
                                        "processFoundDevice: found ${device.friendlyName} " +
                                                "${device.unitId} ${device.macAddress} " +
                                                "bonded:${device.isBonded()} ${device.deviceName}"
                                )
                            }
                            // Non-accepted devices remain stored, so a rule that becomes active
                            // later can still match them in checkForNewRules.
                            if (result == PairingResult.ACCEPT) {
                                notifyMatch(device, "processFoundDevice", rule)
                            }
                        }
                    }
                }
            } else {
                log.trace(
                        "processFoundDevice: ${device.friendlyName} ${device.macAddress} " +
                                "called before start() or after stop()"
                )
            }
        }
    }

    /**
     * Entral point to process found device, it can be invoked from any thread and asynchronously
     * to the toplevel component lifetime.
     *
     * @param device must not be NULL
     */
    @androidx.annotation.WorkerThread
    @Suppress("unused")
    fun onDeviceFound(device: DeviceDescriptor) {
        synchronized(lock) {
            // Elapsed seconds since start, or 0 when not started.
            processFoundDevice(device, elapsedSinceStart())
        }
    }

    /**
     * Every call discards earlier devices, matches and rules, so a restart begins from a clean
     * state.
     */
    fun start(criteria: DiscoveryCriteria, callback: NewDeviceListener) {
        synchronized(lock) {
            devices.clear()
            matchedAddresses.clear()
            rules.clear()
            rules += criteria.rules
            this.callback = callback
            startTimeSeconds = nowSeconds()

            // Start a timer which periodically rechecks found devices until the latest rule
            // start time is passed
            timer?.cancel()
            // The scan horizon is the latest rule start time, or 30 seconds when there are no
            // rules. A horizon of zero or less means every rule is active from the beginning, so
            // no timer is needed.
            val maxScanTime = rules.maxByOrNull { timedContent ->
                timedContent.startTimestamp
            }?.startTimestamp ?: 30L
            if (maxScanTime > 0) {
                timer = Timer()
                // First run after 5 s, then every 5 s. With a horizon of 12 it runs at about 5, 10
                // and 15, and cancels itself at 15.
                timer?.schedule(
                        object : TimerTask() {
                            override fun run() {
                                synchronized(lock) {
                                    // stop timer if time horizon is exceeded
                                    val now = elapsedSinceStart()
                                    if (now <= maxScanTime) {
                                        checkForNewRules(now)
                                    } else {
                                        checkForNewRules(now)
                                        timer?.cancel()
                                    }
                                }
                            }
                        }, TIMER_PERIOD_MS, TIMER_PERIOD_MS
                )
            }
        }
    }

    /**
     * If new rules were introduced since last rules processing process preserved historic scanning
     * results and trigger checks for matching devices
     *
     * @param timeSeconds is elapsed time from discovery start
     */
    @androidx.annotation.WorkerThread
    fun checkForNewRules(timeSeconds: Long) {
        synchronized(lock) {
            log.trace("checkForNewRules ${timeSeconds}")
            // Calculate devices which are not detected as matched yet
            val sourceSet = LinkedHashMap<String, DeviceDescriptor>()
            for ((k, v) in devices) {
                if (!matchedAddresses.contains(k)) {
                    sourceSet[k] = v
                }
            }
            val iterator = sourceSet.iterator()
            val set = MutableList(sourceSet.size) { iterator.next().value }
            // Every stored device is already matched, so new rules could change nothing.
            if (set.isEmpty()) { // nothing to check
                return
            }
            // a rule counts as new if it has already started, but not earlier than the margin
            val foundNewRules = rules.any { timedNamedContent ->
                timedNamedContent.isNotAfter(timeSeconds) &&
                        timedNamedContent.startTimestamp > timeSeconds - RECHECK_MARGIN
            }
            if (foundNewRules) {
                // Strongest signal first, so the callback receives matches in RSSI order.
                for (dev in set.sortedWith(DiscoveredDevice.FACTORY.rssiComparator)) {
                    val (rule, result) =
                            findMatchingRule(dev, timeSeconds)
                    if (result == PairingResult.ACCEPT) {
                        notifyMatch(dev, "checkForNewRules", rule)
                    }
                }
            } else {
                log.trace(
                        "checkForNewRules: No new rules detected, skipping check"
                )
            }
        }
    }

    @androidx.annotation.WorkerThread
    private fun findMatchingRule(
            device: DeviceDescriptor,
            timeElapsedSinceStart: Long
    ): Pair<TimedNamedContent?, PairingResult> {
        synchronized(lock) {
            // Rules are tried in list order and the first non-NOT_MATCH result wins. An earlier
            // REJECT therefore overrides a later ACCEPT.
            for (rule in rules) {
                if (rule.isNotAfter(timeElapsedSinceStart)) {
                    rule.contentMap(device).also { result ->
                        if (result != PairingResult.NOT_MATCH) {
                            return Pair(rule, result)
                        }
                    }
                }
            }
            // A null rule shows as "[null]" in the logs.
            return Pair(null, PairingResult.NOT_MATCH)
        }
    }

    @androidx.annotation.WorkerThread
    private fun notifyMatch(
            device: DeviceDescriptor,
            source: String,
            rule: TimedNamedContent?
    ) {
        var cb: NewDeviceListener? = null
        synchronized(lock) {
            // deliver only 'first' match because device can be matched by several rules
            log.info(
                    "${source}: match ${device.friendlyName} ${device.macAddress} by " +
                            "rule [${rule?.key}]"
            )
            // add() returns false for an already matched MAC. Being matched by several rules, or
            // by both paths, still yields one callback.
            if (matchedAddresses.add(device.macAddress)) {
                cb = this.callback
            }
        }
        cb?.notifyAppOfNewDevice(device)
    }

    private fun elapsedSinceStart(): Long {
        synchronized(lock) {
            // Before start() this returns 0. Started at 1000 s and now 1012 s gives 12.
            return if (startTimeSeconds <= 0) {
                0
            } else nowSeconds() - startTimeSeconds
        }
    }

    fun isStarted(): Boolean {
        synchronized(lock) {
            return callback != null
        }
    }

    /**
     * Devices and matches are kept until the next start(). Only reporting and the timer stop.
     */
    fun stop() {
        synchronized(lock) {
            timer?.cancel()
            this.callback = null
        }
    }
}
