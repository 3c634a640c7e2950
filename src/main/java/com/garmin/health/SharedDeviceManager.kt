/*
 * Keeps the app's saved shared devices in line with the device records held in Garmin Cloud and
 * with the system Bluetooth bond list. reconcileDevices fetches the cloud records through the
 * configured SharingManager and caches them by unit id. It then removes saved devices that fail
 * the configured filters or have no cloud unit, and merges each unit's saved and cloud records
 * through reconcileRegisteredDevice. That method writes the results back through
 * SharedDeviceRegistry and may queue connection-info uploads on a background HandlerThread. A bond
 * listener later runs the same reconciliation for one Bluetooth address when its bond is created
 * or removed, using the cached cloud records. After close, work posted to the background thread is
 * no longer run.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.garmin.device.sharing.management.broadcasts.SharedDeviceBroadcastReceiver
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.garmin.device.sharing.management.dtos.GarminBondingInfo
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

/**
 * Needs a Context for the broadcast receiver and a DeviceScanner that reads system bonds and
 * reports bond changes; the secondary constructor builds a BluetoothBondingManager as the scanner.
 * Construction starts a thread and may register a receiver, and close quits and unregisters them.
 */
@Suppress("LongParameterList")
class SharedDeviceManager(
    context: Context?,
    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val config: ConfigurationDelegate,
    private val btHelper: DeviceScanner
) {
    /**
     * App supplied configuration for the [SharedDeviceManager].
     */
    abstract class ConfigurationDelegate(
        /**
         * Access to the list of devices saved in the App.
         */
        val localDeviceDelegate: SharedDeviceRegistry,
        /**
         * The list of product numbers describing which devices to handle, or null for all.
         */
        open val supportedProductNumbers: Collection<String>? = null,
        /**
         * The connection types to handle. Must not be empty.
         */
        val connectionTypes: Collection<Int> = listOf(1),
        /**
         * Whether the addresses of saved (and Garmin Cloud) devices are treated as bonded when the
         * system bond list can't be read.
         *
         * The default is false.
         */
        val isIncludeSavedDevices: Boolean = false,
        /**
         * Decides for a device with a mac address whether system bond validation is skipped.
         */
        val excludeBondValidationFunc: (SharedDeviceInfo) -> Boolean = { false }
    ) : DeviceConnectionChangeListener {

        // Turns the older product-number list into excludeBondValidationFunc. A null list makes
        // every device skip system bond validation; otherwise only devices whose product number is
        // listed skip it. For example, with a one-element list, a device with that number and a
        // mac address passes shouldValidateBond even when no bond exists.
        @Deprecated("App can supply (SharedDeviceInfo) -> Boolean instead of nullable productNumber list for excludeBondValidation")
        constructor(
            localDeviceDelegate: SharedDeviceRegistry,
            supportedProductNumbers: Collection<String>? = null,
            connectionTypes: Collection<Int> = listOf(1),
            excludeBondValidationProductNumbers: Collection<String>?,
            isIncludeSavedDevices: Boolean = false
        ) : this(
            localDeviceDelegate,
            supportedProductNumbers,
            connectionTypes,
            isIncludeSavedDevices,
            { excludeBondValidationProductNumbers == null || excludeBondValidationProductNumbers.contains(it.productNumber) }
        )

        /**
         * Should the GDK monitor bond change events.
         *
         * This is enabled by default.
         */
        open val shouldMonitorBondChanges: Boolean = true

        /**
         * The app types whose shared device broadcasts are received. By default, all apps are allowed.
         */
        open val allowedTypes: Collection<AppPackage> = listOf(AppPackage.ALL)

        /**
         * The excluded app types. By default, does not exclude any.
         */
        open val excludedTypes: Collection<AppPackage> = emptyList()

        /**
         * While true, system bonds are only requested for freshly paired devices.
         */
        open val isAppInBackground: Boolean
            get() = true

        /**
         * While true, bond changes are ignored.
         */
        open val isUserPairing: Boolean
            get() = false

        /**
         * Retrieves and stores information to/from Garmin Cloud.
         */
        abstract val retriever: SharingManager

        /**
         * Check if a device's product number is one that the GDK should support.
         */
        abstract fun isSupportedProductNumber(productNumber: String): Boolean

        /**
         * Notifies the app that a device is missing its system bond.
         */
        @androidx.annotation.MainThread
        open fun onDeviceChanged(device: SharedDeviceInfo) {
        }

        // The default connection callbacks ignore connection changes; a subclass can override them
        // to react.
        override fun onConnected(unitId: Long, productNumber: String, bonded: Boolean) {
            // NO OP
        }

        override fun onDisconnected(unitId: Long, productNumber: String, bonded: Boolean) {
            // NO OP
        }

        // Requires the bond first, so an unbonded device never matches. A bonded device matches
        // when supportedProductNumbers is null, when its number is listed, or when its product
        // number is empty, so a bonded device with an empty product number passes even a
        // restrictive list.
        fun matchesProduct(productNumber: String, bonded: Boolean): Boolean {
            return bonded && (SharedDeviceManager.isProductNumberAllowed(supportedProductNumbers, productNumber) || TextUtils.isEmpty(productNumber))
        }

        /**
         * The saved devices with a supported connection type and product number.
         */
        @androidx.annotation.WorkerThread
        fun getFilteredDevices(): List<SharedDeviceInfo> {
            // Applies the same connection-type and product-number tests that reconcileWithGc uses
            // before removing saved devices; bond-change handling calls it on the background
            // handler to get the saved records.
            return localDeviceDelegate.sharedDevices
                .filter { sharedDeviceInfo ->
                    sharedDeviceInfo.supportsConnectionType(connectionTypes) &&
                        SharedDeviceManager.isProductNumberAllowed(supportedProductNumbers, sharedDeviceInfo.productNumber)
                }
        }
    }

    /**
     * Cloud records from the latest reconcileWithGc, keyed by unit id, each list already filtered
     * by connection type and product number. Guarded by its own monitor because reconcileWithGc
     * writes it on the caller's thread while bond-change handling reads it on the background
     * thread. It stays empty until the first reconcile, so bond changes before then find nothing
     * to reconcile.
     */
    @SuppressLint("UseSparseArrays")
    private val knownDevices = HashMap<Long, Collection<SharedDeviceInfo>>()
    /**
     * Started in init and quit in close; its looper backs bgHandler.
     */
    val handlerThread = HandlerThread("SHARED_DEVICES_THREAD")
    private val bgHandler: Handler
    /**
     * Used only to deliver onDeviceChanged on the main thread, which the delegate marks as
     * MainThread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null when config.allowedTypes is empty; then no receiver is registered and close has nothing
     * to unregister.
     */
    private val broadcastReceiver: SharedDeviceBroadcastReceiver?

    constructor(context: Context, config: ConfigurationDelegate) : this(context, config, BluetoothBondingManager(context))

    /**
     * Order matters: the thread must be started before its looper is read for bgHandler, and
     * bgHandler must exist before the receiver that is given it. An empty connectionTypes list
     * fails with IllegalArgumentException before any thread starts.
     */
    init {
        if (config.connectionTypes.isEmpty()) {
            throw IllegalArgumentException("config.connectionTypes must be populated")
        }
        handlerThread.start()
        bgHandler = Handler(handlerThread.looper)
        if (config.shouldMonitorBondChanges) {
            logger.debug("start bonding listener")
            // This listener is the only reader of knownDevices; with shouldMonitorBondChanges off,
            // createSystemBond also refuses to notify the app because it checks the same flag.
            btHelper.addListener(BondingListener())
        }

        if (config.allowedTypes.isNotEmpty()) {
            logger.debug("register for broadcasts from ${config.allowedTypes.joinToString { it.name }}")
            val receiver = SharedDeviceBroadcastReceiver(bgHandler, context, this, config)
            broadcastReceiver = receiver
            receiver.register()
        } else {
            broadcastReceiver = null
        }
    }

    /**
     * Quitting the thread drops any uploads or bond-change work still queued on bgHandler.
     */
    fun close() {
        logger.debug("close")
        btHelper.clearDevices()
        broadcastReceiver?.unregister()
        handlerThread.quit()
    }

    /**
     * Fetches all known devices from GC and reconciles that list with the local
     * devices. Any local items that are not in the GC list are deleted.
     * Next we reconcile the local [SharedDeviceInfo] items that have a corresponding GC unit
     * with the GC items.
     *
     * @param retriever for making authenticated server calls
     * @return list of all local connection data (with potentially refreshed connection details)
     */
    @androidx.annotation.WorkerThread
    fun reconcileWithGc(retriever: SharingManager): Collection<SharedDeviceInfo> {
        // Runs the network fetch on the calling thread; an exception from getKnownDevices
        // propagates before the cache or the registry is touched.
        val localDevices = config.localDeviceDelegate.sharedDevices
        val deviceProductNumbers = config.supportedProductNumbers
        // A null product list is passed here as an empty list, while the local filters below treat
        // null as allowing every product.
        val gcDevices = retriever.getKnownDevices(deviceProductNumbers ?: emptyList(), config.connectionTypes)
        // Each unit id maps to all cloud records of that unit that pass the connection-type and
        // product filters. A unit whose records all fail still gets a key with an empty list,
        // which keeps its saved devices from being deleted below but makes mergeDeviceLists skip
        // it. A unit listed several times yields the same list each time, so the duplicate keys
        // replace an identical value.
        val gcDevicesByUnitId = gcDevices
            .associate { gcDevice ->
                val correspondingDevices = gcDevices
                    .filter {
                        gcDevice.unitID == it.unitID &&
                            it.supportsConnectionType(config.connectionTypes) &&
                            isProductNumberAllowed(deviceProductNumbers, it.productNumber)
                    }
                gcDevice.unitID to correspondingDevices
            }
        // The cache is replaced as a whole under the lock, so a bond change never sees a
        // half-filled map.
        synchronized(knownDevices) {
            knownDevices.clear()
            knownDevices.putAll(gcDevicesByUnitId)
        }

        // Holds the saved devices that pass every check; only these are merged.
        val unregisteredDevices = HashSet<SharedDeviceInfo>()
        // Checks run in this order, so a device failing several is handled by the first. Devices
        // filtered by config and those missing from GC are all removed.
        localDevices.forEach { localDevice ->
            if (!localDevice.supportsConnectionType(config.connectionTypes)) {
                logger.debug("ignoring device ${localDevice.displayName} ${localDevice.unitID} with unsupported BT type")
                config.localDeviceDelegate.removeSharedDevice(localDevice)
            } else if (!isProductNumberAllowed(deviceProductNumbers, localDevice.productNumber)) {
                logger.debug("ignoring device ${localDevice.displayName} ${localDevice.unitID} not in list of productNumbers")
                config.localDeviceDelegate.removeSharedDevice(localDevice)
            } else if (gcDevicesByUnitId.keys.none { it == localDevice.unitID }) {
                logger.debug("deleting device ${localDevice.displayName} ${localDevice.unitID} that is not in GC")
                config.localDeviceDelegate.removeSharedDevice(localDevice)
            } else {
                unregisteredDevices.add(localDevice)
            }
        }
        // mergeDeviceLists throws IllegalArgumentException when there are more surviving saved
        // devices than cloud units; reconcileDevices then falls back to initializeConnections.
        return mergeDeviceLists(unregisteredDevices, gcDevicesByUnitId, retriever)
    }

    /**
     * Returns the addresses that every later bond check treats as bonded. Any exception from the
     * scanner triggers the fallback. Null mac addresses are dropped, and an address found in both
     * lists appears twice, which only affects membership tests.
     */
    fun collectDeviceAddresses(
        validSavedDevices: Collection<SharedDeviceInfo>,
        gcDevices: Collection<SharedDeviceInfo>
    ): Collection<String> {
        return try {
            // prefer to use actual bonded devices from bluetooth hardware (if allowed)
            btHelper.getDeviceAddresses()
        } catch (ex: Exception) {
            // conditionally include the GC devices as well as the saved devices as valid devices
            if (config.isIncludeSavedDevices) {
                val localAddresses = validSavedDevices.mapNotNull { it.macAddress }
                val gcAddresses = gcDevices.mapNotNull { it.macAddress }
                localAddresses + gcAddresses
            } else {
                // default to the valid saved devices, assuming they were formerly bonded
                validSavedDevices.mapNotNull { savedDevice -> savedDevice.macAddress }
            }
        }
    }

    /**
     * Takes the local devices and makes sure they have the latest info from Garmin Cloud.
     * Throws if there are more local devices (or, with two connection types, more local unit ids)
     * than Garmin Cloud units.
     *
     * @param localDevices list of saved devices that have a Garmin Cloud unit
     * @param gcDevices registered devices from Garmin Cloud to sync with, by unit id
     * @param gcHandler for making authenticated server requests to update the connection info on Garmin Cloud
     */
    @androidx.annotation.WorkerThread
    private fun mergeDeviceLists(
        localDevices: Collection<SharedDeviceInfo>,
        gcDevices: Map<Long, Collection<SharedDeviceInfo>>,
        gcHandler: SharingManager
    ): Collection<SharedDeviceInfo> {
        // The counts compare saved records with cloud units, not cloud records. With one
        // connection type any excess throws. With two types, only distinct unit ids are counted:
        // for example, three saved records for units 5, 5 and 7 pass against two cloud units. With
        // three or more types no count check runs.
        if (localDevices.size > gcDevices.size) {
            if (config.connectionTypes.size == 1) {
                throw IllegalArgumentException("should not be more locally saved devices than GC devices")
            } else if (config.connectionTypes.size == 2) {
                // several local records may belong to one unit
                val unitIds = HashSet<Long>()
                val uniqueUnits = localDevices
                    .filter { unitIds.add(it.unitID) }
                    .toList()
                if (uniqueUnits.size > gcDevices.size) {
                    throw IllegalArgumentException("should not be more locally saved device unit ids than GC device unit ids")
                }
            }
        }

        logger.debug("mergeDeviceLists: localDevices ${localDevices.size}, gcDevices ${gcDevices.size}")

        // Flattened so the bond fallback in collectDeviceAddresses can include the addresses of
        // every cloud record.
        val allGcDevices = ArrayList<SharedDeviceInfo>()
        gcDevices.forEach { mapEntry -> allGcDevices.addAll(mapEntry.value) }
        val bondedDevices = collectDeviceAddresses(localDevices, allGcDevices)
        logger.trace("mergeDeviceLists: bondedDevices: ${bondedDevices.joinToString()}")

        val mergedDevices = HashSet<SharedDeviceInfo>()
        // Only cloud units drive the loop, so a surviving saved device is reconciled only through
        // its unit's key.
        for (key in gcDevices.keys) {
            val gcDeviceItems = gcDevices[key] ?: emptyList()
            if (gcDeviceItems.isEmpty()) continue
            // Saved records without a mac address are left out, so for such a unit the
            // reconciliation sees no saved device.
            val initDeviceItems = localDevices.filter {
                it.unitID == key && it.hasMacAddress()
            }
            val gcDeviceToCheck = gcDeviceItems.first()
            val initDeviceToCheck = initDeviceItems.find { gcDeviceToCheck.matchesConnectionType(it.connectionType) }
            // The direct path is taken only when the unit has exactly one cloud record and at most
            // one saved record, whose type matches it. For example, one type 1 cloud record with
            // one type 1 saved record reconciles directly. Two cloud records, two saved records,
            // or one saved record of the other type go through mergeDevicesForUnit.
            if (gcDeviceItems.size != 1 || initDeviceItems.size > 1 || initDeviceItems.isNotEmpty() && initDeviceToCheck == null) {
                mergedDevices.addAll(mergeDevicesForUnit(initDeviceItems, gcDeviceItems, bondedDevices, gcHandler))
            } else {
                // initDeviceToCheck is null here when the unit has no saved record with a mac
                // address.
                mergedDevices.add(
                    reconcileRegisteredDevice(
                        gcDeviceToCheck,
                        initDeviceToCheck,
                        bondedDevices,
                        gcHandler
                    )
                )
            }
        }
        return mergedDevices
    }

    /**
     * Handles the units that need more than the direct path. Every saved record is reconciled
     * against a cloud record; then each cloud record with a mac address that no saved record
     * shares is reconciled as new. existingDevices holds the bonded addresses.
     */
    @androidx.annotation.WorkerThread
    private fun mergeDevicesForUnit(
        savedDevices: List<SharedDeviceInfo>,
        gcDevices: Collection<SharedDeviceInfo>,
        existingDevices: Collection<String>,
        gcHandler: SharingManager
    ): Collection<SharedDeviceInfo> {
        val mergedDevices = HashSet<SharedDeviceInfo>()
        val bondedDevices = savedDevices.filter { it.matchesBondedDevices(existingDevices) }
        // connection type 1 is Bluetooth LE
        val isBondedBle = if (bondedDevices.size >= savedDevices.size) {
            if (savedDevices.isEmpty()) {
                val bondableSaved = gcDevices.firstOrNull { it.connectionType == 2 }
                (bondableSaved?.matchesBondedDevices(existingDevices) != true)
            } else {
                false
            }
        } else {
            val bondableSaved = bondedDevices.firstOrNull()
            (bondableSaved?.connectionType != 2)
        }

        val initDeviceMacs = HashSet<String?>()
        savedDevices.forEach { initDevice ->
            initDevice.macAddress?.let(initDeviceMacs::add)

            val savedBtType = initDevice.connectionType
            // Keys are cleared for a type 1 record while the flag is set, and for any record whose
            // address is not bonded. In the example above both records are cleared: the type 1 one
            // by the flag, the type 2 one for lacking a bond.
            val clearKeys = savedBtType == 1 && isBondedBle ||
                !initDevice.matchesBondedDevices(existingDevices)
            val initDeviceToSave = if (clearKeys) {
                SharedDeviceInfo.Builder(initDevice).clearGbleKeys().build()
            } else {
                initDevice
            }

            // devices whose keys were cleared are reconciled against a copy of the first GC record
            val gcDeviceToCheck = (if (clearKeys) null else gcDevices.find { gcDevice -> gcDevice.macAddress == initDevice.macAddress })
                ?: SharedDeviceInfo.Builder(gcDevices.first(), null).build()
            // A record that keeps its keys but whose mac address no cloud record shares also falls
            // back to the copy of the first cloud record.
            mergedDevices.add(
                reconcileRegisteredDevice(
                    gcDeviceToCheck,
                    initDeviceToSave,
                    existingDevices,
                    gcHandler
                )
            )
        }

        // Cloud records whose mac address a saved record already has are not added again, records
        // without an address are skipped, and while the flag is set type 1 cloud records are left
        // out.
        val newGcDevices = gcDevices
            .filter { it.hasMacAddress() && !initDeviceMacs.contains(it.macAddress) && !(it.connectionType == 1 && isBondedBle) }
        newGcDevices.forEach {
            mergedDevices.add(reconcileRegisteredDevice(it, null, existingDevices, gcHandler))
        }
        return mergedDevices
    }

    /**
     * Merges one cloud record, registeredDevice, with the matching saved record, stores the result
     * through the registry and returns it. The branch depends on whether the cloud record has a
     * mac address, and on whether it or the saved record passes shouldValidateBond against
     * bondedDevices. Uploads happen only with a gcHandler and are posted to bgHandler, so they run
     * after this returns. Bond-change handling passes null, so it never uploads.
     */
    @Suppress("LongMethod", "NestedBlockDepth")
    @androidx.annotation.WorkerThread
    fun reconcileRegisteredDevice(
        registeredDevice: SharedDeviceInfo,
        savedDevice: SharedDeviceInfo?,
        bondedDevices: Collection<String>,
        gcHandler: SharingManager?,
        bgHandler: Handler = this.bgHandler
    ): SharedDeviceInfo {
        // Mismatched types or unit ids throw IllegalArgumentException before anything is stored;
        // on the bond-change path the posted task catches and logs it.
        if (!registeredDevice.matchesConnectionType(savedDevice?.connectionType)) {
            throw IllegalArgumentException(
                "if registered (${registeredDevice.connectionType}) and saved (${savedDevice?.connectionType}) devices have BT types, they must match"
            )
        }
        if (savedDevice != null && savedDevice.unitID != registeredDevice.unitID) {
            throw IllegalArgumentException("init IDs must match")
        }

        val isBonded = registeredDevice.matchesBondedDevices(bondedDevices)
        val hasAddress = registeredDevice.hasMacAddress()
        if (hasAddress != isBonded) {
            logger.debug("device ${registeredDevice.unitID} ${registeredDevice.macAddress} isPaired:$hasAddress, hasBond:$isBonded")
        }

        // A cloud record with a mac address is treated as paired.
        if (hasAddress) {
            // This branch keeps the pairing: the cloud record's address is in bondedDevices, or
            // excludeBondValidationFunc accepts it.
            if (shouldValidateBond(registeredDevice, bondedDevices)) {
                // upload again when the saved capabilities differ from the registered ones
                val savedCapabilities = savedDevice?.capabilities
                // A missing or empty saved capability array never triggers an upload by itself.
                var reUploadInfo = savedCapabilities != null && savedCapabilities.isNotEmpty() &&
                    !registeredDevice.capabilities.contentEquals(savedCapabilities)

                var bondedDeviceInfo = registeredDevice
                if (savedDevice != null) {
                    // Both software versions are passed to setSoftwareVersion, and saved
                    // capabilities win when present.
                    val deviceUpdates = SharedDeviceInfo.Builder(registeredDevice)
                        .setSoftwareVersion(savedDevice.softwareVersion, registeredDevice.softwareVersion)
                        .setCapabilities(savedDevice.capabilities ?: registeredDevice.capabilities)

                    // The saved bond replaces the cloud one only for supported product numbers,
                    // and only when the saved record itself passes bond validation.
                    if (config.isSupportedProductNumber(registeredDevice.productNumber) && shouldValidateBond(savedDevice, bondedDevices)) {
                        // if the saved bond differs from the registered one, the saved bond wins
                        val sameBondInfo = savedDevice.macAddress == registeredDevice.macAddress &&
                            savedDevice.hasGbleCredentials() == registeredDevice.hasGbleCredentials() &&
                            (
                                !savedDevice.hasGbleCredentials() ||
                                    savedDevice.gbleEdiv!!.contentEquals(registeredDevice.gbleEdiv!!) &&
                                    savedDevice.gbleLongTermKey!!.contentEquals(registeredDevice.gbleLongTermKey!!) &&
                                    savedDevice.gbleRand!!.contentEquals(registeredDevice.gbleRand!!)
                                )
                        // Bond info counts as the same when the addresses match, both or neither
                        // have credentials, and, when both have them, all three key arrays are
                        // equal by content. Any difference copies the address, connection type and
                        // keys from the saved record and forces an upload.
                        if (!sameBondInfo) {
                            logger.debug("overwrite registered device ${registeredDevice.unitID} mac address ${registeredDevice.macAddress} with ${savedDevice.macAddress}")
                            deviceUpdates.macAddress = savedDevice.macAddress
                            deviceUpdates.connectionType = savedDevice.connectionType
                            deviceUpdates.setGbleKeys(savedDevice.gbleEdiv, savedDevice.gbleRand, savedDevice.gbleLongTermKey)
                            reUploadInfo = true
                        }
                    }
                    bondedDeviceInfo = deviceUpdates.build()
                }

                if (gcHandler != null && reUploadInfo) {
                    // keep in sync with Garmin Cloud
                    uploadConnectionInfo(
                        gcHandler,
                        bondedDeviceInfo.unitID,
                        bondedDeviceInfo.macAddress,
                        bondedDeviceInfo.capabilities,
                        bondedDeviceInfo.connectionType,
                        bondedDeviceInfo.gbleEdiv,
                        bondedDeviceInfo.gbleRand,
                        bondedDeviceInfo.gbleLongTermKey,
                        bgHandler
                    )
                }

                // A saved record with a mac address is merged into. Otherwise the registry
                // replaces it, including when there is no saved record.
                if (savedDevice != null && savedDevice.hasMacAddress()) {
                    config.localDeviceDelegate.mergeSharedDevice(
                        bondedDeviceInfo,
                        savedDevice
                    )
                } else {
                    config.localDeviceDelegate.replaceSharedDevice(
                        bondedDeviceInfo,
                        savedDevice
                    )
                }

                return bondedDeviceInfo
            }

            // The cloud record failed bond validation. The result is built from it, and only the
            // software version takes the saved record into account.
            val mergedInfo = SharedDeviceInfo.Builder(registeredDevice, null)
                .setSoftwareVersion(savedDevice?.softwareVersion, registeredDevice.softwareVersion)
                .build()

            // The callback asks createSystemBond to notify the app. freshPair is true only when
            // the saved record had a mac address, which lets the notice through even while the app
            // is in the background.
            if (savedDevice != null && savedDevice.hasMacAddress()) {
                config.localDeviceDelegate.downgradePairedToRegisteredDevice(
                    mergedInfo,
                    savedDevice,
                    { createSystemBond(registeredDevice, true) }
                )
            } else {
                config.localDeviceDelegate.updateRegisteredDevice(
                    mergedInfo,
                    savedDevice,
                    { createSystemBond(registeredDevice, false) }
                )
            }

            return mergedInfo
        }

        // The cloud record has no mac address. A saved record with one either restores the pairing
        // or is downgraded.
        if (savedDevice != null && savedDevice.hasMacAddress()) {
            if (shouldValidateBond(savedDevice, bondedDevices)) {
                // take the bond information from the saved device
                val bondedDeviceInfo = SharedDeviceInfo.Builder(registeredDevice, null).copyFrom(savedDevice).build()

                // Unlike the branch above, this uploads for every supported product number, not
                // only when something changed.
                if (gcHandler != null && config.isSupportedProductNumber(bondedDeviceInfo.productNumber)) {
                    uploadConnectionInfo(
                        gcHandler,
                        bondedDeviceInfo.unitID,
                        bondedDeviceInfo.macAddress,
                        bondedDeviceInfo.capabilities,
                        bondedDeviceInfo.connectionType,
                        bondedDeviceInfo.gbleEdiv,
                        bondedDeviceInfo.gbleRand,
                        bondedDeviceInfo.gbleLongTermKey,
                        bgHandler
                    )
                }

                config.localDeviceDelegate.mergeSharedDevice(
                    bondedDeviceInfo,
                    savedDevice
                )

                return bondedDeviceInfo
            }

            // The saved pairing lacks a valid bond, so the registry downgrades it with no bond
            // callback, unlike the branch for cloud records that have an address.
            config.localDeviceDelegate.downgradePairedToRegisteredDevice(
                registeredDevice,
                savedDevice
            )
            return registeredDevice
        }

        // With no usable saved pairing, the cloud record is stored as a registered device and
        // returned unchanged.
        config.localDeviceDelegate.updateRegisteredDevice(
            registeredDevice,
            savedDevice
        )

        return registeredDevice
    }

    private fun uploadConnectionInfo(
        gcHandler: SharingManager,
        unitId: Long,
        macAddress: String?,
        capabilities: ByteArray?,
        connectionType: Int?,
        gbleEdiv: ByteArray?,
        gbleRand: ByteArray?,
        gbleLongTermKey: ByteArray?,
        handler: Handler
    ) {
        // Invalid data is only logged: an upload needs a non-empty mac address, capabilities and a
        // non-zero connection type. The upload is posted to handler, so it runs on that thread
        // after the caller returns, and it is dropped if the thread has been quit.
        if (!macAddress.isNullOrEmpty() && capabilities != null && connectionType != null && connectionType != 0) {
            handler.post {
                uploadNewDeviceInfo(
                    gbleEdiv,
                    gbleRand,
                    gbleLongTermKey,
                    connectionType,
                    capabilities,
                    unitId,
                    macAddress,
                    gcHandler
                )
            }
        } else {
            logger.warn("tried to upload invalid connection info $unitId $macAddress, $connectionType, $capabilities")
        }
    }

    private fun uploadNewDeviceInfo(
        gbleEdiv: ByteArray?,
        gbleRand: ByteArray?,
        gbleLongTermKey: ByteArray?,
        connectionType: Int?,
        capabilities: ByteArray,
        unitId: Long,
        macAddress: String?,
        gcHandler: SharingManager
    ) {
        try {
            // Bonding keys are sent only as a full set; if any of the three is null, no bonding
            // info is sent.
            val inTermsOfGcSdk: GarminBondingInfo? = if (gbleEdiv != null &&
                gbleRand != null &&
                gbleLongTermKey != null
            ) {
                GarminBondingInfo(
                    Base64Utils.encode2(gbleEdiv),
                    Base64Utils.encode2(gbleRand),
                    Base64Utils.encode2(gbleLongTermKey)
                )
            } else {
                null
            }
            // Type 1 maps to LOW_ENERGY, and every other value, including 2, maps to CLASSIC.
            val bluetoothType =
                if (connectionType == 1) {
                    BluetoothMode.LOW_ENERGY
                } else {
                    BluetoothMode.CLASSIC
                }
            val encodedCapabilities = Base64Utils.encode2(capabilities)
            // A null encoding skips the upload with a warning.
            if (encodedCapabilities != null) {
                val newDeviceInfo = ConnectionInfoDto(macAddress!!, encodedCapabilities, inTermsOfGcSdk, bluetoothType)
                logger.debug("attempting GC connection info update $unitId")
                gcHandler.updateConnection(unitId, newDeviceInfo)
            } else {
                logger.warn("uploadNewDeviceInfo $unitId skipped, missing capabilities")
            }
        } catch (ex: Exception) {
            // Failures are logged and swallowed, so a failed upload is neither retried nor
            // reported to the caller.
            logger.error("failed to uploadNewDeviceInfo for $unitId $macAddress", ex)
        }
    }

    /**
     * Passes in three cases: the address is in the bond list; no list is available and the device
     * has a mac address; or the device has a mac address and excludeBondValidationFunc accepts it.
     * With bonds [X], a device at Y passes only through the function.
     */
    private fun shouldValidateBond(info: SharedDeviceInfo, bondedDevices: Collection<String>?): Boolean {
        // without a list of bonds any device with a mac address counts as bonded
        return (bondedDevices != null && info.matchesBondedDevices(bondedDevices)) || bondedDevices == null && info.hasMacAddress() ||
            (info.hasMacAddress() && config.excludeBondValidationFunc.invoke(info))
    }

    /**
     * Creates no bond itself. It returns true only when it has posted a copy marked with
     * setSavedLocally(freshPair) to onDeviceChanged on the main thread. It refuses without a mac
     * address, when bond monitoring is off, and in the background unless freshPair is set.
     */
    private fun createSystemBond(sharedDeviceInfo: SharedDeviceInfo, freshPair: Boolean): Boolean {
        if (!sharedDeviceInfo.hasMacAddress()) {
            logger.error("cannot create system bond without mac address")
            return false
        }

        if (!config.shouldMonitorBondChanges) {
            logger.warn("shouldMonitorBondChanges=false, cannot attempt to create system bond")
            return false
        }

        if (config.isAppInBackground && !freshPair) {
            logger.warn("isAppInBackground=true, cannot attempt to create system bond for ${sharedDeviceInfo.macAddress}")
            return false
        }

        try {
            val notifyDevice = SharedDeviceInfo.Builder(sharedDeviceInfo)
                .setSavedLocally(freshPair)
                .build()
            mainHandler.post { config.onDeviceChanged(notifyDevice) }
            return true
        } catch (ex: Exception) {
            logger.warn("failed when notifying app about missing system bond for ${sharedDeviceInfo.macAddress} ${ex.message}")
            return false
        }
    }

    /**
     * Returns true once the scanner finds the device and createBond is called, whatever that call
     * returns. Android reports the result later as a bond-state change. An unknown address or any
     * exception yields false.
     */
    @SuppressLint("MissingPermission")
    fun createBond(macAddress: String): Boolean {
        try {
            btHelper.getDevice(macAddress)?.let {
                logger.debug("attempting to create system bond for $macAddress")
                it.createBond()
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * Once a unit is removed, bond changes for its addresses find no cached record and are ignored
     * until the next reconcileWithGc refills the cache.
     */
    fun removeKnownDevice(unitId: Long) {
        synchronized(knownDevices) {
            val removedDevice = knownDevices.remove(unitId)
            if (removedDevice != null) {
                logger.debug("removed the device from knownDevices list")
            }
        }
    }

    /**
     * Sends the saved devices to the [SharedDeviceListener]: units whose devices all pass bond
     * validation are linked, the paired devices of the other units are unlinked.
     */
    @androidx.annotation.WorkerThread
    fun initializeConnections() {
        // Reads bonds and the registry synchronously, so it refuses the main thread with
        // IllegalAccessException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalAccessException("cannot call 'initializeConnections' on main thread")
        }

        // A non-null empty product list means no device is supported, while null means all are.
        if (config.supportedProductNumbers?.isEmpty() == true) {
            logger.warn("initializeConnections not applicable if app provided empty deviceProductNumbers list")
            return // nothing to do without device product numbers
        }

        // Only a registry that also implements SharedDeviceListener can receive link and unlink
        // calls.
        if (config.localDeviceDelegate is SharedDeviceListener) {
            var bondedDevices: Collection<String>? = null
            try {
                // If bonds cannot be read the list stays null, and shouldValidateBond then accepts
                // every device with a mac address.
                bondedDevices = btHelper.getDeviceAddresses()
            } catch (ignored: Exception) {
            }

            config.getFilteredDevices()
                .groupBy(SharedDeviceInfo::unitID)
                .forEach { (unitId, unitDevices) ->
                    try {
                        // A unit is linked only when all its records pass. For example, a unit
                        // with a bonded type 1 record and an unbonded type 2 record is unlinked as
                        // a whole. Records without a mac address are never unlinked.
                        val startVerifiedConnection = unitDevices.all { shouldValidateBond(it, bondedDevices) }
                        if (startVerifiedConnection) {
                            unitDevices.forEach {
                                logger.trace("initializeConnections start: ${it.productDisplayName} ${it.unitID} ${it.macAddress} auth: ${it.hasGbleCredentials()}")
                                (config.localDeviceDelegate as SharedDeviceListener).onDeviceLinked(it)
                            }
                        } else {
                            unitDevices.forEach {
                                if (it.hasMacAddress()) {
                                    logger.trace("initializeConnections forget: ${it.productDisplayName} ${it.unitID} ${it.macAddress} auth: ${it.hasGbleCredentials()}")
                                    (config.localDeviceDelegate as SharedDeviceListener).onDeviceUnlinked(it)
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        // Errors are caught per unit, so one failing unit does not stop the
                        // others.
                        logger.error("failed to initialize connection for $unitId", ex)
                    }
                }
        } else {
            logger.warn("initializeConnections not applicable if app doesn't extend LocalDevicesDelegate")
        }
    }

    /**
     * Reconciles the local devices with Garmin Cloud and refreshes the internal [knownDevices]
     * cache that's used for bonding.
     *
     * If reconciling fails, all devices are initialized from local data as a fallback.
     */
    @androidx.annotation.WorkerThread
    fun reconcileDevices(): Collection<SharedDeviceInfo> {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalAccessException("cannot call 'reconcileDevices' on main thread")
        }

        try {
            // This error is thrown inside the try, so it also reaches the fallback. There,
            // initializeConnections returns early for the same reason, and then the error is
            // rethrown.
            if (config.supportedProductNumbers?.isEmpty() == true) {
                logger.warn("Cannot call reconcileDevices if app provided empty deviceProductNumbers list")
                throw IllegalStateException("Cannot call reconcileDevices if app provided empty deviceProductNumbers list")
            }

            // Any failure, including the count checks in mergeDeviceLists, first runs
            // initializeConnections and then rethrows. If the fallback itself throws, that
            // exception replaces the original.
            return reconcileWithGc(config.retriever)
        } catch (ex: Throwable) {
            // if the reconcile fails, we can rely on local data to connect
            initializeConnections()
            throw ex
        }
    }

    /**
     * Receives bond changes from the scanner on the main thread and moves the work to bgHandler,
     * where the changed device is reconciled against the cached cloud records.
     */
    inner class BondingListener : BondStateListener {

        @androidx.annotation.MainThread
        override fun onBondStateChanged(device: BluetoothDevice, state: Int, prevState: Int) {
            // Intermediate states such as bonding are ignored; only the final bonded or unbonded
            // state is handled.
            if (state != BluetoothDevice.BOND_BONDED && state != BluetoothDevice.BOND_NONE) {
                return
            }

            if (config.isUserPairing) {
                logger.debug("ignoring bond change during user pair flow")
                return
            }

            bgHandler.post {
                try {
                    // The cache is copied under the lock, so the rest of the work runs without
                    // holding it.
                    val allKnownDevices = synchronized(knownDevices) {
                        knownDevices.values.flatten()
                    }
                    // The bond list holds only the changed address, and only when it is now
                    // bonded. Reconciliation therefore judges this one device and treats every
                    // other address as unbonded.
                    val validBonds = HashSet<String>()

                    if (state == BluetoothDevice.BOND_BONDED) {
                        validBonds.add(device.address)
                    }

                    // Searches the cached cloud records by address; the lookup below searches the
                    // saved devices.
                    val savedSharedDeviceInfo = allKnownDevices.find { it.macAddress == device.address }
                    val localSharedDevices = config.getFilteredDevices()         // most up to date local/saved devices

                    val savedOrLocalDeviceInfo = localSharedDevices.find { it.macAddress == device.address }

                    // The address match is used when the cloud record exists and its type matches
                    // the saved one. Otherwise a saved record with the address is paired with the
                    // unit's first cached cloud record, for example when the cloud records do not
                    // hold the new address. If neither lookup succeeds, the change is ignored.
                    if (savedSharedDeviceInfo != null && savedSharedDeviceInfo.matchesConnectionType(savedOrLocalDeviceInfo?.connectionType)) {
                        handleBondChange(savedSharedDeviceInfo, savedOrLocalDeviceInfo, validBonds, state, allKnownDevices, localSharedDevices)
                    } else {
                        savedOrLocalDeviceInfo?.let { local ->
                            val savedOptional = allKnownDevices.find { it.unitID == local.unitID }
                            savedOptional?.let { saved ->
                                handleBondChange(saved, local, validBonds, state, allKnownDevices, localSharedDevices)
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    // Throwable is caught so a failing reconciliation does not escape the posted
                    // task on the background thread.
                    logger.error("failed to process changed bond state", ex)
                }
            }
        }

        /**
         * Reconciles without uploads. Then, when more than one connection type is configured and
         * either record is type 2, it also updates the unit's type 1 record.
         */
        private fun handleBondChange(
            savedDevice: SharedDeviceInfo,
            localDevice: SharedDeviceInfo?,
            validBonds: HashSet<String>,
            state: Int,
            allKnownDevices: Collection<SharedDeviceInfo>,
            localSharedDevices: Collection<SharedDeviceInfo>
        ) {
            reconcileRegisteredDevice(
                savedDevice,
                localDevice,
                validBonds,
                gcHandler = null
            )

            if (config.connectionTypes.size > 1 &&
                (
                    savedDevice.connectionType == 2 ||
                        localDevice?.connectionType == 2
                    )
            ) {
                // also update the unit's Bluetooth LE (connection type 1) record
                if (state == BluetoothDevice.BOND_NONE) {
                    // After an unbond, the unit's saved type 1 record is reconciled, with its keys
                    // cleared, against a copy of the cloud record.
                    val pairedBle = localSharedDevices.find {
                        it.unitID == savedDevice.unitID && it.connectionType == 1
                    }
                    if (pairedBle != null) {
                        reconcileRegisteredDevice(
                            SharedDeviceInfo.Builder(savedDevice, null).build(),
                            SharedDeviceInfo.Builder(pairedBle).clearGbleKeys().build(),
                            validBonds,
                            gcHandler = null
                        )
                    }
                } else if (state == BluetoothDevice.BOND_BONDED) {
                    // After a bond, the unit's cached type 1 cloud record is reconciled with no
                    // saved record.
                    val knownBle = allKnownDevices.find {
                        it.unitID == savedDevice.unitID && it.connectionType == 1
                    }
                    if (knownBle != null) {
                        reconcileRegisteredDevice(
                            knownBle,
                            null,
                            validBonds,
                            gcHandler = null
                        )
                    }
                }
            }
        }
    }

    companion object {
        private val logger: org.slf4j.Logger by lazy { org.slf4j.LoggerFactory.getLogger(LogTags.tag("SharedDeviceManager")) }

        /**
         * Null allows every product number, while an empty collection allows none; matching is
         * exact membership.
         */
        fun isProductNumberAllowed(deviceProductNumbers: Collection<String>?, productNumber: String): Boolean {
            return deviceProductNumbers == null || deviceProductNumbers.contains(productNumber)
        }
    }
}
