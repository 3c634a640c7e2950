/*
 * Runs one shared discovery scan for any number of partner scanners and fans its results out to
 * them. The first registration in addPartnerScanner starts the master scan: it checks Bluetooth
 * availability, connects a fresh scanner with discoveryCallback and, one second later, probes
 * bonded devices through probeCallback when allowed and reads devices known to the companion app
 * when it is installed. Every result and failure is passed through notifyDeviceFound or
 * notifyScanFailed to each live scanner, and references whose scanners were collected are pruned
 * on the way. Removing the last scanner stops the scan, and the running flag lets restartScan and
 * onSdkStop follow SDK restarts. Registration work runs on the Main context of the class itself,
 * while deliveries run on the separate IO scope.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.garmin.health.internal.InitArgs
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Supplier
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Device manager for handling scan listener registration
 *
 * Features:
 * - Runs one shared discovery scan for all registered partner scanners
 * - Probes bonded devices that are neither paired nor already known to the companion app
 * - Reads devices known to the companion app via its content provider
 * - Holds partner scanners as weak references and drops collected ones
 *
 * @property context Context
 * @property scannerFactory creates the discovery scanner for each master scan
 */
internal class GarminDeviceScanManager private constructor(
    private val context: Context,
    private val scannerFactory: Supplier<DiscoveryScanner>,
    private val probeInterface: DiscoveryProbeManager?,
    private val definitionProvider: DeviceRepository,
    private val connectionManager: BluetoothPairingHandler,
    private val deviceProvider: DeviceProvider,
    private val initArgs: InitArgs
) : CoroutineScope {
    /**
     * Set by startMasterScan from the factory and cleared by stopMasterScan, so it is non-null
     * only while a master scan is active.
     */
    private var discoveryScanner: DiscoveryScanner? = null
    /**
     * WeakReference uses identity equality, so the set cannot reject a second reference to the
     * same scanner; addPartnerScanner checks referents itself. The copy-on-write set lets entries
     * be removed while another loop iterates over its snapshot.
     */
    private val partnerScanners: CopyOnWriteArraySet<WeakReference<GarminDeviceScanner>> = CopyOnWriteArraySet()
    /**
     * True from a start that passed the availability check until the next stop.
     */
    private val running = AtomicBoolean(false)
    /**
     * Result and failure deliveries run here, off the Main context used by this class's own launch
     * calls.
     */
    private val scope =
        CoroutineScope(CoroutineName("DeviceScannerScope") + Dispatchers.IO)

    /**
     * Starts a scan even when no partner scanner is registered. If the prerequisites fail, each
     * live scanner receives a failure with a null OS code.
     */
    fun restartScan() {
        if (!running.get()) {
            LOG.warn("Scanner restarting on SDK restart.")
            startMasterScan()?.let { reason ->
                LOG.error("Scanning failed due to bad PreReqs", reason)
                partnerScanners.forEach { scanner ->
                    scanner.get()?.onScanFailed(null)
                }
            }
        }
    }

    fun onSdkStop() {
        if (running.get()) {
            LOG.warn("Scanner stopped on SDK stop.")
            stopMasterScan()
        }
    }

    /**
     * Devices that toScannedBleDevice maps to null are dropped. Failures are sent with fromProbe
     * false, so every live scanner receives them.
     */
    private val discoveryCallback = object : DeviceDiscoveryListener {
        override fun onResult(device: DeviceDescriptor) {
            device.toScannedBleDevice(definitionProvider)?.let { scannedDevice ->
                scope.launch {
                    notifyDeviceFound(scannedDevice)
                }
            }
        }

        override fun onFailure(failure: DiscoveryFailure) {
            LOG.error("Discovery failed... %s".format(failure))
            scope.launch {
                notifyScanFailed(failure.osCode, false)
            }
        }
    }

    /**
     * After a probed device is reported, its connection proxy for that MAC is terminated and
     * unregistered. Errors are logged and swallowed, and the inner try lets unregister still run
     * when terminate fails.
     */
    private val probeCallback = object : DeviceDiscoveryListener {
        override fun onResult(device: DeviceDescriptor) {
            device.toScannedBleDevice(definitionProvider)?.let { scannedDevice ->
                scope.launch {
                    notifyDeviceFound(scannedDevice, true)
                }
                try {
                    // A failed cast here lands in the outer catch, so nothing is unregistered.
                    val cm = GdiClient.getInstance(context).coreManager as ConnectedDeviceRegistry
                    try {
                        (cm.getProxyByMac(device.macAddress) as GfdiDeviceConnection?)?.terminate()
                    } catch (t: Throwable) {
                        LOG.error("Error terminating GFDI Device...")
                    }
                    cm.unregister(device.macAddress)
                } catch (t: Throwable) {
                    LOG.error("Error attempting to unregister device proxy...")
                }
            }
        }

        override fun onFailure(failure: DiscoveryFailure) {
            scope.launch {
                notifyScanFailed(failure.osCode, true)
            }
        }
    }

    /**
     * Returns false when the same scanner, matched by equals on the referent, is already
     * registered. isFirstScanner is read before the add, so only the first registration starts the
     * master scan. Later scanners missed the initial companion-app read, so they trigger a fresh
     * one after a second. The launched work runs after this method returns.
     */
    @Synchronized
    fun addPartnerScanner(partnerScanner: GarminDeviceScanner): Boolean {
        return partnerScanners.none { it.get() == partnerScanner }.let { isNew ->
            if (!isNew) {
                return@let false
            }
            val isFirstScanner = partnerScanners.isEmpty()
            return@let partnerScanners.add(WeakReference(partnerScanner)).also { success ->
                if (success) {
                    launch {
                        partnerScanner.clearScannedDevices()
                        if (isFirstScanner) {
                            startMasterScan()?.let { reason ->
                                LOG.error("Scanning failed due to bad PreReqs", reason)
                                partnerScanner.onScanFailed(null)
                            }
                        } else {
                            delay(1.seconds)
                            checkGcmDevices()
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    fun removePartnerScanner(partnerScanner: GarminDeviceScanner): Boolean {
        // The fold visits every entry and returns true once a matching referent was removed. The
        // set stays non-empty while collected references remain unpruned, so the stop only
        // launches once the set is really empty.
        return partnerScanners.fold(false) { removed, weakRef ->
            weakRef.get().let {
                if (it != null && it == partnerScanner) {
                    return@fold partnerScanners.remove(weakRef).also { _ ->
                        it.clearScannedDevices()
                    }
                }
                return@fold removed
            }
        }.also {
            if (partnerScanners.isEmpty()) {
                launch { stopMasterScan() }
            }
        }
    }

    /**
     * Reports failure by returning a Throwable, not by throwing. The exception carries the
     * availability result's name, and running stays false when that check fails.
     */
    @Synchronized
    private fun startMasterScan(): Throwable? {
        LOG.info("Master device scanner started...")
        BluetoothAvailabilityChecker.checkAvailability(LOG.backend, context)?.let {
            return IllegalStateException(it.name)
        }
        running.set(true)
        val discoveryCriteria = DiscoveryCriteria.createForProducts(
            excludedMacAddresses = emptyList(),
            scanMode = DiscoveryCriteria.recommendedScanMode
        )
        discoveryScanner = scannerFactory.get().apply {
            connect(discoveryCriteria, discoveryCallback)
        }
        // The probe is skipped entirely when shouldProbeDevices is false. Otherwise it waits one
        // second before starting.
        launch {
            if (!shouldProbeDevices()) {
                LOG.warn("Device probe was disabled by partner configuration.")
                return@launch
            }
            delay(1.seconds)
            startProbe()
        }
        // The companion-app read is attempted only when that app is installed.
        if (GarminConnectWatcher.isGcmInstalled(context)) {
            launch {
                delay(1.seconds)
                checkGcmDevices()
            }
        }
        return null
    }

    // True when any registered scanner allows probing (or was collected), or the init args request it
    private fun shouldProbeDevices(): Boolean {
        // Example: scanners with shouldProbeToScan false and true give true. With every scanner
        // set to false, or with an empty set, only isShouldProbe decides.
        return partnerScanners.any { partnerScanner ->
            partnerScanner.get()?.shouldProbeToScan != false
        } || initArgs.isShouldProbe
    }

    /**
     * Disconnects the scanner and clears the probe listener. A repeated call only resets the flag
     * and the listener again.
     */
    @Synchronized
    private fun stopMasterScan() {
        LOG.info("Master device scanner stopped...")
        running.set(false)
        discoveryScanner?.disconnect()
        discoveryScanner = null
        probeInterface?.clearListener()
    }

    /**
     * Synchronized so deliveries from concurrent IO coroutines don't interleave with registration
     * changes. Probed devices skip scanners whose shouldProbeToScan is false, and collected
     * references are removed here.
     */
    @Synchronized
    fun notifyDeviceFound(device: ScannedDevice, fromProbe: Boolean = false) {
        val iterator = partnerScanners.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            val scanner = reference.get()
            if (scanner != null) {
                if (!scanner.shouldProbeToScan && fromProbe) {
                    LOG.info("Skipping probed device..")
                    continue
                }
                scanner.checkScannedDevice(device, scope)
            } else {
                LOG.warn("Scanner instance was garbage collected without being unregistered by partner app.")
                partnerScanners.remove(reference)
            }
        }
    }

    /**
     * Uses the same filtering and pruning as notifyDeviceFound, but for failures.
     */
    @Synchronized
    fun notifyScanFailed(osCode: Int?, fromProbe: Boolean = false) {
        val iterator = partnerScanners.iterator()
        while (iterator.hasNext()) {
            val reference = iterator.next()
            val scanner = reference.get()
            if (scanner != null) {
                if (!scanner.shouldProbeToScan && fromProbe) {
                    LOG.info("Skipping probed scanner failure..")
                    continue
                }
                scanner.onScanFailed(osCode)
            } else {
                LOG.warn("Scanner instance was garbage collected without being unregistered by partner app.")
                partnerScanners.remove(reference)
            }
        }
    }

    /**
     * Bonded devices whose addresses are in the excluded set are not probed. Without a probe
     * manager, nothing is probed.
     */
    private suspend fun startProbe() {
        val excludedDevices = generateExcludedProbingDevices()
        val deviceResolver = BluetoothDeviceResolver(connectionManager)
        if (probeInterface != null) {
            probeInterface.probeBondedDevices(excludedDevices, deviceResolver, probeCallback)
        } else {
            LOG.warn("Device probe interface was not available, some bonded, unpaired devices may not be scanned.")
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun generateExcludedProbingDevices(): Set<String> {
        val pairedDeviceAddresses = deviceProvider.getDevices()?.map { it.address() }?.toSet() ?: emptySet()
        val scannedDeviceAddresses = queryDevices(
            context,
            definitionProvider
        ).map { it.address }.toSet()
        val bondedDeviceAddresses = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.bondedDevices.filter { it.isNotVivofit }.map { it.address }.toSet()

        return pairedDeviceAddresses + scannedDeviceAddresses + bondedDeviceAddresses
    }

    /**
     * Each device from the companion app is delivered in its own IO coroutine as a non-probed
     * result.
     */
    private suspend fun checkGcmDevices() {
        val appContext = context.applicationContext
        queryDevices(appContext, definitionProvider).forEach { scannedDevice ->
            scope.launch { notifyDeviceFound(scannedDevice) }
        }
    }

    /**
     * Main dispatcher for every bare launch in this class, including registration follow-up and
     * the delayed probe and companion reads.
     */
    override val coroutineContext: CoroutineContext
        get() = CoroutineName("GarminDeviceScanManager") + Dispatchers.Main

    companion object {
        private val LOG = Logger.getLogger(GarminDeviceScanManager::class.java)

        /**
         * Builds a new manager on each call. The supplier yields a fresh DiscoveryScanner for
         * every master scan.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            definitionProvider: DeviceRepository,
            deviceProvider: DeviceProvider,
            connectionManager: BluetoothPairingHandler,
            initArgs: InitArgs
        ): GarminDeviceScanManager {
            return GarminDeviceScanManager(
                context,
                Supplier { DiscoveryScanner() },
                DiscoveryProbeManager.getInstance(context),
                definitionProvider,
                connectionManager,
                deviceProvider,
                initArgs
            )
        }

        @SuppressLint("Recycle")
        @Throws(SecurityException::class)
        private suspend fun queryDevices(
            context: Context,
            definitionProvider: DeviceRepository
        ): List<ScannedDevice> {
            // Devices without a config are skipped. Example: configs listing [1, 2] and [3] give
            // "1,2,3", which is appended to the provider path.
            val productNumbers =
                definitionProvider.getDevices().mapNotNull {
                    definitionProvider.getDeviceConfig(it)?.productNumbers()?.asList()
                }.flatten().joinToString(",") { it.toString() }
            var list: List<ScannedDevice>? = null
            try {
                // A null cursor leaves the list empty. Any throwable from the query or from
                // reading is logged and turns into an empty result.
                val cursor: Cursor? = context.contentResolver.query(Uri.withAppendedPath(contentUri, PRODUCT_NBRS_PATH + productNumbers), null, null, null, null)
                if (cursor != null) {
                    list = cursor.readScannedDevices(definitionProvider)
                }
            } catch (e: Throwable) {
                LOG.error(GarminDeviceScanner::class.java.simpleName, "Device Records Could Not be Read from Garmin Connect Mobile", e)
            }
            return list ?: emptyList()
        }

        private const val PRODUCT_NBRS_PATH = "devices/product_nbrs/"

        private val contentUri = Uri.parse("content://com.garmin.android.apps.connectmobile.contentprovider.devices.sdk")

    }
}
