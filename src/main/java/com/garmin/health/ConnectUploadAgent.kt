/*
 * Uploads device files to the Connect server as a transfer destination: it decides which files
 * qualify, sends each one through the upload manager and maps the HTTP outcome to an AgentResult.
 * Per-device UploadState entries are keyed by mac address and guarded by lock; they hold the last
 * network or service failure, pending status-check jobs, and a flag saying a download sync should
 * follow. prefetch creates the state and refreshes the uploadable types, then processFiles uploads
 * and, for 202 responses, polls the Location header through monitorProcessingUrl. prepareDevice
 * then joins the pending checks and may request a background sync. Outcomes reach registered
 * ImportResultSource callbacks, and setHelper must run before any method that reads the session
 * configuration.
 */
package com.garmin.health

import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import com.garmin.proto.generated.GDIGarminConnect
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * [DestinationAgent] that uploads device files to the Connect server. Uploads that are accepted
 * but not yet processed by the server can be monitored until a final result is available.
 *
 * @param defaultPriority priority returned by [TransferAgent.config]
 * @param perDataTypePriority per data type priority overrides
 */
open class ConnectUploadAgent(
    private val defaultPriority : ExecutionPriority = ExecutionPriority.STANDARD,
    private val perDataTypePriority: Map<String, ExecutionPriority> = perDataTypePriorityDefault,
    val allowedDataTypes: Collection<String>? = FilterOptions.defaultDataTypes,
    val blockedDataTypes: Collection<String>? = FilterOptions.defaultDataTypes,
    val monitorLastFileProcessing: Boolean = true, // wait for server processing of the last file
    val clock: Clock = Clock.systemDefault(),
    uploadManager: ConnectUploadManager? = null)
    : DestinationAgent, DeviceSessionListener, DeviceListener {

    /**
     * Keeps STANDARD priority and the system clock, and passes no uploadManager, so the default
     * UploadManagerImpl is built.
     */
    constructor(
        perDataTypePriority: Map<String, ExecutionPriority> = perDataTypePriorityDefault,
        allowedDataTypes: Collection<String>? = FilterOptions.defaultDataTypes,
        blockedDataTypes: Collection<String>? = FilterOptions.defaultDataTypes,
        monitorLastFileProcessing: Boolean = true
    ) : this(ExecutionPriority.STANDARD, perDataTypePriority, allowedDataTypes, blockedDataTypes,
        monitorLastFileProcessing, Clock.systemDefault())

    /**
     * Assigned only through setHelper; any read before that, including asConnectTransferConfig and
     * the remote-config type sets, throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private lateinit var helper : ItemResolver
    /**
     * Zero means nothing has been loaded yet, which forces a refresh on the next prefetch.
     */
    private var lastDataTypesLoadTime = 0L //time of the last data type load in millis

    /**
     * SupervisorJob keeps one failing status-check or notification coroutine from cancelling the
     * others launched here, and Dispatchers.Default runs them off the caller's thread.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("ConnectUploadAgent"))

    //data types that are always passed to the file handler callbacks
    open val alwaysNotifiedDataTypes: Set<String> = setOf(FIT_TYPE_ID_FIT_ACTIVITY)

    /**
     * The default manager gets a lambda, not a value, so the session configuration is read through
     * helper only when the manager invokes it.
     */
    val uploadManager : ConnectUploadManager = uploadManager ?: UploadManagerImpl(ConfigCallbackImpl()) { asConnectTransferConfig }

    //controls concurrent access to [uploadStates]
    private val lock = Any()

    //keeps track of file upload progress indexed by mac address
    class UploadState {
        // Pairs of data type and background status-check job added by processFiles;
        // awaitAsyncUploads drains the list and clears it.
        val jobs = ArrayList<Pair<String, Job>>()
        // Set when an upload fails for network or service reasons. While it is set and the network
        // or service is still down, processFiles rejects further files at once. awaitAsyncUploads
        // clears it.
        var failure : FailureException? = null
        // Set by notifyResult after a successful upload of a download-triggering type.
        // prepareDevice reads it and resets it once.
        var hasQueuedDownloads = false
    }
    /**
     * An entry is created in prefetch and removed on disconnect. All other lookups use ?., so with
     * no entry the state updates are silently dropped.
     */
    private val uploadStates = HashMap<String, UploadState>()

    //listeners notified of upload results for their data types
    private val fileHandlerCallbacks = CopyOnWriteArraySet<ImportResultSource>()

    /**
     * Replaced as a whole set by onFileHandlerCallbackChange. Reads and writes synchronize on
     * fileHandlerCallbacks, the same monitor used when callbacks change.
     */
    var subscribedDataTypes : Set<String> = setOf()
        get() = synchronized(fileHandlerCallbacks) { field }
        set(value) {
            synchronized(fileHandlerCallbacks) { field = value }
        }

    override val config get() = defaultPriority
    override val sensors: Map<String, ExecutionPriority> get() = perDataTypePriority
    override val name: String get() = "GCUploadAgent"

    /**
     * The data types this agent uploads: the app's allowed types less its blocked ones (see
     * isSupported). Null when the app allows every type.
     */
    fun getUploadableTypes(): Set<String>? = allowedDataTypes?.toSet()?.minus(blockedDataTypes.orEmpty())

    /**
     * Selects files by this destination's id and the allowed types; a null type list is passed on
     * unchanged.
     */
    final override fun getQueue(): FilterOptions = FilterOptions(listOf(DESTINATION_ID), allowedDataTypes)

    override fun setHelper(helper : ItemResolver) { this.helper = helper }

    /**
     * Checks run in this order: no endpoint, uploads disabled, type not allowed, type blocked, and
     * only then the destination flag. For example, a file whose flags already contain
     * DESTINATION_ID returns false, while a file with null flags passes the last check.
     */
    override fun isSupported(device: DeviceInfo, metadata: FileMetadata): Boolean {
        if (uploadManager.getEndpoint(device, metadata) == null) return false
        if (!asConnectTransferConfig.isEnabled()) {
            LOG.warn("Skip upload of ${metadata.id}, APP disabled uploads")
            return false
        }
        // A null allowed list means no restriction by type; a null blocked list likewise blocks
        // nothing.
        if (allowedDataTypes != null && !allowedDataTypes.contains(metadata.dataType)) {
            LOG.warn("Skip upload of ${metadata.id}, APP specified types do not include ${metadata.dataType}")
            return false
        }
        if (blockedDataTypes != null && blockedDataTypes.contains(metadata.dataType)) {
            LOG.warn("Skip upload of ${metadata.id}, APP blocked types include ${metadata.dataType}")
            return false
        }
        //skip files already handled by this destination
        return metadata.flags?.contains(DESTINATION_ID) != true
    }

    /**
     * Removes the upload state of the device.
     */
    override fun onDeviceDisconnected(device: ConnectedDeviceInfo) {
        // After removal, state updates from jobs still running for this device find no entry and
        // are dropped. Activity monitoring files are flushed by unit id.
        synchronized(lock) {
            uploadStates.remove(device.macAddress)
            uploadManager.flushActivityMonitoringFiles(device.unitId)
        }
    }

    /**
     * Loads the data types that can be uploaded for the device, refreshing them periodically.
     *
     * @throws FailureException if the data types can not be loaded
     */
    @CallSuper
    override suspend fun prefetch(device: DeviceInfo) {
        // Only the first prefetch per device creates state, and it also recomputes
        // subscribedDataTypes, taking the fileHandlerCallbacks monitor inside lock.
        synchronized(lock) {
            if (uploadStates[device.macAddress] == null) {
                uploadStates[device.macAddress] = UploadState()
                onFileHandlerCallbackChange()
            }
        }
        val lastLoad = lastDataTypesLoadTime
        // Refreshes when nothing was loaded yet or the interval has passed. Example: last load at
        // 1,000 ms and an interval of 21,600,000 ms; at 21,600,999 the cached types are used, and
        // at 21,601,000 refresh becomes true.
        val refresh = !(lastLoad != 0L && lastLoad + DATA_TYPES_REFRESH_INTERVAL_MS > clock.currentTimeMillis())
        try {
            // The timestamp only advances after a refreshed load succeeds, so a failed load is
            // retried with refresh on the next prefetch.
            val dataTypes = uploadManager.loadDataTypes(device, refresh)
            if (refresh) {
                lastDataTypesLoadTime = clock.currentTimeMillis()
                LOG.debug("OMT Defined DataTypes for device ${device.unitId}: [${dataTypes.joinToString()}]")
            }
        } catch (e: Exception) {
            // Errors are mapped as follows: NoNetworkException becomes NETWORK_UNAVAILABLE, a
            // FailureException is rethrown as it is, and anything else becomes
            // DESTINATION_LOAD_FAILED.
            LOG.error("Failed to load OMT DataTypes", e)
            if (e is NoNetworkException) {
                throw FailureException(FailureReason.NETWORK_UNAVAILABLE, e)
            }
            if (e is FailureException) {
                throw e
            }
            throw FailureException(FailureReason.DESTINATION_LOAD_FAILED, e)
        }
    }

    /**
     * Waits for pending status checks and requests a new sync if uploads may have queued downloads.
     */
    @CallSuper
    override suspend fun prepareDevice(device: DeviceInfo) {
        // Joining first lets background status checks finish their notifyResult, which may set
        // hasQueuedDownloads, before the flag is read below.
        awaitAsyncUploads(device)
        // The flag is read and cleared in one locked step, so each setting leads to at most one
        // sync request.
        val mayHaveQueuedDownloads = synchronized(lock) {
            val state = uploadStates[device.macAddress]
            if (state != null && state.hasQueuedDownloads) {
                uploadStates[device.macAddress]?.hasQueuedDownloads = false
                true
            } else {
                false
            }
        }
        if (mayHaveQueuedDownloads) {
            LOG.info("Uploads for ${device.unitId} may have queued downloads. Request sync for new download items")
            // No sync is requested when no connection is found for the mac address.
            helper.findConnection(device.macAddress)?.let { SyncManager.Defaults.requestBackgroundSync(it) }
        }
    }

    /**
     * Does nothing unless both priority updates and uploads are enabled in the session
     * configuration.
     */
    override suspend fun requestNewDeviceFiles(device: DeviceInfo, reason: MessagePriority) {
        if (!asConnectTransferConfig.isPriorityUpdateEnabled || !asConnectTransferConfig.isEnabled()) return
        try {
            // The device's Connect service asks the device to cut new files at the given priority.
            val service = GdiClient.requireInstance().getCapability(device.macAddress, ConnectTransferService::class.java)
            if (service != null) {
                // Reasons whose retryDelay is at least that of USER_INITIATED_GENERAL map to
                // USER_INITIATED; all others map to STANDARD.
                val priority = if (reason.retryDelay >= MessagePriority.USER_INITIATED_GENERAL.retryDelay)
                    GDIGarminConnect.Priority.USER_INITIATED else GDIGarminConnect.Priority.STANDARD
                service.sendCutWellnessFilesRequest(priority)
            }
        } catch (e: Throwable) {
            //priority updates are best effort
        }
    }

    /**
     * Joins the pending status check jobs of the device. Of the jobs for blocking data types only
     * the last one is joined, after all others.
     */
    private suspend fun awaitAsyncUploads(device: DeviceInfo) {
        val jobs = ArrayList<Job>()
        // Jobs are collected under lock but joined outside it, because joining suspends and the
        // jobs themselves take lock in notifyResult.
        synchronized(lock) {
            // Clearing the stored failure lets the next round of processFiles try uploads again.
            uploadStates[device.macAddress]?.failure = null
            var lastBlockingJob: Job? = null
            val pending = uploadStates[device.macAddress]?.jobs
            if (pending != null) {
                // Example: with pending [(A, j1), (W1, j2), (B, j3), (W2, j4)] and W1, W2
                // blocking, the join order is j1, j3, j4; j2 is never joined.
                for ((dataType, job) in pending) {
                    if (blockingDataTypes.contains(dataType)) {
                        lastBlockingJob = job
                        continue
                    }
                    jobs.add(job)
                }
            }
            lastBlockingJob?.let { jobs.add(it) }
            // The list is cleared even for blocking jobs that were not joined; those keep running
            // in scope.
            uploadStates[device.macAddress]?.jobs?.clear()
        }
        for (job in jobs) {
            try {
                job.join()
            } catch (e: Exception) {
                //continue with the remaining jobs
            }
        }
    }

    override suspend fun processFiles(device: DeviceInfo, request: StatusSource, listener: ByteStream): AgentResult {
        // Throws when no endpoint exists, whereas isSupported returns false for the same case.
        val endpoint = uploadManager.getEndpoint(device, request.status)
            ?: throw IllegalStateException("No endpoint for ${request.status.id}")
        if (!asConnectTransferConfig.isEnabled()) {
            return AgentResult.createFromError(FailureException(FailureReason.CONSENT_NOT_GRANTED, "App specifically disabled uploads"))
        }
        // A stored failure only short-circuits while the network or the service is still
        // unavailable; once both are back, the upload is attempted.
        synchronized(lock) {
            val previousFailure = uploadStates[device.macAddress]?.failure
            if (previousFailure != null && (!uploadManager.isNetworkAvailable() || !uploadManager.isServiceAvailable())) {
                LOG.warn("Previous network/GC unavailable failure, skip uploadFile(${device.unitId}, ${request.status.id}) to $endpoint")
                return AgentResult.createFromError(FailureException(previousFailure.failure, "Previous network/GC unavailable failure", previousFailure))
            }
        }
        LOG.info("uploadFile(${device.unitId}, ${request.status.id}) to $endpoint")
        // The background flag is the inverse of app visibility, and request.isAvailable is passed
        // through.
        val headers = GcResponseUtil.buildSyncHeaders(!asConnectTransferConfig.isAppVisible(), request.isAvailable)
        val response = uploadManager.upload(device, request, listener, endpoint, headers)
        // Order matters. A no-internet response always counts as NETWORK_UNAVAILABLE. A missing
        // response is blamed first on the network, then on the service. Any actual response falls
        // through to processDeviceResult.
        val failure = if (response.isAuthFailure) {
            LOG.warn("No internet, unable to uploadFile(${device.unitId}, ${request.status.id}) to $endpoint")
            AgentResult.createFromError(FailureException(FailureReason.NETWORK_UNAVAILABLE, response.exception))
        } else if (!response.hasResponse && !uploadManager.isNetworkAvailable()) {
            LOG.warn("No network availability, unable to uploadFile(${device.unitId}, ${request.status.id}) to $endpoint")
            AgentResult.createFromError(FailureException(FailureReason.NETWORK_UNAVAILABLE, response.exception))
        } else if (!response.hasResponse && !uploadManager.isServiceAvailable()) {
            LOG.warn("GC unavailable, unable to uploadFile(${device.unitId}, ${request.status.id}) to $endpoint")
            AgentResult.createFromError(FailureException(FailureReason.RESOURCE_UNAVAILABLE, response.exception))
        } else {
            null
        }
        // Storing the failure makes later files of this device fail fast in processFiles until
        // awaitAsyncUploads clears it.
        if (failure != null) {
            synchronized(lock) {
                uploadStates[device.macAddress]?.failure = failure.error
            }
            return failure
        }
        var result: AgentResult? = null
        if (response.statusCode == 202) {
            // With monitoring on, this request waits for the full polling loop, up to
            // PROCESSING_TIMEOUT_MS, instead of the short status-check window.
            if (request.isAvailable && monitorLastFileProcessing) {
                return monitorProcessingUrl(device, response, endpoint, request.status)
            }
            // A status check is skipped only for a request that is not available, of a type that
            // has keys, and with no subscriber for the type. Every other 202 gets a background
            // check.
            if (getKeys(request.status, device).isNotEmpty() && !request.isAvailable &&
                !subscribedDataTypes.contains(request.status.dataType)) {
                if (!request.isAvailable) {
                    LOG.debug("Skip status check non-last file ${request.status.id} to $endpoint")
                }
            } else {
                // Launching and registering under one lock keeps awaitAsyncUploads from draining
                // the list between the two steps.
                val job = synchronized(lock) {
                    val launched = scope.launch {
                        result = monitorProcessingUrl(device, response, endpoint, request.status)
                    }
                    uploadStates[device.macAddress]?.jobs?.add(Pair(request.status.dataType, launched))
                    launched
                }
                try {
                    // Example: if the check finishes within 2,000 ms, result holds its outcome.
                    // Otherwise result stays null and the 202 is mapped below, while the job keeps
                    // running and notifies when it completes.
                    withTimeout(STATUS_CHECK_TIMEOUT_MS) { job.join() }
                } catch (e: Exception) {
                    //the status check goes on; the initial response is used meanwhile
                }
            }
        }
        // For a 202 fallback, processDeviceResult returns SUCCESS, but notifyResult skips success
        // for 202, so callbacks only hear the final outcome from the monitor.
        return result ?: processDeviceResult(device, request.status, response, endpoint)
    }

    /**
     * Blocks the calling thread while loading the cached types (refresh false); any error becomes
     * part of the label text instead of propagating.
     */
    override fun getDeviceLabel(device: DeviceInfo): String? = runBlocking(Dispatchers.Default) {
        try {
            "Uploadable=[" + uploadManager.loadDataTypes(device, false).joinToString() + "]"
        } catch (e: Exception) {
            "Uploadable=Unknown[" + e.message + "]"
        }
    }

    @CallSuper
    override fun getKeys(metadata: FileMetadata, device: DeviceInfo): Set<String> {
        // Every blocking type returns the whole blocking set as its keys, so all of them report
        // the same key set.
        if (blockingDataTypes.contains(metadata.dataType)) {
            return blockingDataTypes
        }
        return super<DestinationAgent>.getKeys(metadata, device)
    }

    /**
     * Polls the processing status location of an accepted upload until it is processed or the
     * processing timeout is reached.
     */
    private suspend fun monitorProcessingUrl(device: DeviceInfo, initialResponse: DeviceResult, endpoint: String,
                                             metadata: FileMetadata): AgentResult {
        LOG.debug("monitorProcessingUrl: Response code ${initialResponse.statusCode} for ${metadata.id} to $endpoint")
        val fileId = metadata.id
        // The processing timeout is measured from the start of monitoring, not from the upload
        // itself.
        val uploadTime = clock.currentTimeMillis()
        check(initialResponse.statusCode == 202) { "Should not monitor status of non-202 response" }
        var response = initialResponse
        // The loop ends on a non-202 response or on a 202 without a Location header; in the latter
        // case the 202 goes to processDeviceResult and counts as SUCCESS.
        while (response.statusCode == 202) {
            val location = response.getHeader("Location") ?: break
            // Example: monitoring starts at t=0; a poll still returning 202 at t=45,000 ms or
            // later produces a DESTINATION_TIMEOUT result, which is then notified.
            if (clock.currentTimeMillis() >= PROCESSING_TIMEOUT_MS + uploadTime) {
                val message = "Timeout waiting for $fileId server processing"
                LOG.warn(message)
                val result = AgentResult.createFromException(UploadFailureException(response.exception, message,
                    endpoint = endpoint, reason = FailureReason.DESTINATION_TIMEOUT))
                notifyResult(device, metadata, result, response)
                return result
            }
            // A server delay above 45,000 ms is replaced by 1,000 ms, and a delay of zero or less
            // polls again without waiting.
            var delayMillis = GcResponseUtil.getRetryDelayMillis(response)
            if (delayMillis > PROCESSING_TIMEOUT_MS) {
                LOG.warn("${device.unitId} Server provided delay exceeding the max allowed.")
                delayMillis = 1000L
            }
            // Only the message is used, for the log line below.
            val (_, status) = resolveResponse(fileId, response.statusCode, endpoint)
            LOG.debug("$status Will check status for $fileId at $location in $delayMillis milliseconds.")
            if (delayMillis > 0L) {
                delay(delayMillis)
            }
            response = uploadManager.checkStatus(device.unitId, location)
        }
        // Notification is turned off here because notifyResult runs once below, after the failure
        // may have been recast.
        var result = processDeviceResult(device, metadata, response, endpoint, false)
        // A failed result is recast by current connectivity: network down gives
        // NETWORK_UNAVAILABLE, otherwise service down gives RESOURCE_UNAVAILABLE, otherwise the
        // status-derived result stands.
        if (result.status.isFailure) {
            if (!uploadManager.isNetworkAvailable()) {
                LOG.warn("No network availability, failed monitorProcessingUrl(${device.unitId}, ${metadata.id}) to $endpoint")
                result = AgentResult.createFromException(FailureException(FailureReason.NETWORK_UNAVAILABLE, result.error ?: response.exception))
            } else if (!uploadManager.isServiceAvailable()) {
                LOG.warn("GC unavailable, failed monitorProcessingUrl(${device.unitId}, ${metadata.id}) to $endpoint")
                result = AgentResult.createFromException(FailureException(FailureReason.RESOURCE_UNAVAILABLE, result.error ?: response.exception))
            }
        }
        notifyResult(device, metadata, result, response)
        return result
    }

    /**
     * The result type comes from resolveResponse, except for the explicit branches for 200, 201
     * and 412.
     */
    private fun processDeviceResult(device: DeviceInfo, metadata: FileMetadata, response: DeviceResult,
                                      endpoint: String, notify: Boolean = true): AgentResult {
        val (type, message) = resolveResponse(metadata.id, response.statusCode, endpoint)
        val unsupportedMedia = type.isFailure && isUnsupportedMediaType(response.statusCode)
        val result: AgentResult
        if (response.statusCode == 200) {
            LOG.debug(message)
            result = AgentResult.success()
        } else if (response.statusCode == 201) {
            val body = response.getData()?.toString()
            LOG.trace("201 response body=$body")
            // A 201 whose body carries a 408 failure message means the file was stored but
            // processing timed out. It is reported as NO_RETRY_FAILURE with DESTINATION_TIMEOUT
            // instead of success.
            val timeoutMessage = if (body != null) GcResponseUtil.getFailureMessage(body, 408) else null
            if (timeoutMessage != null) {
                val awaitingMessage = "File ${metadata.id} was uploaded and awaiting processing. Code=408 ($timeoutMessage)"
                LOG.warn(awaitingMessage)
                result = AgentResult.createFromError(UploadFailureException(response.exception, awaitingMessage,
                    endpoint = endpoint, reason = FailureReason.DESTINATION_TIMEOUT), ResultStatus.NO_RETRY_FAILURE)
            } else {
                LOG.debug(message)
                result = AgentResult.success()
            }
        } else if (response.statusCode == HTTP_PRECONDITION_FAILED) {
            LOG.debug(message)
            result = AgentResult(type, UploadFailureException(response.exception, message, response.statusCode, endpoint,
                FailureReason.CONSENT_NOT_GRANTED))
        } else {
            // Codes in acceptedCodes are logged at debug and the rest as warnings; only a 415
            // failure is marked as unsupported media.
            if (SyncRetrofitDelegate.acceptedCodes.contains(response.statusCode)) {
                LOG.debug(message)
            } else {
                LOG.warn(message)
            }
            result = AgentResult(type, UploadFailureException(response.exception, message, response.statusCode, endpoint,
                unsupportedMedia = unsupportedMedia))
        }
        if (notify) {
            notifyResult(device, metadata, result, response)
        }
        return result
    }

    private fun notifyResult(device: DeviceInfo, metadata: FileMetadata, result: AgentResult, response: DeviceResult) {
        // Callbacks fire for successes other than 202 and for non-success results of subscribed
        // types. The work runs on scope, so the upload path does not wait for callbacks.
        if (result.status == ResultStatus.SUCCESS && response.statusCode != 202 ||
            result.status != ResultStatus.SUCCESS && subscribedDataTypes.contains(metadata.dataType)) {
            scope.launch {
                onTransferEvent(device, metadata.id, metadata.dataType, response.getData().toString(), response.statusCode,
                    result.status.isFailure)
                // For a failure of a subscribed type, syncWithDevices is called for the file with
                // the excluded flags of this destination's queue.
                if (result.status.isFailure && subscribedDataTypes.contains(metadata.dataType)) {
                    helper.findConnection(device.macAddress)?.syncWithDevices(metadata.id, getQueue().excludedFlags)
                }
            }
        }
        // TREAT_AS_SUCCESS also counts here; for example, a 409 already-uploaded response of a
        // download-triggering type still sets the flag.
        if ((result.status == ResultStatus.SUCCESS || result.status == ResultStatus.TREAT_AS_SUCCESS) &&
            downloadTriggeringDataTypes.contains(metadata.dataType)) {
            synchronized(lock) {
                uploadStates[device.macAddress]?.hasQueuedDownloads = true
            }
        }
    }

    final override fun onTransferEvent(device: DeviceInfo, fileId: UUID, dataType: String, responseBody: String,
                                responseCode: Int, isFailure: Boolean) {
        // Only callbacks whose getDeviceAddresses() contains the data type are called, and a
        // callback that throws is logged without stopping the rest.
        fileHandlerCallbacks.filter { it.getDeviceAddresses().contains(dataType) }.forEach {
            try {
                it.importRecord(device, fileId, dataType, responseBody, responseCode, isFailure)
            } catch (e: Exception) {
                LOG.warn("Callback onUpload($fileId, $dataType, $responseCode) failed", e)
            }
        }
    }

    @CallSuper
    override fun onError(device: DeviceInfo, metadata: FileMetadata, exception: AgentResult): AgentResult? {
        // Results without an error go straight to the default handling.
        val failure = exception.error ?: return super<DestinationAgent>.onError(device, metadata, exception)
        if (exception.status.isFailure) {
            val type = exception.status
            // Failures of types that have keys are escalated to FILE_TYPE_BLOCKING_FAILURE;
            // results already of that type, and all others, go to the default handling.
            if (type != ResultStatus.FILE_TYPE_BLOCKING_FAILURE && getKeys(metadata, device).isNotEmpty()) {
                return AgentResult(ResultStatus.FILE_TYPE_BLOCKING_FAILURE, failure)
            }
        }
        return super<DestinationAgent>.onError(device, metadata, exception)
    }

    /**
     * Connect transfer configuration of the [helper]
     */
    private val asConnectTransferConfig get() : ConnectTransferConfiguration {
        // Read on each access, so changes to the session show up at once; the cast throws if the
        // session is not a ConnectTransferConfiguration.
        return helper.session as ConnectTransferConfiguration
    }

    /**
     * Read live from the remote configuration; notifyResult uses these types to set
     * hasQueuedDownloads.
     */
    val downloadTriggeringDataTypes: Collection<String>
        get() = asConnectTransferConfig.transferRemoteConfig.trueUpDataTypes

    /**
     * Read live from the remote configuration; these types drive getKeys, the join order in
     * awaitAsyncUploads, and the escalation in onError.
     */
    val blockingDataTypes: Set<String>
        get() = asConnectTransferConfig.transferRemoteConfig.wellnessDataTypes

    /**
     * Adding and recomputing under one monitor keeps subscribedDataTypes in step with the
     * registered callbacks.
     */
    final override fun onDeviceAdded(listener: ImportResultSource) {
        synchronized(fileHandlerCallbacks) {
            fileHandlerCallbacks.add(listener)
            onFileHandlerCallbackChange()
        }
    }
    /**
     * Removal also recomputes the subscriptions, so types served only by this callback drop out
     * unless they are always notified.
     */
    final override fun onDeviceRemoved(listener: ImportResultSource) {
        synchronized(fileHandlerCallbacks) {
            fileHandlerCallbacks.remove(listener)
            onFileHandlerCallbackChange()
        }
    }

    //Collects the data types of all callbacks plus the always notified ones
    private fun onFileHandlerCallbackChange() {
        synchronized(fileHandlerCallbacks) {
            val callbackDataTypes = ArrayList<String>()
            fileHandlerCallbacks.forEach { callbackDataTypes.addAll(it.getDeviceAddresses()) }
            // Example: callbacks reporting [A, B] and [B, C] give {A, B, C, FIT_TYPE_4}; the
            // duplicate B collapses in the set.
            val dataTypes = callbackDataTypes.toMutableSet().apply { addAll(alwaysNotifiedDataTypes) }
            subscribedDataTypes = dataTypes
        }
    }

    /**
     * Supplies the upload manager's environment, token, background state and client id, reading
     * the session on every access.
     */
    inner class ConfigCallbackImpl : UploadConfigurationLoader.UploadConfigCallback {
        /**
         * Throws IllegalStateException when getUpdateStatus returns null.
         */
        override val environment: ServerEnvironment
            get() = asConnectTransferConfig.serverDelegate.getUpdateStatus()
                ?: throw IllegalStateException("Environment not available. Not signed in")

        /**
         * Null when the server delegate is not a SyncRetrofitDelegate.
         */
        override val authToken: String? get() {
            return (asConnectTransferConfig.serverDelegate as? SyncRetrofitDelegate)
                ?.networkServiceFactory?.getAuthToken()
        }

        override val isBackground: Boolean get() = !asConnectTransferConfig.isAppVisible()

        override val clientId: String get() = asConnectTransferConfig.omtClientId
    }

    companion object {

        //interval after which the uploadable data types are loaded again
        const val DATA_TYPES_REFRESH_INTERVAL_MS = 21600000
        //time to wait for the status check of an accepted upload before using the initial response
        const val STATUS_CHECK_TIMEOUT_MS = 2000L
        //maximum time to wait for server processing, also the maximum accepted server delay
        const val PROCESSING_TIMEOUT_MS = 45000
        const val HTTP_PRECONDITION_FAILED = 412
        const val FIT_TYPE_ID_FIT_ACTIVITY = "FIT_TYPE_4"

        /**
         * FIT_TYPE_4 activity files get PREFERRED, and the report and log types listed get SILENT;
         * this map is what sensors returns by default.
         */
        val perDataTypePriorityDefault: Map<String, ExecutionPriority> = mapOf(
            FIT_TYPE_ID_FIT_ACTIVITY to ExecutionPriority.PREFERRED,
            "ErrorShutdownReports" to ExecutionPriority.SILENT,
            "IQErrorReports" to ExecutionPriority.SILENT,
            "FIT_TYPE_52" to ExecutionPriority.SILENT,
            "ULFLogs" to ExecutionPriority.SILENT
        )

        val BASE_DATA_TYPES: Set<String> = setOf("FIT_TYPE_32", "FIT_TYPE_49")

        /**
         * Contains FIT_TYPE_32, FIT_TYPE_49, FIT_TYPE_4 and FIT_TYPE_35.
         */
        val DEFAULT_DATA_TYPES: Set<String> = setOf(*BASE_DATA_TYPES.toTypedArray(), FIT_TYPE_ID_FIT_ACTIVITY, "FIT_TYPE_35")

        //identifies this destination in the file metadata
        val DESTINATION_ID: UUID = TaskIds.INSTANCE.id

        val LOG: Logger = LoggerFactory.getLogger("GCFT#UploadAgent")

        /**
         * True only for 415; processDeviceResult marks such failures as unsupported media.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun isUnsupportedMediaType(code: Int): Boolean = code == 415

        /**
         * Maps a response code to the result type and a log message.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun resolveResponse(id: UUID, code: Int, endpoint: String): Pair<ResultStatus, String> = when (code) {
            -1 -> Pair(ResultStatus.NON_BLOCKING_FAILURE, "Response unavailable for $endpoint")
            // Codes 204, 409, 412 and 419 all map to TREAT_AS_SUCCESS, so they count as
            // non-failures in isFailure and notifyResult.
            204 -> Pair(ResultStatus.TREAT_AS_SUCCESS,
                "File $id is skipped. Code=$code (Empty content) sent to $endpoint.")
            400 -> Pair(ResultStatus.NO_RETRY_FAILURE,
                "Server is not able to process the uploaded file $id. Code=$code.")
            406 -> Pair(ResultStatus.NO_RETRY_FAILURE,
                "File $id was not accepted as a valid fit file $code to $endpoint")
            409 -> Pair(ResultStatus.TREAT_AS_SUCCESS,
                "File $id was accepted but previously uploaded $code to $endpoint")
            415 -> Pair(ResultStatus.NON_BLOCKING_FAILURE,
                "File $id was not accepted because of invalid file content/type $code to $endpoint")
            419 -> Pair(ResultStatus.TREAT_AS_SUCCESS,
                "File $id was not accepted because device is not associated with current user $code to $endpoint")
            // This is the only code that maps to FILE_TYPE_BLOCKING_FAILURE.
            429 -> Pair(ResultStatus.FILE_TYPE_BLOCKING_FAILURE, "Too many requests $code for $endpoint")
            412 -> Pair(ResultStatus.TREAT_AS_SUCCESS,
                "GC does not have consent granted for file $code for $endpoint")
            413 -> Pair(ResultStatus.NO_RETRY_FAILURE,
                "File $id was not accepted because it is too large $code to $endpoint")
            // processDeviceResult can still turn a 201 into NO_RETRY_FAILURE when its body reports
            // a 408.
            200, 201 -> Pair(ResultStatus.SUCCESS, "File $id was uploaded successfully $code!")
            // An accepted upload that is not monitored therefore counts as success.
            202 -> Pair(ResultStatus.SUCCESS, "File $id was uploaded but not yet processed.")
            else -> Pair(ResultStatus.NON_BLOCKING_FAILURE, "Unexpected response code $code for $endpoint")
        }
    }
}

// The transfer layer hands agents ConnectedDeviceInfo objects (GfdiDeviceInfo); upload state is kept per
// mac address.
private val DeviceInfo.macAddress: String get() = (this as ConnectedDeviceInfo).macAddress

// HttpResult reports -1 when the failure did not come from an HTTP response.
private val DeviceResult.hasResponse: Boolean get() = statusCode != -1

/**
 * Anything other than SUCCESS and TREAT_AS_SUCCESS is a failure, NON_BLOCKING_FAILURE included.
 */
private val ResultStatus.isFailure: Boolean
    get() = this != ResultStatus.SUCCESS && this != ResultStatus.TREAT_AS_SUCCESS
