/*
 * Fills one device's pending transfer queue from three places: files the device lists for upload
 * destination agents, files that download source agents offer to the device, and entries in the
 * local file cache. The public entry points pass work to runInBackground. It launches the work on
 * the helper's scope and runs every block one at a time through a single SingleRunner, so
 * populate, refresh and cache loads never overlap. doPopulateQueue resolves the options, runs the
 * upload and download checks as parallel coroutines, joins both, and then blocks lower-ranked
 * items. Listing indexes per filter and the last-check timestamps are shared state. They throttle
 * repeated checks and allow smaller refresh listings, and clearing them forces full listings
 * again.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import com.garmin.proto.generated.GDIFileAccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Helper class to manage agents and transfer items related to a pending transfer queue.
 */
internal class AgentQueueHelper(
    private val pendingQueue: CoreTransferQueue,
    private val device: ConnectedDeviceInfo,
    private val helper: TransferContext,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + CoroutineName("AgentQueueHelper"))
) {
    private val logger = org.slf4j.LoggerFactory.getLogger("CFT#AgentQueueHelper@${device.displayName}")

    /** Listing index of the last device file listing for each upload agent filter. */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val queueIndexes = ConcurrentHashMap<TransferFilter, Int>()
    /**
     * Every block given to runInBackground runs exclusively through this runner, even though each
     * block gets its own Job.
     */
    private val mutex = SingleRunner()

    /**
     * Overwritten by each runInBackground call, so it holds the latest job submitted. That job may
     * still be waiting behind earlier ones on the mutex.
     */
    private var runningJob: Job? = null
    /**
     * Set only when both the untyped and the typed upload passes succeed. Null means the next
     * DEFAULT-priority populate treats the upload check as due.
     */
    private var lastUploadCheckTime: Long? = null

    /**
     * The last time download agents were checked
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var lastDownloadCheckTime: Long? = null

    /**
     * Both intervals are read once at construction and compared in isCheckDue against
     * helper.clock.now(). Uploads use the storage timeoutMs and downloads use the storage
     * retryCount.
     */
    private val uploadCheckIntervalMs = helper.settings.storage.timeoutMs
    private val downloadCheckIntervalMs = helper.settings.storage.retryCount

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getPendingQueue(): CoreTransferQueue = pendingQueue

    /**
     * Synchronized on the same monitor as runInBackground, so it reads the job assigned there.
     */
    @Synchronized
    fun getRunningJob(): Job? = runningJob

    /**
     * Run in synchronized mode in the background
     */
    @Synchronized
    private fun runInBackground(block: suspend () -> Unit): Job {
        // The block waits for the mutex inside the coroutine, so the caller gets the Job back at
        // once.
        val job = coroutineScope.launch {
            mutex.runExclusive(block)
        }
        runningJob = job
        return job
    }

    /**
     * Populates the queue with the given options, or refreshes the device file list when no options are given.
     */
    @Synchronized
    fun populateQueue(options: SyncOptions? = null): Job = runInBackground {
        // Without options, only the refresh path runs; it re-lists from the smallest recorded
        // index.
        if (options != null) {
            doPopulateQueue(options)
        } else {
            refreshDeviceFileList()
        }
    }

    /**
     * Requests new items from the device and queues upload and download items.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun doPopulateQueue(options: SyncOptions) {
        val resolvedRequest = options.resolve(helper.settings, device)
        logger.info("populateQueue(${resolvedRequest.transferPriority ?: ""}): $resolvedRequest")
        // Clearing the timestamps makes both checks below due. Clearing the indexes makes
        // listFiles ask for full listings with no index.
        if (resolvedRequest.cachePreference == SyncOptions.CachePreference.NO_CACHE_ALLOWED) {
            resetQueueState()
        }
        var uploadCheck: Job? = null
        if (resolvedRequest.uploadPriority != SyncOptions.SyncPriority.BLOCKED) {
            if (resolvedRequest.requestNewItems) {
                // A failure from one destination is logged and the loop goes on to the rest. A
                // missing transferPriority defaults to AUTOMATIC_ALLOWED here.
                helper.settings.getDestinations().forEach {
                    try {
                        it.prepareDevice(device, resolvedRequest.transferPriority ?: MessagePriority.AUTOMATIC_ALLOWED)
                    } catch (e: Exception) {
                        logger.error("Failed to request new items from device ${device.displayName}")
                    }
                }
            }
            val minPriority = resolvedRequest.transferPriority
            // Allowed device-to-phone types are narrowed only when the requested rank is at least
            // 30; a rank of 20, or no priority at all, leaves them unchanged.
            if (minPriority != null && minPriority.rank >= PRIORITY_THRESHOLD) {
                pendingQueue.setAllowedTypes(TransferDirection.DEVICE_TO_PHONE, resolvedRequest.uploadFilter)
            }
            // Any priority other than DEFAULT skips the throttle. For DEFAULT with last check 1000
            // and interval 500, now 1400 skips the check and now 1500 runs it, since the test is
            // <=.
            if (resolvedRequest.uploadPriority != SyncOptions.SyncPriority.DEFAULT ||
                isCheckDue(lastUploadCheckTime, uploadCheckIntervalMs)
            ) {
                // Launched on coroutineScope, so the job is a child of that scope's SupervisorJob
                // and not of the calling coroutine.
                uploadCheck = coroutineScope.launch { queueAllUploadItems(resolvedRequest) }
            } else {
                logger.debug("populateQueue skip upload check since one occurred recently")
            }
        }

        var downloadCheck: Job? = null
        if (resolvedRequest.downloadPriority != SyncOptions.SyncPriority.BLOCKED) {
            val minPriority = resolvedRequest.transferPriority
            if (minPriority != null && minPriority.rank >= PRIORITY_THRESHOLD) {
                pendingQueue.setAllowedTypes(TransferDirection.PHONE_TO_DEVICE, resolvedRequest.downloadFilter)
            }
            if (resolvedRequest.downloadPriority != SyncOptions.SyncPriority.DEFAULT ||
                isCheckDue(lastDownloadCheckTime, downloadCheckIntervalMs)
            ) {
                downloadCheck = coroutineScope.launch { queueAllDownloadItems(resolvedRequest) }
            } else {
                logger.debug("populateQueue skip download check since one occurred recently")
            }
        }

        // Both checks run at the same time and are joined before blocking, so blockItems sees the
        // items that either check added.
        uploadCheck?.join()
        downloadCheck?.join()

        // With no requested priority this defaults to UTILITY_SILENT. The selector matches every
        // item, and the second lambda is true for items ranked below the requested priority.
        val priority = resolvedRequest.transferPriority ?: MessagePriority.UTILITY_SILENT
        if (priority.rank >= PRIORITY_THRESHOLD) {
            pendingQueue.blockItems({ true }) { it.priority.rank < priority.rank }
        }
    }

    /**
     * Null means no check has been recorded yet, so the check is always due.
     */
    private fun isCheckDue(lastCheck: Long?, interval: Long): Boolean {
        if (lastCheck == null) {
            return true
        }
        return lastCheck + interval <= helper.clock.now()
    }

    private fun resetQueueState() {
        logger.debug("reset to get full file listings")
        lastUploadCheckTime = null
        lastDownloadCheckTime = null
        queueIndexes.clear()
    }

    /**
     * Sources are listed in parallel inside supervisorScope, so one failing async does not cancel
     * the others. Each result is awaited in order. A failure is reported and clears success, but
     * items from the other sources are still added. Pruning, the timestamp and the cache cleanup
     * happen only if every source succeeded and at least one returned, so with no sources nothing
     * is pruned.
     */
    private suspend fun queueAllDownloadItems(options: SyncOptions) {
        var success = true
        var lastCheck: Long? = null
        val downloadItems = HashSet<UUID>()
        supervisorScope {
            // Fetch items from all download agents in parallel
            val allItems = helper.settings.getSources().map {
                async { createDownloadItems(it, options) }
            }
            allItems.forEach { unprocessedItems ->
                try {
                    val items = unprocessedItems.await()
                    pendingQueue.addAll(items)
                    downloadItems.addAll(items.map { it.id })
                    // Holds the clock time of the last source that succeeded, not the start time
                    // of the check.
                    lastCheck = helper.clock.now()
                } catch (e: TransferException) {
                    reportError(e.failure, e.description ?: e.cause?.message ?: e.failure.toString())
                    success = false
                } catch (e: CancellationException) {
                    reportError(FailureReason.SOURCE_LIST_FILES_FAILED, e.message ?: "queueAllDownloadItems cancelled")
                    success = false
                }
            }
        }
        // Copied to a local val so the null check smart-casts.
        val checkTime = lastCheck
        if (success && checkTime != null) {
            pendingQueue.removeUnknownDownloads(downloadItems)
            // Lazy cache-preferred listings do not count as a full download check, so the throttle
            // stays open.
            if (options.cachePreference != SyncOptions.CachePreference.DOWNLOAD_CACHE_PREFERRED) {
                lastDownloadCheckTime = checkTime
            }
            cleanupUnexpectedFiles(TransferDirection.PHONE_TO_DEVICE)
        }
    }

    private suspend fun queueAllUploadItems(options: SyncOptions) {
        // Captured before the passes below record indexes, so the cache cleanup runs only on the
        // first population.
        val hasPopulatedQueue = queueIndexes.isNotEmpty()
        val destinations = helper.settings.getDestinations()
        // First pass covers destinations whose fileTypes equal the defaults. Second pass covers
        // those with non-empty fileTypes. Each pass returns null if its group is empty or fails.
        var lastCheck = queueUploadItems(
            destinations.filter { it.filter.fileTypes == TransferFilter.defaultFileTypes },
            options
        )
        val lastTypedCheck = queueUploadItems(
            helper.settings.getDestinations().filter { !it.filter.fileTypes.isNullOrEmpty() },
            options
        )
        // The timestamp is kept only when both passes return a time; the stored value is the first
        // pass's time.
        if (lastTypedCheck == null) {
            lastCheck = null
        }
        if (lastCheck != null) {
            lastUploadCheckTime = lastCheck
            if (!hasPopulatedQueue) {
                cleanupUnexpectedFiles(TransferDirection.DEVICE_TO_PHONE)
            }
        }
    }

    /**
     * If the listing fails, it is retried once without file types, and only for an
     * ItemListException with either of the two statuses. Other errors are reported and return
     * null. A null listing, when no file service exists, returns null without a report. On success
     * it returns the clock time after queuing.
     */
    private suspend fun queueUploadItems(agents: List<DestinationAgent>, options: SyncOptions): Long? {
        if (agents.isEmpty()) return null
        val listResult = try {
            listFiles(agents)
        } catch (ex: Exception) {
            // Retry without file types if the device rejected them
            if (ex !is ItemListException || ex.status !in listOf(
                    GDIFileAccess.ItemListResponse.Status.FAIL_TOO_MANY_INCLUDE_TYPES,
                    GDIFileAccess.ItemListResponse.Status.FAIL_INVALID_DATA_TYPE
                )
            ) {
                reportError(FailureReason.DEVICE_LIST_FILES_FAILED, ex.message ?: "listFiles failed")
                return null
            }
            try {
                listFiles(agents, false)
            } catch (retryEx: Exception) {
                reportError(FailureReason.DEVICE_LIST_FILES_FAILED, retryEx.message ?: "listFiles failed")
                return null
            }
        } ?: return null
        return try {
            queueUploadItems(agents, options, listResult)
            helper.clock.now()
        } catch (e: TransferException) {
            reportError(e.failure, e.description ?: e.cause?.message ?: e.failure.toString())
            null
        } catch (e: CancellationException) {
            reportError(FailureReason.DEVICE_LIST_FILES_FAILED, e.message ?: "doPopulateQueue cancelled")
            null
        }
    }

    private fun cleanupUnexpectedFiles(direction: TransferDirection) {
        // The expected metadata is captured synchronously. The deletion is launched separately and
        // not awaited.
        val expectedFiles = pendingQueue.itemsFor(direction).map { it.metadata }
        coroutineScope.launch {
            FileCache.deleteUnexpected(device.unitId, expectedFiles, direction)
        }
    }

    private suspend fun refreshDeviceFileList() {
        // The smallest recorded index is the listing limit; for example, indexes {A: 12, B: 7}
        // give limit 7.
        val index = queueIndexes.values.minByOrNull { it }
        if (index == null) {
            logger.info("Skip refreshDeviceFileList, queue not yet populated")
            return
        }
        try {
            val listResult = listFiles(helper.settings.getDestinations(), limit = index) ?: return
            // Null options leave the indexes unchanged and make the inner pass drop listed files
            // that no agent accepted. Errors here are only logged.
            queueUploadItems(helper.settings.getDestinations(), null, listResult)
        } catch (e: Exception) {
            logger.warn("Failed refreshDeviceFileList: ${e.message}")
        }
    }

    /** Queue upload items for the following agents **/
    private suspend fun queueUploadItems(agents: List<DestinationAgent>, options: SyncOptions?, listFiles: ListFilesResult) {
        // Collects items across all agents, so a file accepted by two agents yields two items.
        val items = ArrayList<TransferItem>()
        logger.info("queueUploadItems for ${describeItems(agents)} - ${listFiles.files.size} files, transactionId=${listFiles.transactionId}")
        try {
            // Already-queued ids are excluded from the skip warnings.
            val queuedIds = pendingQueue.getQueuedKeys(TransferDirection.DEVICE_TO_PHONE)
            // LinkedHashSet keeps listing order for the warnings and drops duplicates. Files with
            // format "GDXml" are never added.
            val skippedItems = LinkedHashSet<DeviceFileEntry>()
            for (agent in agents) {
                agent.beforeQueue(device)
                for (item in listFiles.files) {
                    val transferMetadata = item.toTransferMetadata()
                    if (agent.canHandleFile(device, transferMetadata)) {
                        val priority = resolvePriority(uploadPriorityOf(agent, transferMetadata, device), transferMetadata, options)
                        items.add(
                            TransferItem.create(
                                transferMetadata, agent.getDataType(device, transferMetadata), priority,
                                TransferSource.UPLOAD_AGENT, helper.clock
                            )
                        )
                        skippedItems.remove(item)
                    } else if (transferMetadata.format != "GDXml" && !queuedIds.contains(transferMetadata.id)) {
                        skippedItems.add(item)
                    }
                }
                // Only full populates record the listing's transactionId under the agent's filter.
                // Agents with equal filters share one entry.
                if (options != null) {
                    queueIndexes[agent.filter] = listFiles.transactionId
                }
            }

            skippedItems.forEach { logger.warn("Skip $it, Not relevant to current upload agents") }

            if (options == null) {
                // Refresh path: each listed file that produced no item is removed from the queue,
                // and its cache entries are dropped asynchronously.
                val staleFiles = listFiles.files.filter { file -> items.none { it.id == file.id } }
                staleFiles.forEach { pendingQueue.remove(it.id) }
                coroutineScope.launch {
                    FileCache.removeEntries(device.unitId, staleFiles.map { it.id })
                }
            }

            // Same threshold as doPopulateQueue, but the selector is limited to device-to-phone
            // items matching the requested types for each item's data type.
            val priority = options?.transferPriority ?: MessagePriority.UTILITY_SILENT
            if (priority.rank >= PRIORITY_THRESHOLD) {
                pendingQueue.blockItems({
                    isDeviceToPhoneItemQueued(it, options?.typesFor(it.metadata.dataType))
                }) { it.priority.rank < priority.rank }
            }

            // New items are added only after blocking, so the blockItems call above does not touch
            // them.
            pendingQueue.addAll(items)
        } catch (e: Exception) {
            // Retryable TransferExceptions pass through unchanged. Anything else is wrapped as
            // AGENT_INTERNAL_ERROR for the caller to report.
            if (e is TransferException && e.isRetryable()) {
                throw e
            }
            throw TransferException(FailureReason.AGENT_INTERNAL_ERROR, "UploadAgent item filtering failed: ${e.message}", e)
        }
    }

    /**
     * Check if a device-to-phone item matches the given types
     */
    private fun isDeviceToPhoneItemQueued(it: TransferItem, queuedItems: Collection<String>?): Boolean =
        it.direction == TransferDirection.DEVICE_TO_PHONE && pendingQueue.matchesTypes(it.metadata, queuedItems)

    /**
     * Fetches a collection of file items from the specified [FileTransferService].
     */
    private suspend fun createDownloadItems(agent: FileTransferService, options: SyncOptions): Collection<TransferItem> {
        // Caps eager downloads at three per call. With five URL sources whose startDownload
        // succeeds, only the three highest-ranked are started. A false return does not use up the
        // cap.
        var startedDownloads = 0
        val items = ArrayList<TransferItem>()
        logger.info("createDownloadItems() for ${agent.name}")
        try {
            // Cache-preferred options ask the agent for a lazy listing.
            val lazyLoad = options.cachePreference == SyncOptions.CachePreference.DOWNLOAD_CACHE_PREFERRED
            val newItems = agent.listFiles(device, lazyLoad)
            // Sorted by descending download priority rank, so the download cap goes to the
            // highest-ranked items first.
            for ((metadata, dataSource) in newItems.sortedByDescending { (metadata, _) -> downloadPriorityOf(agent, metadata, device).rank }) {
                val priority = resolvePriority(downloadPriorityOf(agent, metadata, device), metadata, options)
                items.add(TransferItem.create(metadata, dataSource, priority, TransferSource.DOWNLOAD_AGENT, helper.clock))
                if (dataSource is UrlDataSource && startedDownloads < MAX_DOWNLOAD_FILE_CHECKS && dataSource.startDownload()) {
                    startedDownloads++
                }
            }
            return items
        } catch (e: Exception) {
            // A retryable TransferException is rethrown. NoNetworkException maps to
            // NETWORK_UNAVAILABLE, and every other failure maps to SOURCE_LIST_FILES_FAILED.
            if (e is TransferException && e.isRetryable()) {
                throw e
            } else if (e is NoNetworkException) {
                throw TransferException(FailureReason.NETWORK_UNAVAILABLE, "DownloadAgent listFiles failed: ${e.message}", e)
            } else {
                throw TransferException(FailureReason.SOURCE_LIST_FILES_FAILED, "DownloadAgent listFiles failed: ${e.message}", e)
            }
        }
    }

    private fun resolvePriority(priority: MessagePriority, metadata: FileMetadata, options: SyncOptions?): MessagePriority {
        // The agent's priority is kept when no priority is requested or when typesFor gives an
        // empty list. Otherwise it is merged with the requested priority only if the metadata
        // matches the types, and with null if not.
        val types = options?.typesFor(metadata.dataType)
        return if (options?.transferPriority != null && (types == null || types.isNotEmpty())) {
            mergePriority(priority, if (pendingQueue.matchesTypes(metadata, types)) options?.transferPriority else null)
        } else {
            priority
        }
    }

    private fun reportError(code: FailureReason, message: String) {
        // Every failure is both logged and forwarded to the queue's onError.
        logger.error("$code - $message")
        pendingQueue.onError(code, message)
    }

    private suspend fun listFiles(describedAgents: List<DestinationAgent>, isAdhoc: Boolean = true, limit: Int? = null): ListFilesResult? {
        // File types are sent only for ad hoc requests where every agent declares non-null
        // fileTypes. The retry passes isAdhoc false to drop them.
        val dataTypes = describedAgents.flatMap { it.filter.dataTypes }
        val fileTypes = if (isAdhoc && describedAgents.all { it.filter.fileTypes != null }) {
            describedAgents.flatMap { it.filter.fileTypes ?: emptyList() }
        } else {
            null
        }
        // With a limit, the first filter list is empty. Without one, the index is the smallest
        // recorded one only if every agent has an index; [5, 3] gives 3, and [5, null] gives null,
        // which means a full listing.
        val request = if (limit != null) {
            TransferFilter(emptyList(), dataTypes, fileTypes, limit)
        } else {
            val indexes = describedAgents.map { queueIndexes[it.filter] }
            val index = if (indexes.all { it != null }) indexes.minByOrNull { it!! } else null
            TransferFilter(dataTypes, helper.settings.getDestinations().flatMap { it.filter.dataTypes }, fileTypes, index)
        }
        logger.info("listFiles($request) for ${describeItems(describedAgents)}")

        val fileService = helper.getFileService(device.displayName)
        // Returns null when no file service exists for the device's display name.
        return fileService?.listFiles(request)
    }

    private fun describeItems(items: List<DestinationAgent>): String {
        // Only the counts are compared: any list the same size as the destinations is described as
        // "ALL".
        return if (helper.settings.getDestinations().size == items.size) {
            "ALL"
        } else {
            items.joinToString { it.getDescription() }
        }
    }

    /**
     * Populate queue with items from the cache.
     */
    @Synchronized
    fun populateQueueFromCache() {
        // Runs through the same mutex as populate. All cache entries are added in one addAll, with
        // priorities from cachedPriorityOf.
        runInBackground {
            val downloadAgents = helper.settings.getSources()
            val cachedItems = pendingQueue
            val cachedFilePairs = FileCache.getEntries(device.unitId)
            val list = mutableListOf<TransferItem>()
            cachedFilePairs.forEach { dataPair: Pair<FileMetadata, SuspendableTask> ->
                val metaData = dataPair.first
                val dataSource = dataPair.second
                val item = TransferItem.create(
                    metaData, dataSource, cachedPriorityOf(downloadAgents, metaData, device),
                    TransferSource.CACHE, helper.clock
                )
                list.add(item)
            }
            cachedItems.addAll(list)
        }
    }

    /**
     * Schedule download queue check after specified delay.
     */
    fun scheduleDownloadQueueCheck(delaySeconds: Long = 10L, onQueueUpdate: () -> Unit = {}) {
        // Waits, then joins the latest background job. It skips if a download check was recorded
        // after it started; with start 100 and a check recorded at 105, it skips. Otherwise it
        // forces a download-only populate. The callback runs only in that case.
        coroutineScope.launch {
            val startTime = helper.clock.now()
            delay(delaySeconds * 1000)
            getRunningJob()?.join()
            val lastTimeOk = lastDownloadCheckTime
            if (lastTimeOk != null && lastTimeOk > startTime) {
                logger.debug("Skipping scheduled download queue check since one occurred within last ${delaySeconds}s")
                return@launch
            }

            val noCacheOptions = SyncOptions.create(
                uploadPriority = SyncOptions.SyncPriority.BLOCKED,
                downloadPriority = SyncOptions.SyncPriority.FORCED
            )
            populateQueue(noCacheOptions).join()

            onQueueUpdate()
        }
    }

    companion object {
        /**
         * Requested priorities of at least this rank narrow the allowed types and block
         * lower-ranked items.
         */
        private const val PRIORITY_THRESHOLD = 30
        private const val MAX_DOWNLOAD_FILE_CHECKS = 3
    }

	/**
	 * Function object that does nothing when invoked.
	 */
	private class NoOpAction : () -> Unit {
		override fun invoke() { }
	}

	private object ReadyStatePredicate : (TransferItem) -> Boolean {
		override fun invoke(item: TransferItem): Boolean {
			// Returns whatever item.status.q() reports.
			return item.status.q()
		}
	}

	private class ResolveItemMapper(
		private val queue: AgentQueueHelper,
		private val priority: MessagePriority
	) : (TransferItem) -> MessagePriority {
		/**
		 * Delegates to ItemListResponseBuilderTag.resolveItemPriority with the helper, the device
		 * and the fixed priority. ResolveQueueItemMapper does exactly the same.
		 */
		override fun invoke(item: TransferItem): MessagePriority {
			return ItemListResponseBuilderTag.resolveItemPriority(
				queue.helper,
				item,
				queue.device,
				priority
			)
		}
	}

	private class ResolveQueueItemMapper(
		private val queue: AgentQueueHelper,
		private val priority: MessagePriority
	) : (TransferItem) -> MessagePriority {
		override fun invoke(item: TransferItem): MessagePriority {
			return ItemListResponseBuilderTag.resolveItemPriority(
				queue.helper,
				item,
				queue.device,
				priority
			)
		}
	}

	/**
	 * Sorts pairs whose first element must be a FileMetadata; any other type throws
	 * ClassCastException.
	 */
	private class ItemDescendingComparator(
		private val downloadSource: FileTransferService,
		private val queue: AgentQueueHelper
	) : Comparator<Pair<*, *>> {
		override fun compare(
			o1: Pair<*, *>,
			o2: Pair<*, *>
		): Int {
			val priority1 = ItemListResponseBuilderTag.getAgentPriority(
				downloadSource,
				o1.first as FileMetadata,
				queue.device
			).rank
			val priority2 = ItemListResponseBuilderTag.getAgentPriority(
				downloadSource,
				o2.first as FileMetadata,
				queue.device
			).rank
			// Arguments are reversed so higher ranks sort first; ranks 10 and 40 order the 40
			// first.
			return compareValues(priority2, priority1)
		}
	}

	private object EntryLabelMapper : (LabeledEntry) -> CharSequence {
		override fun invoke(entry: LabeledEntry): CharSequence {
			// Maps an entry to its label.
			return entry.label
		}
	}

	private class QueueFilterPredicate(
		private val queue: AgentQueueHelper,
		private val options: PopulateOptions?
	) : (TransferItem) -> Boolean {
		override fun invoke(item: TransferItem): Boolean {
			// A null options object passes a null filter to matchesFilter.
			return queue.matchesFilter(item, options?.itemFilter)
		}
	}

	private class PopulateQueueTask(
		private val options: PopulateOptions?,
		private val queue: AgentQueueHelper
	) : suspend () -> Unit {
		override suspend fun invoke() {
			// Options lead to a full populate. Otherwise, recorded counts lead to a refresh.
			if (options != null) {
				queue.doPopulateQueue(options)
			} else if (queue.itemCounts.values.firstOrNull() == null) {
				// No counts recorded yet: populate with fresh options
				queue.doPopulateQueue(PopulateOptions())
			} else {
				queue.refreshDeviceFileList()
			}
		}
	}

	private class QueueDownloadsTask(
		private val queue: AgentQueueHelper,
		private val options: PopulateOptions
	) : suspend (CoroutineScope) -> Unit {
		override suspend fun invoke(scope: CoroutineScope) {
			// Delegates to queueAllDownloadItems with the stored options.
			queue.queueAllDownloadItems(options)
		}
	}

	private class QueueUploadsTask(
		private val queue: AgentQueueHelper,
		private val options: PopulateOptions
	) : suspend (CoroutineScope) -> Unit {
		override suspend fun invoke(scope: CoroutineScope) {
			// Delegates to queueAllUploadItems with the stored options.
			queue.queueAllUploadItems(options)
		}
	}

	private class QueueAllDownloadsTask(
		private val queue: AgentQueueHelper,
		private val downloadSource: FileTransferService,
		private val options: PopulateOptions
	) : suspend (CoroutineScope) -> Collection<TransferItem> {
		override suspend fun invoke(scope: CoroutineScope): Collection<TransferItem> {
			// Delegates to createDownloadItems for the stored source.
			return queue.createDownloadItems(downloadSource, options)
		}
	}

	private class RegisterUploadsTask(
		private val queue: AgentQueueHelper,
		private val items: List<UploadItem>
	) : suspend (CoroutineScope) -> Unit {
		override suspend fun invoke(scope: CoroutineScope) {
			// Registers the stored items under the device's unit id.
			UploadItemRegistry.register(queue.device.unitId, items)
		}
	}
}
