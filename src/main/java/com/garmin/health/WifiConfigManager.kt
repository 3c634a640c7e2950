/*
 * Bridges app-level wifi calls to connected devices. Access-point scanning and stored-network
 * edits go through a per-device DeviceWifiManager kept in managersByAddress. The HSA wifi sync
 * settings are read, written, probed and triggered by sending an HSAGenericRequest with a numeric
 * id through protobufManager and parsing the matching HSAGenericResponse. Managers are created
 * lazily when the connection layer calls fillCapabilitiesRequest or parseFrom, keyed by the device
 * displayName, and are dropped in parseFromString. Between those calls the network methods work;
 * otherwise they throw or return false. Capability responses go to every live manager. Stored
 * networks are compared on formatted MAC strings, ignoring case.
 */
package com.garmin.health

import android.content.Context
import android.net.MacAddress
import android.os.Build
import com.garmin.health.proto.HSAProto
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIHSAData
import com.garmin.proto.generated.WifiSetup
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite

/**
 * Acts both as a message handler provider, returning itself as the only sample parser, and as a
 * capability listener that forwards capability traffic to the per-device managers.
 */
class WifiConfigManager(
    private val context: Context,
    private val protobufManager: ProtobufMessageSender,
    private val genericQuerySupport: (String) -> Boolean,
    private val hsaSyncConfigCapability: HealthDataApis.PermissionChecker
) : MessageHandlerProvider, CapabilityListener {

    /**
     * Only field id 50 is reported as handled by this provider.
     */
    private val supportedIds = setOf(50)

    override fun getKnownFieldIds() = supportedIds

    /**
     * Public methods look managers up by the address they are given, so that address must equal
     * the displayName the manager was created under in getOrCreateManager; any other key finds
     * nothing.
     */
    private val managersByAddress = mutableMapOf<String, DeviceWifiManager>()
    val scope = CoroutineScope(
        CoroutineName(WifiConfigManager::class.java.simpleName) + Dispatchers.Default
    )

    /**
     * A missing manager and a failed scan both leave wifiData null and end in the
     * IllegalStateException, whose message tells the two cases apart by checking the map again.
     */
    suspend fun scanAccessPoints(
        address: String
    ): List<AccessPoint> {
        LOG.debug("scanAccessPoints")
        val wifiData = managersByAddress[address]?.scan()
        return wifiData?.map {
            // The device MAC bytes become a display string here, and toMacBytes must turn that
            // same string back into bytes when the access point is later stored.
            val macStr = it.macAddress.formatMacAddress()
            AccessPoint(
                it.ssid,
                macStr,
                it.securityType.name,
                signalStrength = it.signalStrength
            )
        } ?: throw IllegalStateException(
            "Failed to scan device... wifiData handler is" +
                    "${if (managersByAddress[address] == null) "" else " not"} null"
        )
    }

    /**
     * Each stored access point is wrapped with the device address and its formatted MAC, which
     * disconnectFromNetwork later matches against.
     */
    suspend fun retrieveConnectedNetworks(
        address: String
    ): List<ConnectedNetwork> {
        LOG.debug("retrieveConnectedNetworks")
        return (retrieveConnectedAps(address) ?: throw IllegalStateException(
            "Could not retrieve currently connected networks..."
        )).let { networkList ->
            networkList.map { storedAp ->
                ConnectedNetwork(address, storedAp.macAddress.formatMacAddress(), storedAp)
            }
        }
    }

    suspend fun connectToNetwork(
        address: String,
        accessPoint: AccessPoint,
        connectionInfo: NetworkConnectionInfo
    ): ConnectedNetwork {
        LOG.debug("connectToNetwork")
        // A null here means either no manager for this address or no reply from retrieveNetworks,
        // and neither can be told apart from an empty list once it passes.
        val currentlyStoredAps = (retrieveConnectedAps(address)
            ?: throw IllegalStateException("Could not retrieve currently connected networks..."))

        // Check if already setup to connect to network...
        if (currentlyStoredAps.isNotEmpty()) {
            currentlyStoredAps.forEach {
                // Matching is case-insensitive, so "aa:bb:cc:dd:ee:ff" given by the caller still
                // finds the uppercase form that formatMacAddress produces on API 28 and later.
                if (it.macAddress.formatMacAddress()
                        .equals(accessPoint.macAddress, true)
                ) {
                    throw IllegalStateException("Network already connected...")
                }
            }
        }

        // The new entry is appended after the existing ones and the whole list is written back, so
        // earlier stored networks are kept rather than replaced.
        val (networkInfo, storeAp) = accessPoint.buildStoredAccessPoint(connectionInfo)
        val newNetworkList = currentlyStoredAps.toMutableList()
        newNetworkList.add(storeAp)
        managersByAddress[address]?.storeNetworks(newNetworkList)
        return ConnectedNetwork(address, networkInfo.accessPointAddress, storeAp)
    }

    suspend fun disconnectFromNetwork(
        address: String,
        accessPoint: ConnectedNetwork
    ): Boolean {
        LOG.debug("disconnectFromNetwork")
        // A failed retrieval is reported as false instead of throwing, unlike the connect and scan
        // paths.
        val currentlyStoredAps =
            (retrieveConnectedAps(address) ?: return false)

        var foundIt = false

        // The first pass only detects a match; the second rebuilds the list without every entry
        // whose MAC equals the target, so duplicate entries for one MAC are all removed.
        if (currentlyStoredAps.isNotEmpty()) {
            currentlyStoredAps.forEach {
                if (it.macAddress.formatMacAddress()
                        .equals(accessPoint.accessPointAddress, true)
                ) {
                    foundIt = true
                }
            }

            if (foundIt) {
                val newNetworkList = mutableListOf<WifiSetup.StoredAccessPoint>()
                currentlyStoredAps.forEach {
                    if (!it.macAddress.formatMacAddress()
                            .equals(accessPoint.accessPointAddress, true)
                    ) {
                        newNetworkList.add(it)
                    }
                }

                managersByAddress[address]?.storeNetworks(newNetworkList)
                return true
            }
        }

        return false
    }

    /**
     * Sends request id 7 and expects the reply to echo id 7 with OK status before its data is
     * parsed as an HSAWifiSyncConfig.
     */
    suspend fun queryHsaWifiConfigs(address: String, unitId: Long): WifiConfig? {
        LOG.debug("queryHsaWifiConfigs")
        val request = GDIHSAData.HSAGenericRequest.newBuilder().setId(7)
        val future = SettableFuture.create<GDIHSAData.HSAGenericResponse>()
        protobufManager.sendAsync(address, unitId, request, future)
        // Runs on the cached executor once the future is set; a null reply, an ERROR status or any
        // other status or id each become an IllegalStateException.
        val parseResponse: (GDIHSAData.HSAGenericResponse?) -> WifiConfig = { response ->
            if (response == null) {
                throw IllegalStateException("HSA Response from Garmin device was null...")
            }
            if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.OK
                && response.hasId() && response.id == 7
            ) {
                HSAProto.HSAWifiSyncConfig.parseFrom(response.data)?.toWifiSyncConfig()
                    ?: throw IllegalStateException("Parsing results returned null...")
            } else if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.ERROR) {
                throw IllegalStateException("HSA Response Contained Error Status")
            } else {
                throw IllegalStateException("HSA Response Contained Unknown Status")
            }
        }
        // getChecked waits for the transformed future, so the call returns only after the device
        // replies or the future fails, and parse failures come out of it as exceptions.
        return Futures.getChecked(
            Futures.transform(future, parseResponse, FutureExecutors.getCachedExecutor()),
            Exception::class.java
        )
    }

    /**
     * Writes the sync settings with request id 8 and returns the config the device sends back, not
     * the one passed in.
     */
    suspend fun updateHsaWifiConfigs(
        address: String,
        unitId: Long,
        config: WifiConfig?
    ): WifiConfig {
        LOG.debug("updateHsaWifiConfigs")
        // Validation runs before anything is built or sent, so an overlong username or password
        // throws without reaching the device.
        config?.validateConfig()
        // A null config sends only enable=false, leaving url, credentials and period unset in the
        // message.
        val configProto = if (config == null) {
            HSAProto.HSAWifiSyncConfig.newBuilder()
                .setEnable(false)
                .build()
        } else {
            HSAProto.HSAWifiSyncConfig.newBuilder()
                .setEnable(config.enabled)
                .setUrl(config.url)
                .setUsername(config.username)
                .setPassword(config.password)
                .setSyncPeriodMinutes(config.syncFrequency)
                .setEnableInfoLogging(true)
                .build()
        }
        // The serialized config travels as the request's data bytes.
        val request = GDIHSAData.HSAGenericRequest.newBuilder().setId(8)
            .setData(configProto.toByteString())

        val future = SettableFuture.create<GDIHSAData.HSAGenericResponse>()
        protobufManager.sendAsync(address, unitId, request, future)
        // Unlike the query path, this reply must also carry data, so an OK reply with id 8 but no
        // data counts as an unknown status.
        val parseResponse: (GDIHSAData.HSAGenericResponse?) -> WifiConfig = { response ->
            if (response == null) {
                throw IllegalStateException("HSA Response from Garmin device was null...")
            }
            if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.OK
                && response.hasId() && response.id == 8 && response.hasData()
            ) {
                HSAProto.HSAWifiSyncConfig.parseFrom(response.data)?.toWifiSyncConfig()
                    ?: throw IllegalStateException("Parsing results returned null...")
            } else if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.ERROR) {
                throw IllegalStateException("HSA Response Contained Error Status")
            } else {
                throw IllegalStateException("HSA Response Contained Unknown Status")
            }
        }
        return Futures.getChecked(
            Futures.transform(future, parseResponse, FutureExecutors.getCachedExecutor()),
            Exception::class.java
        )
    }

    /**
     * With a flag the checker is asked isPermittedWithFlag; with null it falls back to plain
     * isPermitted, so the result is only the permission answer.
     */
    fun configureHsaOverBleSync(address: String, unitId: Long, enable: Boolean?): Boolean {
        LOG.debug("configureHsaOverBleSync")
        return enable?.let { hsaSyncConfigCapability.isPermittedWithFlag(unitId, address, it) }
            ?: hsaSyncConfigCapability.isPermitted(unitId, address)
    }

    suspend fun checkWifiTransferSupport(
        address: String,
        unitId: Long
    ): Boolean {
        LOG.debug("checkWifiTransferSupport")
        // The local generic-query check runs first, so devices without it get false without any
        // request being sent.
        if (!genericQuerySupport(address)) {
            LOG.debug("Device does not support generic query... not wifi support")
            return false
        }

        val request = GDIHSAData.HSAGenericRequest.newBuilder().setId(1)
        val future = SettableFuture.create<GDIHSAData.HSAGenericResponse>()
        protobufManager.sendAsync(address, unitId, request, future)
        val parseResponse: (GDIHSAData.HSAGenericResponse?) -> Boolean = { response ->
            if (response == null) {
                throw IllegalStateException("HSA Response from Garmin device was null...")
            }
            if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.OK
                && response.hasId() && response.id == 1 && response.hasData()
            ) {
                val metadata = HSAProto.HSAMetadata.parseFrom(response.data)
                // Supported when the device lists the wifi sync request among its ids
                metadata.supportedIdsList.contains(HSAProto.HSAGenericRequest_ID.WIFI_SYNC_VALUE)
            } else if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.ERROR) {
                throw IllegalStateException("HSA Response Contained Error Status")
            } else {
                throw IllegalStateException("HSA Response Contained Unknown Status")
            }
        }
        return Futures.getChecked(
            Futures.transform(future, parseResponse, FutureExecutors.getCachedExecutor()),
            Exception::class.java
        )
    }

    /**
     * Sends request id 9; an OK reply with id 9 yields true only when its data is empty, and any
     * data bytes make the result false.
     */
    suspend fun triggerHsaWifiSync(address: String, unitId: Long): Boolean {
        LOG.debug("triggerHsaWifiSync")
        val request = GDIHSAData.HSAGenericRequest.newBuilder().setId(9)
        val future = SettableFuture.create<GDIHSAData.HSAGenericResponse>()
        protobufManager.sendAsync(address, unitId, request, future)
        val parseResponse: (GDIHSAData.HSAGenericResponse?) -> Boolean = { response ->
            if (response == null) {
                throw IllegalStateException("HSA Response from Garmin device was null...")
            }
            if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.OK
                && response.hasId() && response.id == 9
            ) {
                response.data.size() == 0
            } else if (response.hasStatus() && response.status == GDIHSAData.HSAGenericResponse.ResponseStatus.ERROR) {
                throw IllegalStateException("HSA Response Contained Error Status")
            } else {
                throw IllegalStateException("HSA Response Contained Unknown Status")
            }
        }
        return Futures.getChecked(
            Futures.transform(future, parseResponse, FutureExecutors.getCachedExecutor()),
            Exception::class.java
        )
    }

    /**
     * Builds the protobuf entry that storeNetworks writes, marked favorite with an Unknown status
     * and zero timestamp.
     */
    private fun AccessPoint.buildStoredAccessPoint(connectionInfo: NetworkConnectionInfo)
            : Pair<ConnectedNetwork, WifiSetup.StoredAccessPoint> {
        val macBytes = macAddress.toMacBytes()
        // passwordLen is the UTF-8 byte count, not the character count: "café" gives 5.
        // securityType must be a SecurityType constant name, which holds for AccessPoint values
        // made by scanAccessPoints from securityType.name; other names make valueOf throw.
        val storeAp = WifiSetup.StoredAccessPoint.newBuilder()
            .setSsid(ssid)
            .setMacAddress(macBytes)
            .setFavorite(true)
            .setPassword(ByteString.copyFromUtf8(connectionInfo.password))
            .setPasswordLen(ByteString.copyFromUtf8(connectionInfo.password).size())
            .setSecurityType(WifiSetup.SecurityType.valueOf(securityType))
            .setPasswordIsHex(false)
            .setStatusType(WifiSetup.StatusType.Unknown)
            .setTimestamp(0)
            .build()
        val networkInfo = ConnectedNetwork(
            macAddress,
            storeAp.macAddress.formatMacAddress(),
            storeAp
        )

        return Pair(networkInfo, storeAp)
    }

    /**
     * Lengths are counted in Kotlin chars: a 31-char username and a 63-char password pass, and one
     * more char throws IllegalArgumentException.
     */
    private fun WifiConfig.validateConfig() {
        if (username.length > 31) {
            throw IllegalArgumentException(
                "Max characters for server config username is 31"
            )
        }
        if (password.length > 63) {
            throw IllegalArgumentException(
                "Max characters for server config password is 63"
            )
        }
    }

    /**
     * Returns null when no manager exists for the address or retrieveNetworks gives null; an empty
     * list means the device has no stored networks.
     */
    private suspend fun retrieveConnectedAps(address: String): List<WifiSetup.StoredAccessPoint>? {
        return managersByAddress[address]?.retrieveNetworks()?.let { result ->
            result.storedNetworks
        }
    }

    /**
     * On API 28 and later the bytes are read as a MAC and uppercased, e.g. six bytes become
     * "AA:BB:CC:DD:EE:FF"; before that they are read as UTF-8 text, and a null ByteString gives
     * the literal "null".
     */
    private fun ByteString?.formatMacAddress() = this?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MacAddress.fromBytes(it.toByteArray()).toString().uppercase()
        } else {
            it.toStringUtf8()
        }
    } ?: "null"


    /**
     * Mirrors formatMacAddress: on API 28 and later the colon form is parsed into raw bytes,
     * lowercased first; earlier the string itself is stored as UTF-8, so both directions agree on
     * each API level.
     */
    private fun String.toMacBytes(): ByteString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        ByteString.copyFrom(MacAddress.fromString(lowercase()).toByteArray())
    } else {
        ByteString.copyFromUtf8(this)
    }

    /**
     * The only place managers are created; each starts with NullSource.INSTANCE and stays in the
     * map until parseFromString removes it.
     */
    private fun getOrCreateManager(address: String): DeviceWifiManager {
        return managersByAddress.getOrPut(address) {
            DeviceWifiManager(context, NullSource.INSTANCE)
        }
    }


    companion object {
        val LOG = Logger.forClass(WifiConfigManager::class.java)
    }

    override fun getEvents(deviceInfo: DeviceInfo): List<GfdiMessageHandler> {
        return emptyList()
    }

    override fun getSamples(deviceInfo: DeviceInfo): List<MessageParser> {
        return listOf(this)
    }

    override fun fillCapabilitiesRequest(
        deviceInfo: ConnectedDeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        // Keyed by displayName, so this call creates the manager later lookups by address depend
        // on.
        getOrCreateManager(deviceInfo.displayName).fillCapabilitiesRequest(
            deviceInfo, extensionRegistry, capabilitiesRequestBuilder
        )
    }

    override fun onFeatureCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        // The response carries no device key here, so every current manager receives it.
        managersByAddress.values.forEach { it.onFeatureCapabilities(featureCapabilities) }
    }

    override fun parseFrom(
        deviceInfo: DeviceInfo,
        messenger: SmartChannel,
        extensionRegistry: ExtensionRegistryLite
    ) {
        // Also creates the manager if fillCapabilitiesRequest has not run yet for this
        // displayName.
        getOrCreateManager(deviceInfo.displayName).parseFrom(
            deviceInfo, messenger, extensionRegistry
        )
    }

    override fun parseFromString(connectionId: String) {
        // The removed manager, if any, is passed the same connection id.
        managersByAddress.remove(connectionId)?.parseFromString(connectionId)
    }
}
