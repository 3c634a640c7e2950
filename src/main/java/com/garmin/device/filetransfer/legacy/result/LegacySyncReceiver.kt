/*
 * Turns broadcasts from the device sync library into transfer events for the rest of the program.
 * Each Bundle is keyed by the connection id read from its remote MAC extra. Whole-sync start,
 * finish and deny events go to the EventNotifier as BatchTransferEventDetails, and progress goes
 * to it as BatchProgress. Per-file and per-message start and finish events reach the registered
 * FileTransferCallback listeners. Upload server results also reach upload destinations that are
 * DeviceSessionListeners. Start events keep their bundle per connection in uploadBundles or
 * downloadBundles, and finish events drop it, so onDeviceSyncFinished can report any item still
 * open as a FAILURE before it builds the final job state.
 */
package com.garmin.device.filetransfer.legacy.result

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.garmin.android.lib.connectdevicesync.DeviceSyncManager
import com.garmin.android.lib.connectdevicesync.SyncCodes
import com.garmin.android.lib.connectdevicesync.broadcast.AbstractSyncBroadcastReceiver
import com.garmin.health.BatchTransferEventDetails
import com.garmin.health.DestinationAgent
import com.garmin.health.DeviceInfo
import com.garmin.health.DeviceOperationException
import com.garmin.health.DeviceSessionListener
import com.garmin.health.EventNotifier
import com.garmin.health.FailedFile
import com.garmin.health.FailureException
import com.garmin.health.FailureReason
import com.garmin.health.FileTransferCallback
import com.garmin.health.FitTypeResolver
import com.garmin.health.GdiClient
import com.garmin.health.DeviceSyncRegistry
import com.garmin.health.InternalApi
import com.garmin.health.ItemResultStatus
import com.garmin.health.DownloadStatus
import com.garmin.health.LegacySyncCallbackShim
import com.garmin.health.MessagePriority
import com.garmin.health.SyncMessageType
import com.garmin.health.BatchProgress
import com.garmin.health.SyncBroadcastAction
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Registers for every SyncBroadcastAction value. The connection and sync-in-progress checks are
 * passed in as functions, and by default isSyncInProgress asks DeviceSyncManager. When deviceInfo
 * returns null for a connection id, the handlers that need it drop the event without notifying.
 */
@InternalApi
internal open class LegacySyncReceiver(
    private val eventNotifier: EventNotifier,
    private val deviceInfo: (connectionId: String) -> DeviceInfo?,
    private val isConnected: (connectionId: String) -> Boolean,
    private val shim: LegacySyncCallbackShim? = null,
    private val isSyncInProgress: (connectionId: String) -> Boolean = {
        DeviceSyncManager.getInstance().isSyncing(it)
    },
) : AbstractSyncBroadcastReceiver(SyncBroadcastAction.values()) {

    /**
     * A device counts as connected while the device manager knows it.
     */
    constructor(
        eventNotifier: EventNotifier,
        shim: LegacySyncCallbackShim?,
        deviceInfo: (connectionId: String) -> DeviceInfo?,
    ) : this(
        eventNotifier,
        deviceInfo,
        { GdiClient.requireInstance().getDeviceProfile(it) != null },
        shim,
    )

    // Reads the current session's upload destinations on each call rather than caching them, so
    // destinations registered later are still seen. It is open so a test can substitute its own
    // list.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun getFileHandlers(): List<DestinationAgent> = DeviceSyncRegistry.getInstance()
        .session.uploadDestinations

    // Iteration works on a snapshot, so a listener may add or remove callbacks from inside a
    // callback without a ConcurrentModificationException. Adding the same callback twice keeps one
    // entry.
    private val listeners = CopyOnWriteArraySet<FileTransferCallback>()
    // Holds at most one open upload bundle per connection id; a second STARTED for the same
    // connection replaces the first.
    private val uploadBundles = ConcurrentHashMap<String, Bundle>()
    // Holds the open download (message) bundle per connection id, with the same one-per-connection
    // rule as uploads.
    private val downloadBundles = ConcurrentHashMap<String, Bundle>()

    /**
     * Adds a listener for upload, download and app install events.
     */
    fun addListener(callback: FileTransferCallback) {
        listeners.add(callback)
    }

    fun removeListener(callback: FileTransferCallback) {
        // Removing a callback that was never added does nothing.
        listeners.remove(callback)
    }

    // Sends overall progress, weighted by file size, as a BatchProgress whose two Long arguments
    // are passed as 0.
    override fun onTransferProgress(
        context: Context,
        unitId: Long,
        transferProgress: Float,
        bundle: Bundle
    ) {
        try {
            // A bundle without a connection id is ignored without logging.
            val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
                ?: return
            val overallProgress = bundle.getFloat("com.garmin.android.lib.connectdevicesync.EXTRA_TOTAL_PROGRESS_BY_FILE_SIZE")
            val processingSoftwareUpdate = bundle.getBoolean("com.garmin.android.lib.connectdevicesync.EXTRA_PROCESSING_SOFTWARE_UPDATE", false)
            val deviceInfo = deviceInfo(connectionId) ?: return
            // Progress during a software update is always silent, whatever the visibility extra
            // says.
            val priority = if (processingSoftwareUpdate) MessagePriority.UTILITY_SILENT else resolvePriority(bundle)
            val event = BatchProgress(deviceInfo, priority, 0L, 0L, overallProgress)
            eventNotifier.onStateChanged(event)
        } catch (e: Exception) {
            log.error("onSyncStarted", e)
        }
    }

    // Reports the start of a whole sync as a BatchTransferEventDetails with status STARTED, sent
    // through eventNotifier.onError.
    override fun onDeviceSyncStarted(context: Context, unitId: Long, bundle: Bundle) {
        try {
            val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
                ?: return
            val deviceInfo = deviceInfo(connectionId) ?: return
            val priority = resolvePriority(bundle)
            val batchTransferDetails = BatchTransferEventDetails(
                deviceInfo,
                priority,
                DownloadStatus.STARTED,
                legacy = true
            )
            eventNotifier.onError(batchTransferDetails)
        } catch (e: Exception) {
            log.error("onSyncStarted", e)
        }
    }

    // Closes out a whole sync. It first fails any item still open, then derives the failed files,
    // the start failure and the job state from the bundle, and sends one
    // BatchTransferEventDetails.
    override fun onDeviceSyncFinished(
        context: Context,
        unitId: Long,
        errorCode: Int,
        bundle: Bundle
    ) {
        val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
            ?: return
        // An item that started but never finished is reported as FAILURE to listeners. Removing it
        // here first means a later finish event for it cannot report it twice.
        uploadBundles.remove(connectionId)?.let { uploadBundle ->
            handleUploadEvent(uploadBundle, ItemResultStatus.FAILURE)
        }
        downloadBundles.remove(connectionId)?.let { downloadBundle ->
            handleDownloadEvent(downloadBundle, ItemResultStatus.FAILURE)
        }
        // This sits outside the try because resolvePriority catches its own exceptions.
        val priority = resolvePriority(bundle)
        try {
            val deviceInfo = deviceInfo(connectionId) ?: return
            // Bundle.getInt returns 0 for a missing extra, so a bundle without an overall status
            // counts as a complete success.
            val isCompleteSuccess = bundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS") == 0
            val failedFiles: MutableList<FailedFile> = mutableListOf()
            val warningString = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_EXECUTION_WARNING")
            // Only this exact warning value adds a DESTINATION_TIMEOUT failed file; any other
            // warning is not reported.
            if(warningString == "SERVER_PROCESS_TIMEOUT") {
                FailedFile.fromFailure(
                    failure = FailureReason.DESTINATION_TIMEOUT,
                    details = warningString,
                ).let(failedFiles::add)
            }
            // The -1 default means no special case. Any positive code adds one failed file that
            // will not be retried: 412 becomes CONSENT_NOT_GRANTED, and any other code, for
            // example 500, becomes DESTINATION_FAILED.
            val specialCaseCode = bundle
                .getInt("com.garmin.android.lib.connectdevicesync.extra.EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE", -1)
            if(specialCaseCode > 0) {
                val reason = if(specialCaseCode == 412) {
                    FailureReason.CONSENT_NOT_GRANTED
                } else FailureReason.DESTINATION_FAILED
                failedFiles += FailedFile(
                    metadata = null,
                    willRetry = false,
                    resultHolder = DeviceOperationException(
                        cause = null,
                        message = "Special response code $specialCaseCode",
                        statusCode = specialCaseCode,
                        sourceFailure = reason,
                    )
                )
            }
            val startFailure = resolveFailure(connectionId, bundle)

            // The branches are checked in order, so a fatal start failure gives INTERRUPTED even
            // when the overall status is 0. A non-fatal start failure with status 0 still gives
            // SUCCESS.
            val jobState = when {
                startFailure?.failure?.isFatal == true -> DownloadStatus.INTERRUPTED
                isCompleteSuccess -> DownloadStatus.SUCCESS
                else -> DownloadStatus.FAILURE
            }
            val batchTransferDetails = BatchTransferEventDetails(
                deviceInfo,
                priority,
                jobState,
                startFailure,
                failedFiles,
                legacy = true
            )
            // The shim cache for the unit is cleared before listeners hear the result; with no
            // shim this step is skipped.
            shim?.clearCacheFor(deviceInfo.unitId)
            eventNotifier.onError(batchTransferDetails)
        } catch (e: Exception) {
            log.error("onSyncFinished", e)
        }
        // This still runs after a caught exception, but the early returns for a missing connection
        // id or an unknown device leave before it.
        super.onDeviceSyncFinished(context, unitId, errorCode, bundle)
    }


    // Returns null when there is nothing to report. The message is the upload failure detail, else
    // the download detail, else the time sync detail.
    private fun resolveFailure(connectionId: String, bundle: Bundle): FailureException? {
        // read the failure detail before the connection check, so it is kept on disconnection too
        val uploadFailure = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL")
        val downloadFailure = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_DETAIL")
        val errorString = uploadFailure
            ?: downloadFailure
            ?: bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_DETAIL")


        // A lost connection overrides any failure code in the bundle.
        if(!isConnected(connectionId)) {
            return FailureException(FailureReason.DEVICE_CONNECTION_LOST, errorString)
        }

        // A missing code name fails on the !! and an unknown name fails in valueOf; both cases
        // fall back to null.
        val statusCode = try {
            SyncCodes.FailureCode.valueOf(
                bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE")!!
            )
        } catch (e: Exception) {
            null
        }

        // without a failure code, pass on the failure detail if there is one
        if(statusCode == null) {
            // An empty detail string counts as no detail, so this returns null rather than an
            // empty failure.
            return if(!errorString.isNullOrEmpty()) {
                FailureException(FailureReason.LEGACY_IMPLEMENTATION_FAILURE, errorString)
            } else {
                null
            }
        }

        // Only these listed codes map directly. Every other code is classified by its tag.
        val startFailure = when(statusCode){
            SyncCodes.FailureCode.NO_NETWORK_CONNECTIVITY
            -> FailureReason.NETWORK_UNAVAILABLE
            SyncCodes.FailureCode.SYNC_NOT_ENABLED,
            SyncCodes.FailureCode.SYNC_STATUS_CHECK_FAILED,
            -> FailureReason.RESOURCE_UNAVAILABLE
            SyncCodes.FailureCode.SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED
            -> FailureReason.DEVICE_INTERRUPTED
            SyncCodes.FailureCode.SYNC_CANCELLED
            -> FailureReason.APP_INTERRUPTED
            else -> {
                val code = SyncCodes.FailureCode.tagOf(statusCode)
                when(code) {
                    // A server error is attributed by which detail is present: an upload detail
                    // gives DESTINATION_FAILED, and a download detail alone gives SOURCE_FAILED.
                    SyncCodes.FailureCode.SERVER_ERROR_TAG -> {
                        if (!uploadFailure.isNullOrEmpty()) {
                            FailureReason.DESTINATION_FAILED
                        } else if (!downloadFailure.isNullOrEmpty()) {
                            FailureReason.SOURCE_FAILED
                        } else {
                            FailureReason.LEGACY_IMPLEMENTATION_FAILURE
                        }
                    }
                    else -> FailureReason.LEGACY_IMPLEMENTATION_FAILURE
                }
            }
        }
        // The message may be null when none of the three detail extras was set.
        return FailureException(startFailure, errorString)
    }

    // The failure reason comes from the status string extra, not from the failureCode argument.
    override fun onSyncRequestDenied(
        context: Context,
        unitId: Long,
        failureCode: SyncCodes.SyncRequestStatus,
        bundle: Bundle
    ) {
        try {
            val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
                ?: return
            val deviceInfo = deviceInfo(connectionId) ?: return
            val priority = resolvePriority(bundle)
            val statusCodeString = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_REQUEST_STATUS")
            val reason = if (statusCodeString != null) {
                // An unknown status name makes valueOf throw, and an unlisted status throws
                // NoWhenBranchMatchedException. In both cases the outer catch logs it and no event
                // is sent.
                when (SyncCodes.SyncRequestStatus.valueOf(statusCodeString)) {
                    SyncCodes.SyncRequestStatus.DENIED_SYNC_CURRENTLY_IN_PROGRESS ->
                        FailureReason.DEVICE_IS_BUSY
                    SyncCodes.SyncRequestStatus.DENIED_DEVICE_NOT_CONNECTED ->
                        FailureReason.DEVICE_NOT_CONNECTED
                    SyncCodes.SyncRequestStatus.DENIED_DEVICE_HANDSHAKE_NOT_COMPLETED ->
                        FailureReason.DEVICE_NOT_CONNECTED // connected but not by sync.
                    SyncCodes.SyncRequestStatus.DENIED_INVALID_USER_CREDENTIAL ->
                        FailureReason.RESOURCE_UNAVAILABLE
                    SyncCodes.SyncRequestStatus.DENIED_NO_INTERNET_CONNECTIVITY ->
                        FailureReason.NETWORK_UNAVAILABLE
                    // This return leaves the whole method, so no rejection event is sent for
                    // app-managed syncs.
                    SyncCodes.SyncRequestStatus.DENIED_APP_WILL_HANDLE_SYNC -> {
                        log.info("Ignoring app managed legacy sync for $connectionId")
                        return
                    }

                    else ->
                        throw NoWhenBranchMatchedException()
                }
            } else {
                // A missing status string gives INTERNAL_ERROR, and the exception message is then
                // null.
                FailureReason.INTERNAL_ERROR
            }

            // A deny that arrives while a sync is already running for this connection is logged
            // and dropped, not reported as REJECTED.
            if(!isSyncInProgress(connectionId)) {
                val batchTransferDetails = BatchTransferEventDetails(
                    deviceInfo,
                    priority,
                    DownloadStatus.REJECTED,
                    FailureException(reason, statusCodeString),
                    legacy = true
                )
                shim?.clearCacheFor(deviceInfo.unitId)
                eventNotifier.onError(batchTransferDetails)
            } else {
                log.info("Sync in progress. Ignore unexpected sync deny for $connectionId")
            }
        } catch (e: Exception) {
            log.error("onSyncDenied", e)
        }
    }

    override fun onFileProcessingStarted(context: Context, unitId: Long, bundle: Bundle) {
        handleUploadEvent(bundle, ItemResultStatus.STARTED)
    }

    override fun onFileProcessingFinished(context: Context, unitId: Long, bundle: Bundle) {
        handleUploadEvent(bundle, ItemResultStatus.SUCCESS)
    }

    // Updates the open-upload map, notifies every listener, then forwards any server result to
    // DeviceSessionListener destinations. Status FAILURE comes only from onDeviceSyncFinished,
    // which has already removed the entry, so the map is left alone for it.
    private fun handleUploadEvent(bundle: Bundle, status: ItemResultStatus) {
        try {
            val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
                ?: return
            // Bundle.getByte returns 0 for a missing type or sub type.
            val dataType = bundle.getByte("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_TYPE")
            val dataSubType = bundle.getByte("com.garmin.android.lib.connectdevicesync.EXTRA_FILE_DATA_SUB_TYPE")

            if (status == ItemResultStatus.STARTED) {
                uploadBundles[connectionId] = bundle
            } else if (status == ItemResultStatus.SUCCESS) {
                uploadBundles.remove(connectionId)
            }

            @Suppress("unused")
            listeners.forEach {
                try {
                    it.onEvent(connectionId, status, dataType, dataSubType)
                } catch (e: Exception) {
                    log.warn("onUploadEvent($status) listener failed", e)
                }
            }


            val serverResult = bundle.getString("EXTRA_GC_SERVER_RESULT")
            // A missing response code is passed on as 200.
            val serverResponseCode = bundle.getInt("EXTRA_GC_SERVER_RESPONSE_CODE", 200)
            val fileType = FitTypeResolver.INSTANCE.resolveFitType(dataType, dataSubType)
            // A destination is told only when a server result is present and the type pair
            // resolves to a FIT type; otherwise this step is skipped.
            if(serverResult != null && fileType != null) {
                val deviceInfo = deviceInfo(connectionId) ?: return
                getFileHandlers()
                    .filterIsInstance<DeviceSessionListener>()
                    .forEach { handler ->
                        handler.onTransferEvent(
                            deviceInfo,
                            UUID(dataType.toLong(), dataSubType.toLong()),
                            fileType,
                            serverResult,
                            serverResponseCode,
                            false,
                        )
                    }
            }
        } catch (e: Exception) {
            log.error("onUploadEvent($status)", e)
        }
    }

    override fun onMessageProcessingStarted(context: Context, unitId: Long, bundle: Bundle) {
        handleDownloadEvent(bundle, ItemResultStatus.STARTED)
    }

    override fun onMessageProcessingFinished(context: Context, unitId: Long, bundle: Bundle) {
        handleDownloadEvent(bundle, ItemResultStatus.SUCCESS)
    }

    // Mirrors the upload path for device messages, but calls onMessage and has no destination
    // step.
    private fun handleDownloadEvent(bundle: Bundle, status: ItemResultStatus) {
        try {
            val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
                ?: return
            val messageId = bundle.getLong("com.garmin.android.lib.connectdevicesync.EXTRA_MESSAGE_ID")
            // A missing or unknown message type throws here, before the map is touched. The event
            // is then only logged, and no listener hears it.
            val messageType =
                SyncMessageType.valueOf(bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_MESSAGE_TYPE")!!)

            // Any status other than STARTED, including FAILURE, clears the open entry.
            if (status == ItemResultStatus.STARTED) {
                downloadBundles[connectionId] = bundle
            } else {
                downloadBundles.remove(connectionId)
            }

            @Suppress("unused")
            listeners.forEach {
                try {
                    it.onMessage(connectionId, status, messageId, messageType)
                } catch (e: Exception) {
                    log.warn("onDownloadEvent($status) listener failed", e)
                }
            }
        } catch (e: Exception) {
            log.error("onDownloadEvent($status)", e)
        }
    }

    // Passes the parsed install failure to every listener. A missing or unknown reason name
    // throws, is logged by its message only, and no listener is called.
    override fun onAppInstallationFailed(context: Context, unitId: Long, bundle: Bundle) {
        try {
            val connectionId = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS")
                ?: return

            val errorString = bundle.getString("com.garmin.android.lib.connectdevicesync.extra.EXTRA_APP_INSTALL_FAILURE_REASON")
                .let { SyncCodes.DeviceFileFailure.valueOf(it!!) }

            listeners.forEach { listener ->
                try {
                    listener.onFailure(connectionId, errorString)
                } catch (e: Exception) {
                    log.warn("onCIQAppInstallFailed listener failed", e)
                }
            }
        } catch (e: Exception) {
            log.error("onCIQAppInstallFailed " + e.message)
        }
    }

    // Only an INVISIBLE visibility gives UTILITY_SILENT. Any other visibility, a missing extra or
    // an unknown name gives USER_INITIATED_GENERAL.
    @Suppress("MagicNumber")
    private fun resolvePriority(bundle: Bundle): MessagePriority {
        val priority = try {
            val codeName = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_PROGRESS_VISIBILITY")
            val progressVisibility = SyncCodes.ProgressVisibility.valueOf(codeName!!)
            if (progressVisibility == SyncCodes.ProgressVisibility.INVISIBLE) {
                MessagePriority.UTILITY_SILENT
            } else {
                MessagePriority.USER_INITIATED_GENERAL
            }
        } catch (e: Exception) {
            MessagePriority.USER_INITIATED_GENERAL
        }

        return priority
    }

    internal companion object {
        private val log: Logger = LoggerFactory.getLogger("CFT#LegacySyncReceiver")
    }
}
