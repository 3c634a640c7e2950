/*
 * Receives device-to-host sync messages (file ready, queued download and sync request) on message
 * types 5009, 5027 and 5037, acks them, and passes a sync option, a set of bit indices and an
 * optional file entry to the listener on a coroutine. initialize must run first because it sets
 * the lateinit logger, deviceInfo and messenger, and requestSync on devices with capability 5 also
 * needs attachProtobufMessenger. The shared syncSet comes from the device's raw data, is replaced
 * by queued-download messages, and may be seeded empty for two product numbers. requestAllowed
 * holds back repeated fallback sync requests until onSyncComplete or onSyncFail resets it.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.proto.core.GDICoreUtil
import com.garmin.proto.generated.GDICore
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import com.google.protobuf.ExtensionRegistryLite

/**
 * Handles device to host sync messages
 * 1. Sending a Sync Request
 * 2. Receiving Sync request
 * 3. Receiving File Ready and Queued Download messages
 */
internal class SyncRequester() :
    GfdiMessageHandler,
    ChannelCallback {
    /**
     * Set in initialize, so any logging path used before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: org.slf4j.Logger
    private val listenerRef = AtomicReference<RequestDispatcher?>()
    /**
     * Shared by acks, system events and listener notifications, and cancelled in
     * onConnectionClosed.
     */
    private val scope = CoroutineScope(CoroutineName("SyncMessageManager"))

    private lateinit var deviceInfo: GfdiDeviceInfo
    /**
     * Null means no sync set has been loaded yet, and notifyIfNeeded only notifies once this is
     * non-null.
     */
    private val syncSet: AtomicReference<Set<Int>?> = AtomicReference()
    private lateinit var messenger: ChannelTransport
    private lateinit var protobufMessenger: SmartChannel
    /**
     * The first fallback requestSync flips this to false with compareAndSet, and later calls
     * return UNKNOWN_RESPONSE_STATUS until onSyncComplete or onSyncFail sets it back to true.
     */
    private val requestAllowed = AtomicBoolean(true)

    fun setListener(listener: RequestDispatcher) {
        listenerRef.set(listener)
    }

    /**
     * Empty because the three message types are registered by hand in initialize.
     */
    override val supportedMessageIds: Set<Int> = emptySet()

    override fun initialize(
        deviceInfo: ConnectedDeviceInfo,
        messenger: ChannelTransport,
    ) {
        // Throws IllegalStateException for any other device info type before any field is set.
        check(deviceInfo is GfdiDeviceInfo) { "Expected GfdiDeviceInfo" }
        this.logger =
            org.slf4j.LoggerFactory.getLogger(
                GfdiLogger.describe("SyncMessageManager", this, deviceInfo.displayName),
            )
        this.deviceInfo = deviceInfo
        this.messenger = messenger
        messenger.setCallback(5009, this)
        messenger.setCallback(5027, this)
        messenger.setCallback(5037, this)
        // Raw data uses the same layout as a queued-download payload: a count byte followed by
        // that many bitmask bytes.
        deviceInfo.rawData?.let { loadSyncSet(it) }
    }

    private fun loadSyncSet(payload: ByteArray) {
        if (payload.isEmpty()) {
            logger.warn("Invalid sync set payload")
            return
        }
        // For example, payload [2, 0x05, 0x80] gives size 2 and the set {0, 2, 15}.
        val size = payload.getUnsignedByte(0)
        // On a short payload the previous sync set is kept unchanged.
        if (payload.size < (1 + size)) {
            logger.warn("Invalid sync set payload")
            return
        }
        val syncSet = decodeBitmask(payload, 1, size)
        this.syncSet.set(syncSet)
    }

    fun attachProtobufMessenger(
        messenger: SmartChannel,
        extensionRegistry: ExtensionRegistryLite,
    ) {
        this.protobufMessenger = messenger
        GDICoreUtil.registerExtensions(extensionRegistry)
    }

    override fun onConnectionClosed(connectionId: String) {
        listenerRef.set(null)
        scope.cancel("SyncMessageManager closed")
    }

    fun getSyncSet(): Set<Int>? = syncSet.get()

    suspend fun requestSync(useThisConnection: Boolean = false): GDICore.SyncResponse.ResponseStatus {
        // Devices without capability 5 get no protobuf request: with configuration flag 4 a
        // foreground event is sent, otherwise the listener is notified locally at most once per
        // open request.
        if (!deviceInfo.capabilities.contains(5)) {
            if (deviceInfo.originalConfiguration.contains(4)) {
                sendSystemEvent(SystemEvent.HOST_DID_ENTER_FOREGROUND)
            } else if (requestAllowed.compareAndSet(true, false)) {
                notifyIfNeeded()
            } else {
                return GDICore.SyncResponse.ResponseStatus
                    .UNKNOWN_RESPONSE_STATUS
            }
            return GDICore.SyncResponse.ResponseStatus.OK
        }

        // If setting UseThisConnection throws, the request is sent without that field instead of
        // failing.
        val syncRequestBuilder =
            try {
                GDICore.SyncRequest
                    .newBuilder()
                    .setUseThisConnection(useThisConnection)
            } catch (throwable: Throwable) {
                logger.warn("Failed to set UseThisConnection property on Sync request : ${throwable.message}")
                GDICore.SyncRequest.newBuilder()
            }

        val request =
            GDICoreUtil.createSmart(
                GDICore.CoreService
                    .newBuilder()
                    .setSyncRequest(syncRequestBuilder),
            )
        val response =
            try {
                // Only MessageCauseException is wrapped in HealthException, and any other
                // exception propagates unchanged.
                protobufMessenger.receiveSmart(request)
            } catch (throwable: MessageCauseException) {
                throw HealthException(
                    "Failed to send sync now request",
                    throwable,
                )
            }
        // A missing service, sync response or status at any level ends in HealthException.
        return GDICoreUtil
            .getService(response)
            ?.takeIf { it.hasSyncResponse() }
            ?.syncResponse
            ?.takeIf { it.hasStatus() }
            ?.status
            ?: throw HealthException("Device did not return a status")
    }

    private fun sendSystemEvent(systemEvent: SystemEvent) {
        scope.launchSupervised {
            try {
                // The payload is the event code followed by one zero byte, and send failures are
                // only logged, never reported to the caller.
                messenger.send(5030, byteArrayOf(systemEvent.code, 0))
            } catch (e1: IOException) {
                logger.warn("Failed to send $systemEvent system event", e1)
            } catch (e1: RequestFailedException) {
                logger.warn("Failed to send $systemEvent system event", e1)
            }
        }
    }

    override fun onMessage(
        messageType: Int,
        payload: ByteArray,
        responder: Responder,
    ) {
        when (messageType) {
            5009 -> onFileReady(payload, responder)
            5027 -> onQueuedDownload(payload, responder)
            5037 -> onSyncRequest(payload, responder)
            else -> logger.error("Invalid message type: $messageType")
        }
    }

    private fun onFileReady(
        payload: ByteArray,
        responder: Responder,
    ) {
        // Sixteen bytes cover the last field read, the unsigned int at offset 12.
        if (payload.size < 16) {
            logger.warn("Invalid file ready payload")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val fileIndex = payload.getUnsignedShort(0)
        val fileDataType = payload.getUnsignedByte(2)
        // copyOfRange excludes its end, so subType is bytes 3 to 5.
        val subType = payload.copyOfRange(3, 6)
        // byte 6 is read but not used
        payload.getUnsignedByte(6)
        val accessFlags = FileAccessFlag.fromMask(payload.getUnsignedByte(7))
        val size = payload.getUnsignedInt(8).toInt()
        val gmtUtcOffset = payload.getUnsignedInt(12)

        val source = FileEntry(fileIndex, fileDataType, subType, accessFlags, size, gmtUtcOffset, null)

        // The ack is launched before the listener is notified, and a missing sync set is passed as
        // empty.
        responder.launchAndRespond(scope, ResponseStatus.ACK)
        val set = syncSet.get() ?: emptySet()
        notifyListener(SyncOption.MANUAL, set, source)
    }

    private fun onQueuedDownload(
        payload: ByteArray,
        responder: Responder,
    ) {
        // -1 marks an empty payload so one check rejects both the empty and the truncated case.
        val count: Int = if (payload.isEmpty()) -1 else payload.getUnsignedByte(0)
        if (count == -1 || payload.size < (1 + count)) {
            logger.warn("Invalid queued download payload")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        // This ack carries one extra zero byte, unlike the other acks.
        responder.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0))
        // Re-parses the same validated payload and replaces the stored sync set.
        loadSyncSet(payload)
        syncSet.get()?.run {
            val finalSyncSet = this
            notifyListener(SyncOption.VISIBLE_AS_NEEDED, finalSyncSet, null)
        }
    }

    private fun onSyncRequest(
        payload: ByteArray,
        responder: Responder,
    ) {
        // Byte 0 is the option and byte 1 the bitmask length, and the size < 2 test runs first so
        // reading byte 1 cannot go out of range.
        if (payload.size < 2 || payload.size < (2 + payload.getUnsignedByte(1))) {
            logger.warn("Invalid sync request payload")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val syncOption =
            when (payload.getUnsignedByte(0)) {
                0 -> SyncOption.MANUAL
                1 -> SyncOption.INVISIBLE
                2 -> SyncOption.VISIBLE_AS_NEEDED
                else -> {
                    logger.warn("Unknown sync option: ${payload.getUnsignedByte(0)}")
                    // Unknown option values are treated as VISIBLE_AS_NEEDED.
                    SyncOption.VISIBLE_AS_NEEDED
                }
            }

        // For example, [1, 1, 0x03] gives INVISIBLE and {0, 1}, and this set is passed only to the
        // listener, not stored in the syncSet field.
        val syncSet = decodeBitmask(payload, 2, payload.getUnsignedByte(1))
        responder.launchAndRespond(scope, ResponseStatus.ACK)
        notifyListener(syncOption, syncSet, null)
    }

    private fun notifyListener(
        syncOption: SyncOption,
        syncSet: Set<Int>,
        source: FileEntry?,
    ) {
        // The listener is read when the coroutine runs, so after onConnectionClosed nothing is
        // dispatched, and listener exceptions are logged, not rethrown.
        scope.launchSupervised {
            try {
                listenerRef.get()?.dispatch(
                    deviceInfo,
                    syncOption,
                    syncSet,
                    source,
                )
            } catch (ex: Exception) {
                logger.error("Exception calling SyncMessageListener", ex)
            }
        }
    }

    @VisibleForTesting(otherwise = 2)
    fun decodeBitmask(
        byteArray: ByteArray,
        offset: Int,
        length: Int,
    ): Set<Int> {
        // Bit j of bitmask byte i maps to index i * 8 + j, lowest bit first, so byte 0x81 at i = 1
        // adds 8 and 15.
        val syncSet = mutableSetOf<Int>()

        for (i in 0..<length) {
            val syncByte = byteArray.getUnsignedByte(i + offset)

            for (j in 0..<8) {
                if ((syncByte and (1 shl j)) != 0) {
                    syncSet.add(i * 8 + j)
                }
            }
        }

        return syncSet
    }

    private fun notifyIfNeeded() {
        // for these product numbers, start from an empty sync set
        if (deviceInfo.productNumber == 3307 ||
            deviceInfo.productNumber == 3192
        ) {
            // Seeding an empty set lets these products be notified even though no sync set was
            // received.
            if (syncSet.get() == null) {
                syncSet.set(emptySet())
            }
        }

        syncSet.get()?.let { syncSet ->
            if (!deviceInfo.originalConfiguration.contains(4)) {
                notifyListener(SyncOption.VISIBLE_AS_NEEDED, syncSet, null)
            }
        }
    }

    fun refreshSync() {
        // Unlike requestSync, this does not check or change requestAllowed.
        notifyIfNeeded()
    }

    fun onSyncComplete() {
        sendSystemEvent(SystemEvent.SYNC_COMPLETE)
        // Re-enables fallback sync requests after the event is queued.
        requestAllowed.set(true)
    }

    fun onSyncFail() {
        sendSystemEvent(SystemEvent.SYNC_FAIL)
        // Re-enables fallback sync requests on failure as well, so a failed sync does not block
        // later ones.
        requestAllowed.set(true)
    }
}
