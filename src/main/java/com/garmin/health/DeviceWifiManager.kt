/*
 * Runs the Wi-Fi setup service for one connected device: it adds the service to the capability
 * exchange, routes incoming device frames through matches, and offers suspend calls to scan,
 * store, retrieve and test networks. parseFrom must run before anything else, because it sets the
 * lateinit scope, messenger and deviceInfo, and parseFromString cancels that scope. scan and
 * testNetworkConnection send a frame and park a continuation in a field. matches later hands the
 * device's notification to a handler, which resumes that continuation. storeNetworks and
 * retrieveNetworks instead await a direct reply through messenger.receiveSmart. Payloads are
 * encrypted and decrypted with DeviceCrypto keyed by the device unitId, and credentialTypes,
 * refreshed from device replies, decides whether OAuth credentials are sent.
 */
package com.garmin.health

import android.content.Context
import android.telephony.TelephonyManager
import androidx.annotation.VisibleForTesting
import com.garmin.health.DeviceCredentialExchanger.Companion.DeviceConsumerType.DEVICE
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.proto.generated.GDIWifiSetup.AccessPointScanCompleteNotification
import com.garmin.proto.generated.GDIWifiSetup.AccessPointStartScanNotification
import com.garmin.proto.generated.GDIWifiSetup.CapabilitiesRequest
import com.garmin.proto.generated.GDIWifiSetup.CapabilitiesResponse
import com.garmin.proto.generated.GDIWifiSetup.ConnectionVerificationStatusNotification
import com.garmin.proto.generated.GDIWifiSetup.MobileCarrierInfoResponse
import com.garmin.proto.generated.GDIWifiSetup.StoredAccessPointRequest
import com.garmin.proto.generated.GDIWifiSetup.UpdateAccessPointRequest
import com.garmin.proto.generated.GDIWifiSetup.UpdateAccessPointResponse
import com.garmin.proto.generated.GDIWifiSetup.VerifyConnectionNotification
import com.garmin.proto.generated.GDIWifiSetup.WifiSetupService
import com.garmin.proto.generated.WifiSetup
import com.garmin.proto.generated.WifiSetup.GcsLocationType
import com.garmin.proto.generated.WifiSetup.OAuthCredentials
import com.garmin.proto.generated.WifiSetup.ScannedAccessPoint
import com.garmin.proto.generated.WifiSetup.ServerCredentialType
import com.garmin.proto.generated.WifiSetup.StatusType
import com.garmin.proto.generated.WifiSetup.StoredAccessPoint
import com.garmin.proto.generated.WifiSetup.WifiSetupAgent
import com.garmin.proto.generated.WifiSetup.WifiSetupDevice
import com.garmin.proto.wifi.GDIWifiSetupUtil
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite

/**
 * The coroutine context becomes the parent of the scope built in parseFrom.
 * gcOAuth1CredentialFetcher turns a DeviceCredentialExchanger into an OAuth1Credential and by
 * default calls fetchCredentials on it; fetchOAuth1GC goes through it, so it can be replaced with
 * another lambda.
 */
class DeviceWifiManager @VisibleForTesting constructor(
    private val appContext: Context,
    private val delegate: CredentialProvider,
    private val coroutineContext: CoroutineContext,
    @get:VisibleForTesting
    internal val gcOAuth1CredentialFetcher: suspend (DeviceCredentialExchanger) -> OAuth1Credential? = {
        it.fetchCredentials()
    },
) : CapabilityListener, SmartFilter {

    // Keeps the application context rather than the passed one and runs launched work on
    // Dispatchers.Default.
    constructor(context: Context, delegate: CredentialProvider) : this(
        context.applicationContext,
        delegate,
        Dispatchers.Default
    )

    companion object {
        private const val TAG = "WifiDataHandler"

        // Used by retrieveNetworks when the device reply carries no maxAccessPoints limit.
        private const val DEFAULT_MAX_ACCESS_POINTS = 7

        // Sent in the capabilities request built by fillCapabilitiesRequest.
        private const val SERVICE_VERSION = 3

        // Starting value of credentialTypes, and the fallback in
        // fetchDeviceCredentialAndStoreNetworks when the device reported an empty list.
        private val DEFAULT_CREDENTIAL_TYPES = listOf(ServerCredentialType.CONNECT_OAUTH1)
    }

    // Read afresh on each storeNetworks and testNetworkConnection call; a null credential only
    // fails a store when the device asks for CONNECT_OAUTH1.
    interface CredentialProvider {
        @Deprecated("GC OAuth 1.0 is being phased out",
            replaceWith = ReplaceWith("oAuth2DIBearerToken"),
            DeprecationLevel.WARNING
        )
        val oAuth1Credential: OAuth1Credential?
        val oAuth2DIBearerToken: String?
        val gcsLocation: ServerEnvironment
    }

    // Result of retrieveNetworks; both lists hold only entries whose ssid is non-null and
    // non-empty.
    class NetworkSnapshot(
        val maxAccessPoints: Int,
        val scannedNetworks: List<WifiSetup.ScannedAccessPoint>,
        val storedNetworks: List<WifiSetup.StoredAccessPoint>
    )

    // Created anew by each parseFrom and cancelled by parseFromString; every handler and send in
    // this class is launched on it.
    @VisibleForTesting
    lateinit var coroutineScope: CoroutineScope

    @VisibleForTesting
    lateinit var messenger: SmartChannel

    private lateinit var deviceInfo: DeviceInfo

    // Set from the device's feature capabilities in onFeatureCapabilities.
    private var capabilitiesResponse: CapabilitiesResponse? = null

    // Set together with testContinuation by testNetworkConnection and cleared together, so they
    // form one pending test; a new call replaces the previous pair.
    private var testSsid: String? = null

    private var testContinuation: Continuation<WifiSetup.StatusType>? = null

    // Pending scan, set by scan and resolved by handleScanCompleteNotification.
    private var scanContinuation: Continuation<List<ScannedAccessPoint>>? = null

    // Overwritten from the device's credentialsTypesList by scan completion and by
    // retrieveNetworks; read when storing networks.
    @VisibleForTesting
    var credentialTypes: List<ServerCredentialType> = DEFAULT_CREDENTIAL_TYPES

    // Returned by getKnownFieldIds.
    private val supportedChannels = setOf(50)

    override fun getKnownFieldIds(): Set<Int> = supportedChannels

    @Suppress("SpellCheckingInspection")
    @VisibleForTesting
    val telemetryLogger: Logger by lazy { LoggerFactory.getLogger(TAG) }

    // Returns true only for a Wi-Fi setup service frame carrying one of three messages, checked in
    // this order, so a frame with several is handled for the first only. The handlers launch their
    // work, so this returns without waiting for it.
    override fun matches(frame: Smart, responder: SmartMessageHandler): Boolean {
        val service = GDIWifiSetupUtil.getService(frame) ?: return false

        if (service.hasConnectionVerificationStatusNotification()) {
            service.connectionVerificationStatusNotification.let {
                handleConnectionVerificationStatusNotification(notification = it)

                return true
            }
        }

        if (service.hasAccessPointScanCompleteNotification()) {
            service.accessPointScanCompleteNotification.let {
                handleScanCompleteNotification(notification = it)

                return true
            }
        }

        if (service.hasMobileCarrierInfoRequest()) {
            handleMobileCarrierInfoRequest(responder)

            return true
        }

        return false
    }

    // Registering the extensions lets the registry parse Wi-Fi setup messages in later replies;
    // the request advertises SERVICE_VERSION.
    override fun fillCapabilitiesRequest(
        deviceInfo: ConnectedDeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        GDIWifiSetupUtil.registerExtensions(extensionRegistry)

        GDIWifiSetupUtil.setFeatureCapabilities(
            capabilitiesRequestBuilder,
            CapabilitiesRequest.newBuilder().setServiceVersion(SERVICE_VERSION)
        )
    }

    override fun onFeatureCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        capabilitiesResponse = GDIWifiSetupUtil.getFeatureCapabilities(featureCapabilities)
    }

    // Must be called before any other method, since it fills the lateinit fields. SupervisorJob
    // keeps a failed launched child from cancelling the scope or its other children.
    override fun parseFrom(
        deviceInfo: DeviceInfo,
        messenger: SmartChannel,
        extensionRegistry: ExtensionRegistryLite
    ) {
        coroutineScope =
            CoroutineScope(coroutineContext + SupervisorJob() + CoroutineName(TAG))

        this.messenger = messenger

        this.deviceInfo = deviceInfo

        // From here on the messenger can deliver frames to matches.
        messenger.setCallback(this)
    }

    // Cancels every coroutine launched by this instance; new launches on the cancelled scope are
    // cancelled without running their block.
    override fun parseFromString(connectionId: String) {
        coroutineScope.cancel("WifiDataHandler closed")
    }

    // Called from fetchDeviceCredentialAndStoreNetworks with the device's reply. A reply without
    // the encrypted payload is logged and thrown as IllegalStateException to the store caller;
    // otherwise the payload is decrypted and each stored access point is logged with empty text
    // for fields it lacks.
    private fun handleUpdateAccessPointResponse(response: UpdateAccessPointResponse) {
        val msg: StringBuilder = StringBuilder("handleUpdateAccessPointResponse: ")

        if (!response.hasEncryptedWifiProtobuf()) {
            msg.append("${deviceInfo.modelName} sent proto missing 'encryptedWifiProtobuf' message")

            msg.toString().also {
                telemetryLogger.w(it)

                throw IllegalStateException(it)
            }
        }

        // The payload is decrypted with the device unitId before being parsed as a
        // WifiSetupDevice.
        val wifiSetupDevice =
            WifiSetupDevice.parseFrom(
                DeviceCrypto.decryptForDevice(deviceInfo.unitId, response.encryptedWifiProtobuf.toByteArray())
            )

        val storedAps = wifiSetupDevice.storedApsList

        val storedApsCount = storedAps.size

        msg.append("${deviceInfo.modelName} reports $storedApsCount stored access points")

        // With two stored access points the message ends "reports 2 stored access points ->" plus
        // two ssid lines, logged at debug; with none it is logged at info with no list.
        if (storedApsCount > 0) {
            msg.append(" ->")

            for (storedAp: StoredAccessPoint in storedAps) {
                msg.append("\n  ssid=")

                if (storedAp.hasSsid()) {
                    msg.append(storedAp.ssid)
                } else msg.append("")

                msg.append(", security_type=")

                if (storedAp.hasSecurityType()) {
                    msg.append(storedAp.securityType.name)
                } else msg.append("")

                msg.append(", status_type=")
                if (storedAp.hasStatusType()) {
                    msg.append(storedAp.statusType.name)
                } else msg.append("")
            }

            telemetryLogger.d(msg.toString())
        } else  telemetryLogger.i(msg.toString())
    }

    // A notification with no pending test is logged and dropped. The finally block clears both
    // fields whatever the outcome, unless a new test has already replaced them, so only the first
    // notification after a test request resolves it.
    private fun handleConnectionVerificationStatusNotification(notification: ConnectionVerificationStatusNotification) {
        // Local copies are taken so the launched block keeps working on this test even if the
        // fields are replaced or cleared meanwhile.
        val localTestSsid = testSsid ?: run {
            telemetryLogger.i("handleConnectionVerificationStatusNotification: 'testNetworkConnectionSsid' is null")

            return
        }

        val localTestContinuation = testContinuation ?: run {
            telemetryLogger.i("handleConnectionVerificationStatusNotification: 'testNetworkConnectionContinuation' is null")

            return
        }

        // Parsing and decryption run on the scope, so matches returns at once; any failure inside
        // still reaches the waiting caller through the catch below.
        coroutineScope.launch {
            try {
                if (!notification.hasEncryptedWifiProtobuf()) {
                    val errorMsg =
                        "handleConnectionVerificationStatusNotification: ${deviceInfo.modelName} sent proto missing 'encryptedWifiProtobuf' message"

                    telemetryLogger.w(errorMsg)

                    localTestContinuation.resumeWithException(Exception(errorMsg))
                } else {

                    val wifiSetupDevice =
                        WifiSetupDevice.parseFrom(
                            DeviceCrypto.decryptForDevice(
                                deviceInfo.unitId,
                                notification.encryptedWifiProtobuf.toByteArray()
                            )
                        )

                    val storedAps = wifiSetupDevice.storedApsList

                    when {
                        // Either check throws into the catch below, which resumes the test with
                        // that exception.
                        storedAps == null -> throw IllegalStateException("${deviceInfo.modelName} sent proto with null list of stored access points")

                        storedAps.isEmpty() -> throw IllegalStateException("${deviceInfo.modelName} sent proto with empty list of stored access points")

                        else -> {
                            val msg =
                                StringBuilder("handleConnectionVerificationStatusNotification: ${deviceInfo.modelName} reports ${storedAps.size} stored access points ->")

                            // Keeps the status of the last entry whose ssid equals the tested
                            // ssid, and null if none does. With entries "home" and "office" and a
                            // test of "office", the result is the status of "office". An entry
                            // without a status field yields the proto default, and an entry
                            // without an ssid compares as empty text.
                            val testNetworkStatus: StatusType? = storedAps.fold(null) { testNetworkStatus, e ->

                                val statusType: String =
                                    if (e.hasStatusType()) e.statusType.name else ""

                                val ssid: String =
                                    if (e.hasSsid()) e.ssid else ""

                                msg.append("\n  ssid=$ssid, status=$statusType")

                                if (localTestSsid == ssid) {

                                    e.statusType
                                } else testNetworkStatus
                            }

                            // A list that lacks the tested ssid fails the test with the full
                            // logged list as the message.
                            if (testNetworkStatus == null) {
                                val results =
                                    msg.append("\nRESULT: ssid $localTestSsid not present in returned list") .toString()

                                telemetryLogger.i(results)

                                localTestContinuation.resumeWithException(Exception(results))
                            }
                            else msg.append("\nRESULT: $testNetworkStatus")
                            .toString()
                                .also {
                                    telemetryLogger.d(it)

                                    localTestContinuation.resume(testNetworkStatus)
                                }
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches decryption, parsing and the empty-list checks, so the waiting caller is
                // resumed with the error rather than left suspended.
                telemetryLogger.e("handleConnectionVerificationStatusNotification (${deviceInfo.modelName})", e)

                localTestContinuation.resumeWithException(e)

            } finally {
                // The identity check leaves the fields alone when a newer test has already
                // replaced them while this block ran.
                if (testContinuation === localTestContinuation) {
                    testSsid = null

                    testContinuation = null
                }
            }
        }
    }

    // A notification with no pending scan is logged and dropped.
    private fun handleScanCompleteNotification(notification: AccessPointScanCompleteNotification) {
        val localScanContinuation = scanContinuation ?: run {
            telemetryLogger.i("handleScanCompleteNotification: 'scanContinuation' is null")

            return
        }

        coroutineScope.launch {
            try {
                if (!notification.hasEncryptedWifiProtobuf()) {
                    val errorMsg ="handleScanCompleteNotification: ${deviceInfo.modelName} sent proto missing 'encryptedWifiProtobuf' message"

                    telemetryLogger.w(errorMsg)

                    localScanContinuation.resumeWithException(Exception(errorMsg))
                } else {
                    val wifiSetupDevice =
                        WifiSetupDevice.parseFrom(
                            DeviceCrypto.decryptForDevice(
                                deviceInfo.unitId,
                                notification.encryptedWifiProtobuf.toByteArray()
                            )
                        )

                    // The credential types the device reports here decide later whether
                    // storeNetworks needs an OAuth credential.
                    this@DeviceWifiManager.credentialTypes = wifiSetupDevice.credentialsTypesList

                    // Entries with a null or empty ssid are dropped before logging and before the
                    // list is returned to scan.
                    wifiSetupDevice.scannedApsList.filter { !it.ssid.isNullOrEmpty() }.let { scannedAps ->
                        StringBuilder("handleScanCompleteNotification: ${deviceInfo.modelName} found ${scannedAps.size} access points").apply {
                            if (scannedAps.isNotEmpty()) {
                                append(" ->")
                            }

                            for (e in scannedAps) {
                                append("\n  ssid=${e.ssid}")
                            }
                        }
                            .toString().also {
                                telemetryLogger.d(it)

                                localScanContinuation.resume(scannedAps)
                            }
                    }
                }
            } catch (e: Exception) {
                telemetryLogger.e("handleScanCompleteNotification (${deviceInfo.modelName})", e)

                localScanContinuation.resumeWithException(e)

            } finally {
                // Cleared only if no newer scan has replaced the continuation while this block
                // ran.
                if (scanContinuation === localScanContinuation) {
                    scanContinuation = null
                }
            }
        }
    }

   // Replies to the device with the phone network's country code: one entry such as ["us"] when
   // TelephonyManager gives a non-empty code, and an empty list when the service is missing or the
   // code is null or empty. Any failure is logged only, and no reply is sent.
   private fun handleMobileCarrierInfoRequest(responder: SmartMessageHandler) {
       coroutineScope.launch {
           telemetryLogger.d("handleMobileCarrierInfoRequest")

           try {
               val telephonyManager =
                   appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

               val isoCountryCodes: List<String> = run {

                   val isoCountryCode: String? = telephonyManager?.networkCountryIso

                   isoCountryCode?.let {
                       it.takeIf { it.isNotEmpty() }
                       ?.let {
                           listOf(it)
                       }
                   }
                   ?: emptyList()
               }

               val mobileCarrierInfoResponse =
                   MobileCarrierInfoResponse.newBuilder().addAllIsoCountryCode(isoCountryCodes).build()


               // The response goes back through the responder passed to matches, not through
               // messenger.
               GDIWifiSetupUtil.createSmart(WifiSetupService.newBuilder().setMobileCarrierInfoResponse(mobileCarrierInfoResponse)).also {
                   responder.handleSmart(it)
               }
           } catch (e: Exception) {
               telemetryLogger.e("handleMobileCarrierInfoRequest", e)
           }
       }
   }

    /**
     * Asks the device to scan for access points and suspends until the
     * device reports the scan result.
     */
    suspend fun scan(): List<ScannedAccessPoint> {
        // The continuation is stored before the frame is sent, so a scan-complete notification
        // that arrives quickly finds it. Cancelling the caller clears the field, so a late
        // notification is dropped.
        return suspendCancellableCoroutine { continuation ->
            telemetryLogger.d("scan: using ${deviceInfo.modelName}")

            scanContinuation = continuation

            continuation.invokeOnCancellation {
                scanContinuation = null
            }

            val frame = GDIWifiSetupUtil.createSmart(
                WifiSetupService.newBuilder().setAccessPointStartScanNotification(
                    AccessPointStartScanNotification.newBuilder()
                )
            )

            // The send is launched because the suspendCancellableCoroutine block cannot suspend; a
            // send failure clears the field and resumes the caller with the error.
            coroutineScope.launch {
                try {
                    messenger.sendSmart(frame)
                } catch (e: Exception) {
                    scanContinuation = null

                    continuation.resumeWithException(e)
                }
            }
        }
    }

    /**
     * Sends the networks to the device to store. If the device asks for a
     * credential, one is requested with the delegate's oAuth2DIBearerToken.
     *
     * @param networks          List of `StoredAccessPoint` to save
     */
    @Suppress("unused")
    suspend fun storeNetworks(networks: List<StoredAccessPoint>) {
        // Logs and rethrows any failure, including an IllegalStateException raised when the device
        // asks for CONNECT_OAUTH1 and the token is null.
        telemetryLogger.d("storeNetworks: will use oAuth2DI if needed")

        try {
            val oAuth2DIBearerToken: String? = delegate.oAuth2DIBearerToken

            val gcsLocation: ServerEnvironment = delegate.gcsLocation

            // Without a bearer token no exchanger is built, which only matters if a credential
            // turns out to be needed.
            val request: DeviceCredentialExchanger? =
                oAuth2DIBearerToken?.let {
                    DeviceCredentialExchanger(
                        deviceUnitId = deviceInfo.unitId,
                        deviceConsumerType = DEVICE,
                        connectEnvironment = gcsLocation,
                        signedInCustomerOAuth2DIBearerToken = it
                    )
                }

            fetchDeviceCredentialAndStoreNetworks(
                networks,
                gcsLocation = gcsLocation,
                request = request,
                credentialErrorMessage = "delegate provided null 'oAuth2DIBearerToken'"
            )
        } catch (e: Exception) {
            telemetryLogger.e("storeNetworks", e)

            throw e
        }
    }

    /**
     * Sends the networks to the device to store. If the device asks for a
     * credential, one is requested with the delegate's OAuth1 credential.
     *
     * @param networks          List of `StoredAccessPoint` to save
     * @param appKey            Application key, must not be blank
     */
    @Suppress("unused")
    @Deprecated("GC OAuth 1.0 is being phased out",
        replaceWith = ReplaceWith("storeNetworks(networks: List<WifiSetup.StoredAccessPoint>)"),
        level = DeprecationLevel.WARNING)
    suspend fun storeNetworks(networks: List<StoredAccessPoint>, appKey: String) {
        try {
            val oAuth1Credential: OAuth1Credential? = delegate.oAuth1Credential

            // A blank key fails the call before any frame is sent, even when the device needs no
            // credential.
            if (appKey.isBlank())
                throw IllegalStateException("'applicationKey' is blank")

            telemetryLogger.d("storeNetworks: will use oAuth1GC")

            val environment: ServerEnvironment = delegate.gcsLocation

            val request: DeviceCredentialExchanger? =
                oAuth1Credential?.let {
                    DeviceCredentialExchanger(
                        deviceUnitId = deviceInfo.unitId,
                        connectEnvironment = environment,
                        signedInCustomerOAuth1GCCredential = oAuth1Credential,
                        applicationKey = appKey
                    )
                }

            fetchDeviceCredentialAndStoreNetworks(networks, gcsLocation = environment, request, credentialErrorMessage = "delegate provided null 'oAuth1Credential'")
        } catch (e: Exception) {
            telemetryLogger.e("storeNetworks", e)

            throw e
        }
    }

    // Maps the fetched OAuth1 fields into the proto builder. A null fetch result or any exception
    // gives null, so the networks are then sent without credentials instead of the store failing.
    private suspend fun fetchOAuth1GC(request: DeviceCredentialExchanger): OAuthCredentials.Builder? {
        try {
            return gcOAuth1CredentialFetcher(request)?.let {
                OAuthCredentials.newBuilder()
                    .setConsumerKey(it.consumerKey)
                    .setConsumerSecret(it.consumerSecret)
                    .setOauthToken(it.userToken)
                    .setOauthSecret(it.userSecret)
            }
        } catch (e: Exception) {
            val msg = "Failed fetchOAuth1GC ${e.message}"
            telemetryLogger.e(msg, e)
            return null
        }
    }

    private suspend fun fetchDeviceCredentialAndStoreNetworks(
        storedNetworks: List<StoredAccessPoint>,
        gcsLocation: ServerEnvironment,
        request: DeviceCredentialExchanger?,
        credentialErrorMessage: String
    ) {
        // Runs the whole exchange, including the credential fetch and the wait for the device
        // reply, on Dispatchers.IO.
        withContext(Dispatchers.IO) {


            // A copy of the last reported types; an empty list falls back to the defaults, so a
            // device that reported none still gets CONNECT_OAUTH1 credentials.
            val credentialTypes: List<ServerCredentialType> =
                this@DeviceWifiManager.credentialTypes.toList().ifEmpty {
                    DEFAULT_CREDENTIAL_TYPES
                }

            // Only logs. The choice below depends on CONNECT_OAUTH1 alone, so [NONE,
            // CONNECT_OAUTH1] logs this line and still fetches credentials.
            credentialTypes.contains(ServerCredentialType.NONE).let { noCredentialNeeded ->
                    if (noCredentialNeeded && credentialTypes.size > 1) {
                        telemetryLogger.i("Ignoring NONE type since other types present ${credentialTypes.joinToString()}")
                }
            }

            val oauthCredentialsBuilder: OAuthCredentials.Builder? =

                when (credentialTypes.contains(ServerCredentialType.CONNECT_OAUTH1)) {
                    false -> null

                    // A needed credential with no exchanger fails the store with the caller's
                    // message.
                    true ->(request ?: throw IllegalStateException(credentialErrorMessage))
                        .run {

                            fetchOAuth1GC(request = this)
                        }
                }

            val agent =
                WifiSetupAgent.newBuilder()
                    .addAllStoredAps(storedNetworks)
                    .setGcsLocation(toGcsLocationType(gcsLocation))

            // setCredentials changes the builder in place, so the let result is not needed; with
            // no credentials the agent carries only networks and location.
            oauthCredentialsBuilder
                ?.let {
                    agent.setCredentials(it)

                    agent
                }

            // The whole agent, including any credentials, is encrypted for this device before it
            // is put into the request.
            val encrypted = DeviceCrypto.encryptForDevice(
                deviceInfo.unitId,
                agent.build().toByteArray()
            )

            val frame = GDIWifiSetupUtil.createSmart(
                WifiSetupService.newBuilder().setUpdateAccessPointRequest(
                    UpdateAccessPointRequest.newBuilder()
                        .setEncryptedWifiProtobuf(
                            ByteString.copyFrom(encrypted)
                        )
                )
            )

            StringBuilder("fetchDeviceCredentialAndStoreNetworks: sending proto to ${deviceInfo.modelName} to store ->").apply {

                storedNetworks.forEach {
                    it.ssid.also {
                        append("\n  $it")
                    }
                }

                telemetryLogger.d(toString())
            }

            // receiveSmart waits for the device reply. A reply without the Wi-Fi service or
            // without an UpdateAccessPointResponse throws IllegalStateException, and
            // handleUpdateAccessPointResponse may throw as well.
            messenger.receiveSmart(frame).apply {
                GDIWifiSetupUtil.getService(this)?.also {
                    when (it.hasUpdateAccessPointResponse()) {
                        true -> handleUpdateAccessPointResponse(response = it.updateAccessPointResponse)
                        else -> throw IllegalStateException("fetchDeviceCredentialAndStoreNetworks: ${deviceInfo.modelName} response missing 'UpdateAccessPointResponse'")
                    }
                } ?: throw IllegalStateException("fetchDeviceCredentialAndStoreNetworks: ${deviceInfo.modelName} response missing 'WifiSetupService'")
            }
        }
    }

    // Asks the device for its stored and scanned networks and waits for the direct reply. The
    // return inside the nested blocks leaves the whole method, so every missing layer (service,
    // response or encrypted payload) falls through to the throw at the end.
    @Throws(IllegalStateException::class)
    suspend fun retrieveNetworks(): NetworkSnapshot {
        telemetryLogger.d("retrieveNetworks: using ${deviceInfo.modelName}")

        GDIWifiSetupUtil.createSmart(
            WifiSetupService.newBuilder().setAccessPointRequest(
                StoredAccessPointRequest.newBuilder().build()
            )
        ).let {
            messenger.receiveSmart(it)
        }.apply {
            GDIWifiSetupUtil.getService(this)?.run {
                if (hasAccessPointResponse()) {
                    val accessPointResponse = this.accessPointResponse

                    if (accessPointResponse.hasEncryptedWifiProtobuf()) {
                        WifiSetupDevice.parseFrom(
                            DeviceCrypto.decryptForDevice(
                                deviceInfo.unitId,
                                accessPointResponse.encryptedWifiProtobuf.toByteArray()
                            )
                        ).also {
                            // Refreshes the credential types used by the next storeNetworks call.
                            credentialTypes = it.credentialsTypesList

                            // The device limit is used when present, else 7.
                            val maxAccessPoints: Int =
                                if (it.hasLimits() && it.limits.hasMaxAccessPoints()) {
                                    it.limits.maxAccessPoints
                                } else DEFAULT_MAX_ACCESS_POINTS

                            // Entries with a null or empty ssid are left out of both lists.
                            val scannedNetworks: List<ScannedAccessPoint> = it.scannedApsList.filter { scannedAp ->
                                 scannedAp.ssid?.isNotEmpty() == true
                            }
                          val storedNetworks: List<StoredAccessPoint> = it.storedApsList.filter { storedAccessPoint ->
                                storedAccessPoint.ssid?.isNotEmpty() == true

                            }

                            return NetworkSnapshot (
                                maxAccessPoints = maxAccessPoints,
                                scannedNetworks = scannedNetworks,
                                storedNetworks = storedNetworks
                            )
                        }
                    }
                }
            }
        }

        // Reached when the reply lacks the service, the access point response or its encrypted
        // payload.
        throw IllegalStateException("failed to retrieve stored networks from ${deviceInfo.modelName}")
    }

    // Maps the delegate environment to the proto location: both CHINA_TEST and CHINA become CHINA,
    // and any value not named here becomes TEST.
    private fun toGcsLocationType(forGdiEnv: ServerEnvironment) =
            (when (forGdiEnv) {
                ServerEnvironment.PROD -> GcsLocationType.PRODUCTION
                ServerEnvironment.CHINA_TEST, ServerEnvironment.CHINA -> GcsLocationType.CHINA
                ServerEnvironment.STAGE -> GcsLocationType.STAGE
                else -> GcsLocationType.TEST
            })

    // Asks the device to verify one network and suspends until
    // handleConnectionVerificationStatusNotification resumes it with that ssid's status or an
    // error. The pending ssid and continuation are set before sending, and cleared again if the
    // caller is cancelled.
    suspend fun testNetworkConnection(storedNetwork: StoredAccessPoint): WifiSetup.StatusType {
        return suspendCancellableCoroutine { continuation ->
            telemetryLogger.d("testNetworkConnection: using ${deviceInfo.modelName} to test ssid[${storedNetwork.ssid}] | begin")

            testSsid = storedNetwork.ssid

            testContinuation = continuation

            continuation.invokeOnCancellation {
                testSsid = null

                testContinuation = null
            }

            val environment: ServerEnvironment = delegate.gcsLocation

            // The agent holds only the tested network and the server location, without
            // credentials, encrypted with the device unitId.
            val agent: WifiSetupAgent =
                WifiSetupAgent.newBuilder().addStoredAps(storedNetwork).setGcsLocation(toGcsLocationType(environment)).build()

            val encrypted = DeviceCrypto.encryptForDevice(deviceInfo.unitId, agent.toByteArray())

            val verifyConnectionNotification = VerifyConnectionNotification.newBuilder()
                .setEncryptedWifiProtobuf(ByteString.copyFrom(encrypted))
                .build()

             val frame = GDIWifiSetupUtil.createSmart(
                 WifiSetupService.newBuilder().setVerifyConnectionNotification(verifyConnectionNotification)
             )

             // Sending is launched on the scope; a send failure clears the pending test and
             // resumes the caller with the exception.
             coroutineScope.launch {
                 try {
                     messenger.sendSmart(frame)

                     telemetryLogger.d("testNetworkConnection: using ${deviceInfo.modelName} to test ssid[${storedNetwork.ssid}] | end, waiting for device reply...")
                 } catch (e: Exception) {
                     telemetryLogger.e("testNetworkConnection: using ${deviceInfo.modelName} to test ssid[${storedNetwork.ssid}] | end", e)

                     testSsid = null

                     testContinuation = null

                     continuation.resumeWithException(e)
                 }
             }
        }
    }
}
