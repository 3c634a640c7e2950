/*
 * Handles the Garmin Connect service messages that a device sends over a smart channel and answers
 * them. `matches` inspects each incoming Smart message and claims download-queue checks and
 * wellness-threshold notifications. It handles each claimed message in a coroutine on its own
 * scope. The capability exchange comes first: `fillCapabilitiesRequest` advertises the version and
 * wellness support, and `onFeatureCapabilities` stores the device's reply, which
 * `sendCutWellnessFilesRequest` consults. `parseFrom` must run before any message is handled,
 * because it sets the logger, device info and messenger. `parseFromString` cancels the scope, and
 * `lastCheckTimeMs` is the throttle state shared by all download-queue checks.
 */
package com.garmin.health

import com.garmin.proto.garminconnect.GDIGarminConnectUtil
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIGarminConnect
import com.garmin.proto.generated.GDISmartProto
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.google.protobuf.ExtensionRegistryLite

/**
 * Handles the Garmin Connect protobuf services of a device.
 *
 * It answers download queue checks from the device and refreshes the download list through the
 * delegate. Refreshes are throttled by USER_CHECK_INTERVAL_MS for user-initiated requests and
 * NON_USER_CHECK_INTERVAL_MS for all others.
 *
 * When the device reports that a wellness threshold was met, a request to cut the wellness files
 * is sent back to the device.
 */
public class ConnectTransferService @JvmOverloads constructor(
    // Delegate members used here: isDelayAllowed() = wellness support, isEnabled() = ready,
    // isUploadAvailable = network available, scheduleSync = refresh of the download list.
    private val delegate: FileTransferDelegate =
            DeviceSyncRegistry.getInstance().asConnectTransferConfig()
) : CapabilityListener, SmartFilter {
    /**
     * Optional observer. `onReceived` runs inside the launched coroutine before a claimed message
     * is handled, and `onSent` runs just before each outgoing Smart is handed on.
     */
    public interface SmartListener {
        public fun onReceived(smart: GDISmartProto.Smart)
        public fun onSent(smart: GDISmartProto.Smart)
    }
    /**
     * These three stay uninitialized until `parseFrom`, and reading any of them earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var logger: org.slf4j.Logger
    private lateinit var deviceInfo: DeviceInfo
    private lateinit var messenger: SmartChannel

    /**
     * The returned set is fixed, and its value 97 equals `WELLNESS_CAPABILITY_ID`.
     */
    public override fun getKnownFieldIds(): Set<Int> = setOf(90, 97)

    /**
     * A value of 0 means no refresh has started yet, so the first check is never throttled.
     */
    private var lastCheckTimeMs = 0L
    /**
     * Because of `SupervisorJob`, a failing child coroutine does not cancel its siblings or the
     * scope.
     */
    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("ConnectTransferService"))

    /**
     * This is non-null only when the delegate also implements `SmartListener`; otherwise every
     * notification call is skipped.
     */
    private var smartListener: SmartListener? = delegate as? SmartListener

    override fun onConnectionReady(notification: GDICore.ConnectionReadyNotification) {
        super<CapabilityListener>.onConnectionReady(notification)
    }

    override fun fillCapabilitiesRequest(
        deviceInfo: ConnectedDeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        // Registers the Garmin Connect extensions so that their fields can be parsed with this
        // registry.
        GDIGarminConnectUtil.registerExtensions(extensionRegistry)

        val clientFeatureCapabilities = GDIGarminConnect.ClientFeatureCapabilities.newBuilder()
            .setVersion(SUPPORTED_VERSION)
            .setWellnessThresholdMetSupport(delegate.isDelayAllowed())

        GDIGarminConnectUtil.setAppGarminConnectFeatureCapabilities(
            capabilitiesRequestBuilder,
            clientFeatureCapabilities
        )
    }

    /**
     * This stays null until `onFeatureCapabilities` runs; null does not block a cut request, only
     * an explicit false does.
     */
    internal var serverFeatureCapabilities : GDIGarminConnect.ServerFeatureCapabilities? = null

    override fun parseFrom(
            deviceInfo: DeviceInfo,
            messenger: SmartChannel,
            extensionRegistry: ExtensionRegistryLite,
    ) {
        logger = org.slf4j.LoggerFactory.getLogger("GCFT#ConnectTransferService[${deviceInfo.displayName}]")
        this.deviceInfo = deviceInfo
        this.messenger = messenger
        // Registers this instance as the messenger's callback.
        messenger.setCallback(this)
    }

    override fun parseFromString(connectionId: String) {
        // Launches made on a cancelled scope are cancelled at once, so claimed messages get no
        // handling after this call.
        scope.cancel("ConnectTransferService closed")
    }

    override fun onFeatureCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        serverFeatureCapabilities =
            GDIGarminConnectUtil.getGarminConnectFeatureCapabilities(featureCapabilities)
    }

    public override fun matches(smart: GDISmartProto.Smart, responder: SmartMessageHandler): Boolean {
        val service = GDIGarminConnectUtil.getService(smart) ?: return false
        try {
            // If a service carries both messages, only the download-queue check is handled.
            if (service.hasCheckDownloadQueueRequest()) {
                val request = service.getCheckDownloadQueueRequest()
                // The handling is asynchronous, so `true` returns before any reply is sent.
                scope.launch {
                    smartListener?.onReceived(smart)
                    handleCheckDownloadQueueRequest(request, responder)
                }
                return true
            }
            if (service.hasWellnessThresholdMetNotification()) {
                scope.launch {
                    smartListener?.onReceived(smart)
                    sendCutWellnessFilesRequest(GDIGarminConnect.Priority.STANDARD)
                }
                return true
            }
        } catch (t: Throwable) {
            // Exceptions from the checks or launches above are logged, and the message is reported
            // as not handled.
            logger.error("Error parsing notification", t)
            // Return false on error
        }
        return false
    }

    /**
     * Returns the status of a request to cut wellness files. Returns null when the wellness feature
     * is disabled or unsupported, the network is not available, or the request fails.
     */
    public suspend fun sendCutWellnessFilesRequest(
            priority: GDIGarminConnect.Priority
    ):
    GDIGarminConnect.CutWellnessFilesResponse.Status? {
        // Each gate returns null before anything is sent: first the wellness feature and
        // readiness, then the device's capability, then the network.
        if (!delegate.isDelayAllowed() || !delegate.isEnabled()) return null

        if (serverFeatureCapabilities?.wellnessSupport == false) {
            return null
        }

        if (!delegate.isUploadAvailable) {
            logger.debug("sendCutWellnessFilesRequest skipped because network not available")
            return null
        }

        val cutWellnessFilesRequest = GDIGarminConnect.CutWellnessFilesRequest.newBuilder().setPriority(priority)
        val serviceBuilder = GDIGarminConnect.Service.newBuilder()
            .setCutWellnessFilesRequest(cutWellnessFilesRequest)
        return try {
            val smart = GDIGarminConnectUtil.createSmart(serviceBuilder)
            smartListener?.onSent(smart)
            // Sends the request and parses the reply from the returned Smart.
            val responseSmart = messenger.receiveSmart(smart)
            val responseService = GDIGarminConnectUtil.getService(responseSmart)
            if (responseService != null && responseService.hasCutWellnessFilesResponse()) {
                logger.debug(
                    "sendCutWellnessFilesRequest status=${
                        responseService.cutWellnessFilesResponse.status
                    }"
                )
                // This status, or the null below, becomes the function's result.
                responseService.cutWellnessFilesResponse.status
            } else {
                logger.warn("sendCutWellnessFilesRequest missing response status")
                null
            }
        } catch (e: Exception) {
            logger.error("Failed sendCutWellnessFilesRequest", e)
            null
        }
    }

    private suspend fun handleCheckDownloadQueueRequest(
            request: GDIGarminConnect.CheckDownloadQueueRequest,
            responder: SmartMessageHandler
    ) {
        // Each request that reaches the reply code below gets exactly one response, even when the
        // refresh itself is throttled.
        try {
            // check network connectivity
            val status =
                    if (delegate.isUploadAvailable) {
                        val expirationTimeMs =
                                if (request.priority == GDIGarminConnect.Priority.USER_INITIATED) {
                                    USER_CHECK_INTERVAL_MS
                                } else {
                                    NON_USER_CHECK_INTERVAL_MS
                                }
                        // The lock keeps the read and the update of `lastCheckTimeMs` atomic
                        // across concurrent coroutines, so only one refresh starts per interval.
                        synchronized(this) {
                            // Worked example: after a refresh at time T, a `USER_INITIATED` check
                            // at T+30000 sees T+60000 > T+30000 and is skipped. At T+60000 the sum
                            // is not greater than now, so the refresh runs; a non-user check needs
                            // T+600000.
                            if (lastCheckTimeMs != 0L &&
                                    lastCheckTimeMs + expirationTimeMs > Clock.systemDefault().now()) {
                                logger.debug("Skip CheckDownloadRequest since last check within ${expirationTimeMs / 1000} seconds")
                            } else {
                                // The timestamp is stored before the sync starts, so a failed sync
                                // still counts against the interval.
                                lastCheckTimeMs = Clock.systemDefault().now()
                                // refresh the download list in the background
                                scope.launch {
                                    try {
                                        // The sync runs in its own coroutine so that the response
                                        // to the device does not wait for it.
                                        delegate.scheduleSync(
                                                deviceInfo,
                                                request.forceBetaSoftwareUpdateCheck)
                                    } catch (e: Exception) {
                                        logger.error("Failed refreshDownloadList", e)
                                    }
                                }
                            }
                        }
                        // `SUCCESS` is sent whether the refresh was started or skipped.
                        GDIGarminConnect.CheckDownloadQueueResponse.Status.SUCCESS
                    } else {
                        // Without network, no refresh is started and `lastCheckTimeMs` is left
                        // unchanged.
                        GDIGarminConnect.CheckDownloadQueueResponse.Status.FAIL_NO_CONNECTIVITY
                    }

            // Inform the watch about the status
            val capabilityBuilder = GDIGarminConnect.CheckDownloadQueueResponse.newBuilder().setStatus(status)
            val responseSmart =
                    GDIGarminConnectUtil.createSmart(
                            GDIGarminConnect.Service.newBuilder()
                                    .setCheckDownloadQueueResponse(capabilityBuilder)
                    )
            smartListener?.onSent(responseSmart)
            // The reply goes back through the responder passed to `matches`, not through the
            // messenger.
            responder.handleSmart(responseSmart)
        } catch (t: Exception) {
            logger.error("Failed to respond to CheckDownloadQueueRequest", t)
        }
    }

    public companion object {
        /**
         * The version sent to the device in `fillCapabilitiesRequest`.
         */
        public const val SUPPORTED_VERSION: Int = 2
        public const val WELLNESS_CAPABILITY_ID: Int = 97
        /**
         * The interval applies to every priority other than `USER_INITIATED`.
         */
        public const val NON_USER_CHECK_INTERVAL_MS: Long = 600000 // 10 minutes
        public const val USER_CHECK_INTERVAL_MS: Long = 60000 // 1 minute
    }
}
