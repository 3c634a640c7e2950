/*
 * Keeps a per-address record of probes of bonded Bluetooth devices and persists finished outcomes
 * to SharedPreferences, reloading them in the constructor. probeBondedDevices filters the
 * adapter's bonded devices and hands them to startProbing. startProbing marks each unresolved
 * address as in progress, reports cached device results at once, and launches a coroutine that
 * passes each remaining device to the PairingListener with an AddressProbeCallback. That callback
 * writes the outcome into probeResults, saves it and forwards device results to the current
 * listener. clearCache expires old entries so they are probed again, and cancelProbe records a
 * result supplied from outside.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.garmin.device.discovery.DiscoveredDevice
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The internal constructor takes its preferences source, coroutine context, clock and JSON parser
 * as functions so each can be replaced; the Context constructor supplies only the preferences
 * source and keeps the other defaults.
 */
class DiscoveryProbeManager internal constructor(
    private val sharedPrefsFactory: (String) -> SharedPreferences?,
    coroutineContext: CoroutineContext = Dispatchers.Default,
    private val currentMillis: () -> Long = { System.currentTimeMillis() },
    private val deviceFromJson: (String) -> DiscoveredDevice? = DiscoveredDevice.FACTORY::fromJson
) {

    private val lock = Any()
    // Keyed by MAC address. An entry with isComplete false means a probe was started and has not
    // answered. A complete entry either holds a device or holds none.
    private val probeResults = HashMap<String, ProbeResult>()
    private var probing = false
    private var listener: DeviceDiscoveryListener? = null
    // SupervisorJob keeps one failed probe coroutine from cancelling the scope, so later
    // startProbing calls can still launch.
    private val scope = CoroutineScope(coroutineContext + SupervisorJob() + CoroutineName("DiscoveryProbeManager"))

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val preferences: SharedPreferences? by lazy { sharedPrefsFactory(PREFS_NAME) }

    constructor(context: Context?) : this({ context?.getSharedPreferences(it, Context.MODE_PRIVATE) })

    // Runs after the property initializers above it, so lock, probeResults and preferences are
    // ready. Values written by saveProbeResult are either a millisecond count, read as a result
    // without a device at that time, or device JSON.
    init {
        preferences?.all?.let { allEntries ->
            for ((key, jsonOrTimestamp) in allEntries) {

                val jsonString = jsonOrTimestamp as String?

                val timestamp = jsonString?.toLongOrNull()

                // An empty value also counts as a result without a device. It gets the current
                // time and is rewritten as a timestamp, so later loads read a number.
                if (jsonString?.isEmpty() == true || timestamp != null) {
                    logger.debug("Loading completed non Garmin probe from cache for $key")
                    probeResults[key!!] = ProbeResult(true, timestamp ?: currentMillis())
                    if (jsonString?.isEmpty() == true) {
                        saveProbeResult(key, null)
                    }
                } else {
                    logger.debug("Loading successful Garmin probe from cache for $key")
                    try {
                        // A parser that returns null or throws leaves the address out, so it is
                        // probed on the next startProbing.
                        deviceFromJson(jsonString!!)?.let {
                            probeResults[key!!] = ProbeResult(true, it, it.timestamp)
                        }
                    } catch (ex: Exception) {
                        // entries that cannot be parsed are skipped
                    }
                }
            }
        }
    }

    /**
     * Expires cached probe results older than the given ages in minutes.
     * If both ages are zero or less, all results are expired and the stored cache is cleared.
     */
    @JvmOverloads
    fun clearCache(maxGarminMin: Int = 3, maxNonGarminMin: Int = 60) {

        synchronized(lock) {
            logger.debug("clearCache(maxGarminMin=$maxGarminMin,maxNonGarminMin=$maxNonGarminMin)")
            listener = null

            // When both limits are at or below zero, every entry in memory is flagged and all
            // stored entries are wiped, so any address is probed again.
            if (maxGarminMin <= 0 && maxNonGarminMin <= 0) {
                probeResults.forEach {
                    it.value.setExpired(true)
                }
                removeFromCache()
            } else {
                // With the defaults and now at 10,000,000, results with a device older than
                // 9,820,000 expire, as do results without one older than 6,400,000. An in-progress
                // entry has no device, so it falls under the second limit.
                val garminExpiry = currentMillis() - (maxGarminMin * 60 * 1000)
                val nonGarminExpiry = currentMillis() - (maxNonGarminMin * 60 * 1000)

                val expiredGarmin =
                    probeResults.filter { it.value.discoveryTimeMillis < garminExpiry && it.value.device != null }
                val expiredNonGarmin =
                    probeResults.filter { it.value.discoveryTimeMillis < nonGarminExpiry && it.value.device == null }

                // Expired entries stay in probeResults, flagged rather than removed, so
                // startProbing probes them again; only their stored copies are deleted.
                val expiredMacs = (expiredGarmin.plus(expiredNonGarmin)).keys
                if (expiredMacs.isNotEmpty()) {
                    for (macAddress in expiredMacs) {
                        probeResults[macAddress]?.setExpired(true)
                    }
                    removeFromCache(expiredMacs)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun probeBondedDevices(
        excludedMacAddresses: Collection<String>,
        probeFunc: PairingListener,
        listener: DeviceDiscoveryListener?
    ) {

        val adapter = BluetoothAdapter.getDefaultAdapter()
        // adapter may be null if BT is unavailable
        if (adapter != null && adapter.isEnabled) {
            val devices = adapter.bondedDevices
            val list = ArrayList<BluetoothDevice>()
            for (device in devices) {
                // Classic-only devices and excluded addresses are dropped; low energy, dual-mode
                // and unknown-type devices are kept.
                if (device.type != BluetoothDevice.DEVICE_TYPE_CLASSIC && device.address !in excludedMacAddresses) {
                    list.add(device)
                }
            }
            startProbing(list, probeFunc, listener)
        } else {
            logger.debug("BT not available, skipping probe")
        }
    }

    /**
     * Probes each device that has no probe result yet or whose result has expired.
     * Devices with a completed Garmin result are reported to the listener right away;
     * completed non-Garmin results and probes in progress are skipped.
     * Probe requests are ordered by their previous outcome and spaced by 300ms for the
     * first four requests and by 600ms after that.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun startProbing(
        devices: Collection<BluetoothDevice>,
        probeFunc: PairingListener,
        listener: DeviceDiscoveryListener?
    ) {
        val devicesToProbe = mutableListOf<Pair<ProbeOutcome, BluetoothDevice>>()
        val alreadyKnownDevices = mutableListOf<DeviceDescriptor>()
        synchronized(lock) {
            this.probing = false
            for (device in devices.toList()) {
                val probeResult = probeResults[device.address]
                // probe again when there is no result yet or the result has expired
                if (probeResult == null || probeResult.isExpired()) {
                    // The outcome is taken from the old result before it is replaced, so addresses
                    // that previously had a device are probed first and those without one last.
                    devicesToProbe.add(ProbeOutcome.fromProbeResult(probeResult) to device)
                    // This incomplete placeholder makes a second startProbing call treat the
                    // address as in progress instead of probing it twice.
                    probeResults[device.address] = ProbeResult(false, currentMillis())
                    logger.debug("No previous probe. Starting new for " + device.address)
                } else if (probeResult.isComplete) {
                    probeResult.device?.let {
                        // reuse cached DeviceDescriptor
                        alreadyKnownDevices.add(DiscoveredDevice(it, device))
                        logger.debug("Previous probe already complete for ${device.address}")
                    } ?: logger.debug("Ignoring non-Garmin device ${device.address}")
                } else {
                    logger.debug("Probe in progress for ${device.address}")
                }
            }

            // The listener is stored even when nothing is probed, so later callbacks reach the
            // most recent caller's listener.
            this.listener = listener
        }

        // Cached results are reported outside the lock, on the calling thread.
        alreadyKnownDevices.forEach {
            listener?.onResult(it)
        }

        scope.launch {
            // Sorting follows the ProbeOutcome declaration order. sortedBy is stable, so devices
            // with the same outcome keep their input order.
            val sortedDevices = devicesToProbe.sortedBy { it.first }
            var numProbed = 0
            for (pair in sortedDevices) {
                val bondedDevice = pair.second
                val addressProbeCallback = AddressProbeCallback(bondedDevice.address)
                probeFunc.onDeviceDiscovered(bondedDevice, addressProbeCallback)
                // With six devices, the waits after each request are 300, 300, 300, 300, 600 and
                // 600 ms.
                val delayMillis = if (numProbed++ < 4) 300L else 600L
                delay(delayMillis)
            }
        }
    }

    // Callbacks that arrive afterwards still update and save results but report to no one.
    fun clearListener() {
        synchronized(lock) {
            listener = null
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun saveProbeResult(address: String, device: DeviceDescriptor?) {
        // Other DeviceDescriptor types are not persisted and stay in memory only.
        if (device == null || device is DiscoveredDevice) {

            preferences?.let { prefs ->
                synchronized(lock) {
                    val edit = prefs.edit()

                    val jsonOrTimestamp = if (device != null) {
                        (device as DiscoveredDevice).toJson()
                    } else {
                        // A result without a device is stored as the current time, which the
                        // constructor reads back as such a result.
                        currentMillis().toString()
                    }
                    logger.debug("Saving $address:${jsonOrTimestamp}")
                    edit.putString(address, jsonOrTimestamp)
                    // apply writes to disk asynchronously; callers read the in-memory map.
                    edit.apply()
                }
            }
        }
    }

    private fun removeFromCache(macAddresses: Collection<String>? = null) {
        preferences?.let { prefs ->
            val prefsEditor = prefs.edit()

            // A null collection clears every stored entry; an empty one removes nothing.
            macAddresses?.forEach { prefsEditor.remove(it) } ?: prefsEditor.clear()

            prefsEditor.apply()
        }
    }

    fun cancelProbe(device: DeviceDescriptor, probeFunc: PairingListener?) {
        val shouldCallback = synchronized(lock) {
            // An address with no entry returns from cancelProbe itself, without saving or calling
            // back.
            val probeResult = probeResults[device.macAddress] ?: return
            // already replied if completed and not expired
            if (probeResult.isComplete && !probeResult.isExpired()) {
                return@synchronized false
            }
            // Otherwise the supplied device replaces a pending or expired entry and is saved. The
            // address is then passed to the PairingListener outside the lock.
            saveProbeResult(device.macAddress, device)
            probeResults[device.macAddress] =
                ProbeResult(true, device, device.timestamp)
            return@synchronized true
        }
        if (shouldCallback) {
            logger.debug("cancelProbe ${device.macAddress}")
            probeFunc?.onMacAddressReceived(device.macAddress)
        }
    }

    private val DeviceDescriptor?.timestamp: Long
        get() {
            // For null and for types other than DiscoveredDevice, the current clock value is used.
            return ((this as? DiscoveredDevice)?.discoveryTime) ?: currentMillis()
        }

    // One instance is made per probe request and bound to that address. A callback naming a
    // different address is handled as a failure of the bound address.
    inner class AddressProbeCallback(val address: String) : SettingsSink {

        /**
         * A matching address records a completed result without a device, saved as a timestamp.
         */
        override fun setSetting(macAddress: String) {
            if (this.address != macAddress) {
                reportMismatch(macAddress)
            } else {
                logger.debug("onNonGarminDevice($macAddress)")
                synchronized(lock) {
                    probeResults[this.address] = ProbeResult(true, currentMillis())
                    saveProbeResult(this.address, null)
                }
            }
        }

        override fun setSettingObject(device: DeviceDescriptor?) {
            // A null device passes this check and is stored as a completed result without a
            // device. Only a non-null device is sent to the listener.
            if (device?.macAddress != null && this.address != device.macAddress) {
                reportMismatch(device.macAddress)
            } else {
                logger.debug("onGarminDevice(${device?.friendlyName}, ${device?.unitId}, ${address}")

                val cb: DeviceDiscoveryListener?
                synchronized(lock) {
                    probeResults[this.address] = ProbeResult(true, device, device.timestamp)
                    saveProbeResult(this.address, device)
                    // The listener is read under the lock and called outside it, so a concurrent
                    // clearCache or clearListener decides whether this result is reported.
                    cb = listener
                }
                if (device != null) {
                    cb?.onResult(device)
                }
            }
        }

        override fun setSettingPair(macAddress: String, reason: String?) {
            if (this.address != macAddress) {
                reportMismatch(macAddress)
            } else {
                logger.warn("onDeviceConnectionFailed($macAddress, $reason)")
                synchronized(lock) {
                    // Removing the entry, rather than flagging it, lets the next startProbing
                    // probe the address again with UNKNOWN priority.
                    probeResults.remove(this.address)
                }
            }
        }

        private fun reportMismatch(macAddress: String) {
            logger.error("Mac address mismatch between $address and $macAddress")
            // This removes the entry of the bound address, not the reported one.
            this.setSettingPair(address, "Mac address mismatch")
        }
    }

    data class ProbeResult(
        val isComplete: Boolean,
        val device: DeviceDescriptor?,
        val discoveryTimeMillis: Long,
    ) {
        /**
         * Because it is declared in the body, it is left out of equals, hashCode, toString and
         * copy, so a copy starts unexpired.
         */
        private var expired = false
        constructor(isComplete: Boolean, discoveryTimeMillis: Long) :
                this(isComplete, null, discoveryTimeMillis)

        fun setExpired(expired: Boolean) {
            this.expired = expired
        }

        fun isExpired(): Boolean = expired
    }

    enum class ProbeOutcome {
        GARMIN,
        UNKNOWN,
        NON_GARMIN;

        companion object {
            /**
             * A missing or incomplete result maps to UNKNOWN, so never-probed and in-progress
             * devices sort between the other two outcomes.
             */
            fun fromProbeResult(probeResult: ProbeResult?): ProbeOutcome {
                if (probeResult != null && probeResult.isComplete) {
                    probeResult.device?.let {
                        return GARMIN
                    } ?: return NON_GARMIN
                } else {
                    return UNKNOWN
                }
            }
        }
    }

    companion object {

        private var instance: DiscoveryProbeManager? = null

        /**
         * The context is used only by the first call, and only its application context is kept.
         * Later calls return the same instance and ignore their argument.
         */
        fun getInstance(context: Context? = null): DiscoveryProbeManager {
            instance ?: DiscoveryProbeManager(context?.applicationContext).also {
                instance = it
            }
            return instance!!
        }

        private const val PREFS_NAME = "prefs_probe"
        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("DISC#DiscoveryProbeManager")
    }
}
