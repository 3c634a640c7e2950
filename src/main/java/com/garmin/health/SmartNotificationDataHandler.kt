/*
 * Connects phone notifications to a device. It answers subscription and control-point messages
 * that arrive on a ChannelTransport, sends notification payloads back out, fills in and reads the
 * notification part of the capability exchange, and serves media requests that arrive as Smart
 * protobuf messages. Most work is launched on one coroutine scope under a SupervisorJob, and
 * onConnectionClosed cancels that scope. The session key set through onData or setSessionKey is
 * read back through GncsDataSourceDelegate.getPayload. Each send and each control-point receive
 * reads it at that moment to decide whether the payload goes through XxteaCipher.
 */
package com.garmin.health

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GncsUtils
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIDataTypes
import com.garmin.proto.generated.GDIGNCS
import com.garmin.proto.generated.GDISmartProto
import com.garmin.proto.gncs.GDIGncsUtil
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.google.protobuf.ExtensionRegistryLite
import java.io.ByteArrayOutputStream
import java.util.function.Consumer

/**
 * The primary constructor can take a different NotificationListener and ControlPointValidator.
 * callback receives subscription changes, accepted control-point data, capability changes and
 * image fetches. The default validator uses the interface's default validate.
 */
internal class SmartNotificationDataHandler @VisibleForTesting constructor(
    private val profile: DeviceInfo,
    private val appContext: Context,
    private val callback: NotificationListener = GfdiAncsMsgTransport(appContext, profile),
    private val validator: ControlPointValidator = object : ControlPointValidator {}
) : ByteDataListener,
    GfdiMessageHandler,
    CapabilityListener,
    SmartFilter {

    // Builds the same defaults as the primary constructor's default arguments, for callers that
    // pass only the profile and context.
    constructor(profile: DeviceInfo, appContext: Context) : this(
        profile,
        appContext,
        GfdiAncsMsgTransport(appContext, profile),
        object : ControlPointValidator {}
    )

    companion object {
        private const val DATA_SOURCE_MESSAGE_ID = 5033
        private const val CONTROL_POINT_MESSAGE_ID = 5034
    }

    private val logTag = "SmartNotifDataHandler(${profile.getDisplayName()}) "
    private val mmsTag = "MMS# $logTag"

    private lateinit var messenger: ChannelTransport
    // Because of the SupervisorJob, one failing launched job does not cancel its siblings. After
    // onConnectionClosed cancels the scope, new launches do not run their bodies.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("SmartNotifDataHandler"))
    // A null key means control-point payloads are read and notification-source payloads are sent
    // without XxteaCipher.
    private var sessionKey: ByteArray? = null
    private lateinit var dataSourceSender: DataTransferQueue

    init {
        AppLog.logDebug("${logTag}instantiated")
    }

    fun setDataSourceSender(sender: DataTransferQueue) {
        dataSourceSender = sender
    }

    fun setSessionKey(key: ByteArray?) {
        sessionKey = key
    }

    fun getSessionKey(): ByteArray? = sessionKey

    fun getDataSourceSender(): DataTransferQueue = dataSourceSender

    // Runs asynchronously. It looks up the GfdiDevice capability by display name and passes this
    // handler to notifyFeatureCapabilitiesUpdate. If the device is missing, it logs and stops.
    // Exceptions from the update are logged rather than rethrown.
    private fun sendCapabilities() {
        scope.launch {
            val device = GdiClient
                .requireInstance()
                .getCapability(profile.getDisplayName(), GfdiDevice::class.java)
            if (device == null) {
                AppLog.logError(
                    "${logTag}sendGarminDeviceUpdatedCapabilities",
                    Exception("device with connectionId [${profile.getDisplayName()}] not found")
                )
                return@launch
            }

            AppLog.logDebug("${logTag}sendGarminDeviceUpdatedCapabilities")
            try {
                device.notifyFeatureCapabilitiesUpdate(
                    this@SmartNotificationDataHandler
                )
            } catch (ex: Exception) {
                AppLog.logError("${logTag}sendGarminDeviceUpdatedCapabilities", ex)
            }
        }
    }

    // Both connect and disconnect resend capabilities, because fillCapabilitiesRequest reads
    // GNCSListenerService.isConnected. The disabled reason it reports therefore changes on either
    // event.
    private val lifecycleCallback = object : OsServiceLifecycleCallback {
        override fun onConnected() {
            AppLog.logDebug("$logTag smartNotifOSServiceLifecycleCallback.onConnected()")
            sendCapabilities()
        }

        override fun onDisconnected() {
            AppLog.logDebug("$logTag smartNotifOSServiceLifecycleCallback.onDisconnected()")
            sendCapabilities()
        }
    }

    // Replaces the key used by later sends and control-point decrypts. Work that has already read
    // the key keeps the old one.
    override fun onData(sessionKey: ByteArray) {
        this.sessionKey = sessionKey
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun processSubscriptionMessage(payload: ByteArray, responder: Responder) = scope.launch {
        val request: NotificationSubscriptionMessage? = try {
            NotificationSubscriptionMessage(payload).also { message ->
                AppLog.logDebug(
                    "${logTag}processSubscriptionMessage, received request $message"
                )
            }
        } catch (ex: Exception) {
            AppLog.logError(
                "${logTag}processSubscriptionMessage, failed to parse 'NotificationServiceSubscriptionMessage'",
                ex
            )
            null
        }

        try {
            if (request == null) {
                responder.send(ResponseStatus.LENGTH_ERROR)
                return@launch
            }

            val sw: SubscriptionResponse = SubscriptionResponse().apply {
                setStatus(SubscriptionResponse.SubscriptionStatus.SUCCESSFUL)
                setRequestFlags(request.getFlags())
                setRequestType(request.getIntentIndicator())
            }
            responder.send(ResponseStatus.ACK, sw.getPayload())

            try {
                if (request.isSubscribe()) {
                    callback.onSubscribe(request)
                } else {
                    callback.onUnsubscribe(request)
                }
            } catch (ex: Exception) {
                AppLog.logError(
                    "${logTag}processSubscriptionMessage, callback failed",
                    ex
                )
            }
        } catch (ex: Exception) {
            AppLog.logError(
                "${logTag}processSubscriptionMessage, failed to respond to 'NotificationServiceSubscriptionMessage'",
                ex
            )
        }
    }

    // Shared by sendGncsDataSource and sendGncsNotificationSource, which both queue their sends
    // through afterPrevious on this one runner.
    private val imageQueue = SingleRunner()

    fun sendGncsDataSource(payload: ByteArray?) {
        scope.launch {
            // The payload is handed to the queue as is, even when null, with a completion that
            // does nothing.
            imageQueue.afterPrevious { dataSourceSender.enqueue(payload, {}) }
        }
    }

    fun sendGncsNotificationSource(ancsPayload: ByteArray) {
        scope.launch {
            try {
                // The key is read once, before queuing. The queued block uses the key that was
                // current at launch, even if setSessionKey changes it before the block runs.
                val sessionKey: ByteArray? = getDataSourceSender().delegate.getPayload()
                imageQueue.afterPrevious {
                    if (sessionKey == null) {
                        messenger.send(DATA_SOURCE_MESSAGE_ID, ancsPayload)
                    } else {
                        messenger.send(
                            DATA_SOURCE_MESSAGE_ID,
                            XxteaCipher.encrypt(ancsPayload, sessionKey, true)
                        )
                    }
                }
            } catch (e: Exception) {
                // Catches exceptions from reading the key or from afterPrevious. Both plain and
                // encrypted sends use DATA_SOURCE_MESSAGE_ID.
                AppLog.logError("${logTag}failed to send 5033 message", e)
            }
        }
    }

    internal interface NotificationListener {

        fun onSubscribe(request: NotificationSubscriptionMessage)

        fun onUnsubscribe(request: NotificationSubscriptionMessage)

        fun onDataReceived(data: ByteArray)

        fun onCapabilitiesChanged(types: List<SyncTaskType>)

        suspend fun fetchImage(request: GNCSMediaRequest): MediaResponse?
    }

    // The delegate DataTransferQueue uses for this handler. Its getPayload is also where this
    // class reads the current session key.
    inner class GncsDataSourceDelegate : DataTransferQueue.TransferDelegate {

        override fun getPayload(): ByteArray? = getSessionKey()

        /**
         * Sends asynchronously through messenger. The listener gets the response, or null if the
         * send throws, so it is called once either way.
         */
        override fun sendData(messageId: Int, data: ByteArray, listener: Consumer<ByteArray?>) {
            scope.launch {
                try {
                    val response = messenger.send(messageId, data)
                    listener.accept(response)
                } catch (ex: Exception) {
                    AppLog.logError("${logTag}failed to send message", ex)
                    listener.accept(null)
                }
            }
        }
    }

    override fun getKnownFieldIds(): Set<Int> {
        return setOf(6)
    }

    override val supportedMessageIds: Set<Int> = setOf(NotificationSubscriptionMessage.MESSAGE_ID, CONTROL_POINT_MESSAGE_ID)

    // Must run before any send, because it assigns messenger and creates the DataTransferQueue
    // around GncsDataSourceDelegate.
    override fun initialize(connectionInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        AppLog.logDebug("${logTag}start")
        // These are the ids onMessage handles. messenger and dataSourceSender are lateinit,
        // so every send, and close, needs start to have run first.
        messenger.setCallback(5036, this)
        messenger.setCallback(CONTROL_POINT_MESSAGE_ID, this)
        this.messenger = messenger
        setDataSourceSender(DataTransferQueue(logTag, messenger, GncsDataSourceDelegate()))

        // capabilities are re-sent whenever the OS listener service connects or disconnects
        GNCSListenerService.addCallback(lifecycleCallback)
    }

    // Resets the queue, then cancels the scope. The finally removes the lifecycle callback even if
    // reset throws, for example when dataSourceSender was never set.
    override fun onConnectionClosed(connectionId: String) {
        AppLog.logDebug("${logTag}close")
        try {
            getDataSourceSender().reset()
            scope.cancel("SmartNotificationsDataHandler closed")
        } finally {
            GNCSListenerService.removeCallback(lifecycleCallback)
        }
    }

    // The protobuf side's close hook; it closes the same way as the GFDI side.
    override fun parseFromString(connectionId: String) = onConnectionClosed(connectionId)

    // Picks at most one disabled reason, checked in order. An unsupported device gives
    // LOW_RAM_MOBILE_DEVICE. If the listener service is not connected, missing notification access
    // gives PERMISSION_NOT_GRANTED and otherwise SERVICE_NOT_BOUND. Example: a supported device
    // with access granted but no connection gives SERVICE_NOT_BOUND. GncsUtils.log is called only
    // when a reason is set, while the AppLog entry at the end is always written.
    override fun fillCapabilitiesRequest(
        connectionInfo: ConnectedDeviceInfo,
        registry: ExtensionRegistryLite,
        requestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        var logMessage = "${logTag}configure"
        val notificationDisabledReason: GDIGNCS.NotificationDisabledReason? = when {
            !GNCSListenerService.isDeviceSupported(appContext) -> {
                GDIGNCS.NotificationDisabledReason.LOW_RAM_MOBILE_DEVICE
            }
            !GNCSListenerService.isConnected() -> {
                if (!GncsUtils.hasNotificationAccess(appContext)) {
                    GDIGNCS.NotificationDisabledReason.PERMISSION_NOT_GRANTED
                } else {
                    GDIGNCS.NotificationDisabledReason.SERVICE_NOT_BOUND
                }
            }
            else -> null
        }
        val gncsCapabilities = GDIGNCS.CapabilitiesRequest.newBuilder()
        if (notificationDisabledReason != null) {
            gncsCapabilities.setNotificationDisabledReason(notificationDisabledReason)
            logMessage += "\n* notificationDisabledReason:${notificationDisabledReason.name}"
            GncsUtils.log(logMessage)
        }

        // The default messaging app id is set whether or not a disabled reason was chosen.
        val smsPackage = getDefaultSmsPackage(appContext)
        gncsCapabilities.setDefaultMessagingAppId(smsPackage)
        logMessage += "\n* defaultMessagingAppId:${smsPackage}"

        // Extensions are registered in the registry before the GNCS capabilities are attached to
        // the request builder.
        GDIGncsUtil.registerExtensions(registry)
        GDIGncsUtil.setGncsFeatureCapabilities(requestBuilder, gncsCapabilities)
        AppLog.logDebug(logMessage)
    }

    // If the response has no GNCS capabilities, nothing happens. An ncVersion of 1 or more adds
    // MODIFIED_NOTIFICATIONS_AFTER_ADDED. An ncVersion of 0, or no ncVersion at all, leaves the
    // list empty, and onCapabilitiesChanged is not called.
    override fun onFeatureCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        scope.launch {
            val gncsFeatureCapabilities = GDIGncsUtil.getGncsFeatureCapabilities(featureCapabilities)
                ?: return@launch
            val sync = mutableListOf<SyncTaskType>()

            if (gncsFeatureCapabilities.hasNcVersion()) {
                val ncVersion: Int = gncsFeatureCapabilities.ncVersion
                AppLog.logDebug("$logTag" + "receiveCapabilities, ncVersion=$ncVersion")
                if (ncVersion >= 1) {
                    sync.add(SyncTaskType.MODIFIED_NOTIFICATIONS_AFTER_ADDED)
                }
            } else {
                AppLog.logDebug("{$logTag}receiveCapabilities")
            }

            if (sync.isNotEmpty()) {
                callback.onCapabilitiesChanged(sync)
            }
        }
    }

    override fun parseFrom(
        connectionInfo: DeviceInfo,
        input: SmartChannel,
        registry: ExtensionRegistryLite
    ) {
        // All message parsing for this feature is routed back through onMessage.
        input.setCallback(this)
    }

    // Ids other than these two are ignored, and no response is sent for them.
    override fun onMessage(id: Int, payload: ByteArray, responder: Responder) {
        when (id) {
            5036 ->
                processSubscriptionMessage(payload, responder)
            CONTROL_POINT_MESSAGE_ID ->
                processControlPointMessage(payload, responder)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun processControlPointMessage(payload: ByteArray, responder: Responder) = scope.launch {
        var data: ByteArray? = null
        var result: AncsMessage.ErrorCode? = null
        var outputStream: ByteArrayOutputStream? = null
        try {
            val sessionKey: ByteArray? = getDataSourceSender().delegate.getPayload()
            data = payload
            if (sessionKey != null) {
                data = XxteaCipher.decrypt(payload, sessionKey, true)
            }
            result = validator.validate(data!!)
            val stream = ByteArrayOutputStream()
            if (result === AncsMessage.ErrorCode.NO_ERROR) {
                stream.write(AncsStatusCodes.Status.SUCCESSFUL.value.toInt())
            } else {
                stream.write(AncsStatusCodes.Status.ANCS_ERROR_OCCURRED.value.toInt())
            }
            stream.write(result.value.toInt())
            outputStream = stream
        } catch (ex: Exception) {
            AppLog.logError("${logTag}failed to parse 'NotificationControlPointMessage'", ex)
        }

        if (outputStream == null) {
            try {
                responder.send(ResponseStatus.LENGTH_ERROR)
            } catch (ex: Exception) {
                AppLog.logError("${logTag}failed to respond to 'NotificationControlPointMessage'", ex)
            }
            return@launch
        }

        // The ACK is sent before the callback. The callback gets the decrypted bytes only when
        // validation returned NO_ERROR and getUnitId is not -1.
        try {
            responder.send(ResponseStatus.ACK, outputStream.toByteArray())
            if (result != AncsMessage.ErrorCode.NO_ERROR) return@launch
            if (profile.getUnitId() == -1L) {
                return@launch
            }
            try {
                callback.onDataReceived(data!!)
            } catch (ex: Exception) {
                AppLog.logError("${logTag}processControlPointMessage callback failed", ex)
            }
        } catch (ex: Exception) {
            AppLog.logError("${logTag}failed to respond to 'NotificationControlPointMessage'", ex)
        }
    }

    // Maps the media type and status to their GDIGNCS enums by name. A null status, or a name with
    // no matching constant, throws before the try, so the exception reaches the caller. Image
    // bytes are attached as transfer info only when DataTransferService is available. Otherwise
    // the response goes out without transfer info.
    private fun sendImage(mediaResponse: MediaResponse, handler: SmartMessageHandler) {
        AppLog.logDebug("$mmsTag sendImage -> $mediaResponse")
        val responseBuilder = GDIGNCS.MediaResponse.newBuilder()
        responseBuilder.setNotificationUid(mediaResponse.notificationId)
        responseBuilder.setIndex(mediaResponse.index)
        responseBuilder.setType(GDIGNCS.MediaType.valueOf(mediaResponse.mediaType.name))
        responseBuilder.setStatus(GDIGNCS.MediaResponse.Status.valueOf(mediaResponse.status!!.name))
        val imageData: ByteArray? = mediaResponse.imageData
        try {
            if (imageData != null) {
                val dataTransferService: DataTransferService? =
                    GdiClient.getInstance(appContext).getCapability(profile.getDisplayName(), DataTransferService::class.java)
                if (dataTransferService != null) {
                    val transferId = dataTransferService.send(imageData, null, null)
                    AppLog.logDebug("$mmsTag sendImage -> transferId is $transferId")
                    val transferItem = GDIDataTypes.DataTransferItem.newBuilder()
                    transferItem.setId(transferId)
                    transferItem.setSize(imageData.size)
                    responseBuilder.setTransferInfo(transferItem)
                } else {
                    AppLog.logInfo("$mmsTag sendImage , DataTransferService is not available.")
                }
            }
            val serviceBuilder = GDIGNCS.Service.newBuilder()
            serviceBuilder.setMediaResponse(responseBuilder.build())
            val smart: GDISmartProto.Smart = GDIGncsUtil.createSmart(serviceBuilder)
            // The reply is sent on a separate coroutine. A Throwable from handleSmart is logged
            // and does not propagate.
            scope.launch {
                AppLog.logDebug("${mmsTag} sendImage -> Responding to MMS image Request .")
                try {
                    handler.handleSmart(smart)
                } catch (e: Throwable) {
                    AppLog.logError("$mmsTag sendImage -> failed to respond to MMS image request.", Exception(e))
                }
            }
        } catch (ex: Exception) {
            AppLog.logError("$mmsTag sendImage -> Exception in send Image .", ex)
        }
    }

    // Media requests from matches are queued here through afterPrevious, apart from imageQueue.
    private val controlQueue = SingleRunner()

    // Returns true only for a Smart message whose GNCS service has a media request. It claims the
    // message at once and does the fetch and reply on the scope.
    override fun matches(smart: GDISmartProto.Smart, handler: SmartMessageHandler): Boolean {
        val service: GDIGNCS.Service? = GDIGncsUtil.getService(smart)
        return if (service != null && service.hasMediaRequest()) {
            AppLog.logDebug(
                "$mmsTag onProtobufRequest => service.hasMediaRequest() ${service.hasMediaRequest()}"
            )
            val notificationUid: Int = service.mediaRequest.notificationUid
            val index: Int = service.mediaRequest.index
            val heightPx: Int = service.mediaRequest.attributes.heightPx
            val widthPx: Int = service.mediaRequest.attributes.widthPx
            val maxByteSize: Int = service.mediaRequest.attributes.maxByteSize
            val supportedTypesList: List<GDIGNCS.MediaType> = service.mediaRequest.supportedTypesList
            val mediaType = selectMediaFormat(supportedTypesList)
            val quality: Int = service.mediaRequest.attributes.quality
            val request = GNCSMediaRequest(
                notificationUid, index, heightPx, widthPx, maxByteSize, mediaType, quality
            )
            scope.launch {
                controlQueue.afterPrevious {
                    var response: MediaResponse? = callback.fetchImage(request)
                    // A null fetch still gets a reply. It has the request's notification id and
                    // index, status UNKNOWN and no image data.
                    if (response == null) {
                        response = MediaResponse(request.notificationId, request.index)
                        response.status = MediaResponse.MediaResponseStatus.UNKNOWN
                    }
                    sendImage(response, handler)
                }
            }
            true
        } else false
    }

    // Only the first entry decides. An empty list or a leading PNG gives PNG, and anything else
    // gives JPEG. Example: [JPEG, PNG] gives JPEG, and [] gives PNG.
    private fun selectMediaFormat(list: List<GDIGNCS.MediaType>): GNCSMediaRequest.MediaType
    {
        var mediaFormat = GNCSMediaRequest.MediaType.JPEG
        if (list.isEmpty() || list[0] == GDIGNCS.MediaType.PNG) {
            mediaFormat = GNCSMediaRequest.MediaType.PNG
        }
        return mediaFormat
    }

    // Implementations can override validate. The default delegates to AncsMessageValidator, and
    // processControlPointMessage builds its reply from the returned code.
    internal interface ControlPointValidator {
        fun validate(ancsMessage: ByteArray): AncsMessage.ErrorCode {
            return AncsMessageValidator.validate(ancsMessage)
        }
    }
}
