/*
 * Holds the file transfer items in a map keyed by UUID and decides which one goes next, records
 * results, and retires finished or exhausted items. add inserts new items or reconciles
 * duplicates. updateStatus merges results, and a file-type blocking failure marks the related
 * items in the same direction as skipped. nextItem reclaims failures whose stale timeout has
 * passed and picks the highest-ranked pending item. finishPendingItems sorts each result into
 * retire, retry or wait and drains the collected failures. Each access to pending and
 * reportedFailures happens inside synchronized(pending), and the monitor is re-entrant, so the
 * nested remove and canEnqueue calls can take the lock again.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.Collections
import java.util.UUID

class CoreTransferQueue(
    private val config: TransferConfig,
    private val debugLogging: Boolean = false
) {
    /**
     * The synchronized wrapper locks on the map itself, so the explicit synchronized(pending)
     * blocks share the same monitor and make compound read-modify-write steps atomic.
     */
    private val pending: MutableMap<UUID, TransferItemImpl> =
        Collections.synchronizedMap(mutableMapOf<UUID, TransferItemImpl>())
    /**
     * Failures waiting to be reported: cancelled items from remove and entries from addFailure.
     * This list is not synchronized itself and is guarded by the pending lock. finishPendingItems
     * appends it to its result and empties it.
     */
    private val reportedFailures: MutableList<FailedFile> = arrayListOf()

    /**
     * Per-item policy supplied by the caller: retry limit, tag set, exhaustion callback, stale
     * timeout and time source.
     */
    interface TransferConfig {
        fun getMaxRetries(metadata: FileMetadata): Int

        // An empty tag set makes canEnqueue return false and makes isBlockedBy fall back to the
        // other item's data type.
        fun getTags(metadata: FileMetadata): Set<String> = metadata.associatedDataTypes

        fun onItemExhausted(metadata: FileMetadata)

        // Time after failureTime before a failed item counts as expired; retryNoSpaceItems and
        // shiftStartTimes subtract it to make failures expire at once.
        val staleTimeout: Long

        val clock: Clock
            get() = Clock.systemDefault()
    }

    fun add(item: TransferItem) {
        if (item !is TransferItemImpl) {
            // Only the concrete implementation carries the mutable result, failureTime and
            // generation fields that the rest of the queue relies on.
            throw IllegalArgumentException("Only TransferItemImpl can be queued")
        }
        synchronized(pending) {
            val existingItem = pending[item.metadata.id]
            if (debugLogging) {
                LOGGER.debug("add(${item.id}), hasExisting=${existingItem != null}")
            }
            if (existingItem == null) {
                pending[item.id] = item
                // The scan runs after insertion, so the new item is scanned too; if it already
                // carries a result it is left unchanged by the null check below.
                pending.values.firstOrNull { existing ->
                    existing.result?.status == ResultStatus.FILE_TYPE_BLOCKING_FAILURE &&
                        existing.direction == item.direction &&
                        isBlockedBy(item, existing)
                }?.let { failedItem ->
                    if (item.result == null) {
                        item.result = AgentResult(
                            ResultStatus.FILE_TYPE_BLOCKING_FAILURE,
                            FailureException(FailureReason.SKIPPED, "Skipped with previous failed file")
                        )
                        // Copying the blocker's failure time makes the skipped item expire at the
                        // same moment as the item that blocked it.
                        item.failureTime = failedItem.failureTime
                    }
                }
            } else {
                try {
                    // A duplicate ID merges into the stored item instead of replacing it;
                    // reconcile errors are logged and swallowed, so add does not throw for
                    // duplicates.
                    existingItem.reconcile(item)
                } catch (e: Exception) {
                    LOGGER.warn("Failed to reconcile item ${e.message} $item")
                }
            }
        }
    }

    fun getIdsByDirection(direction: FileTransferDirection): Collection<UUID> {
        synchronized(pending) {
            // Keys come from a filtered copy, so later queue changes do not alter the returned
            // collection.
            return pending.filterValues { it.direction == direction }.keys
        }
    }

    fun hasHigherPriorityItem(
        minRank: Int,
        idToExclude: UUID? = null,
        isLiveItem: Boolean = true
    ): Boolean {
        synchronized(pending) {
            val timestamp = config.clock.now()
            // Live mode counts only pending items. Otherwise expired failures count as well.
            // Example: minRank 2, rank 3, failureTime 100, staleTimeout 50, now 150 gives expired,
            // so the result is true only when isLiveItem is false.
            return pending.any { entry ->
                val item = entry.value
                idToExclude != item.id && item.transferType.rank >= minRank &&
                    if (isLiveItem) isPending(item) else isReclaimable(item, timestamp)
            }
        }
    }

    fun get(id: UUID): TransferItem? {
        synchronized(pending) {
            return pending[id]
        }
    }

    fun getItemsByDirection(direction: FileTransferDirection): Collection<TransferItem> {
        synchronized(pending) {
            return pending.values.filter { it.direction == direction }
        }
    }

    fun updateType(id: UUID, type: MessagePriority) {
        synchronized(pending) {
            pending[id]?.transferType = type
        }
    }

    fun remove(fileId: UUID): TransferItem? {
        synchronized(pending) {
            val item = pending.remove(fileId)
            if (debugLogging) {
                LOGGER.debug("remove($fileId), didExist=${item != null}")
            }
            // Data is closed on every removal, whatever the result.
            item?.closeData()
            val result = item?.result
            if (item != null && result != null &&
                result.failure ==
                FailureReason.CANCELLED_BY_APP
            ) {
                // Cancelled items are queued for the next finishPendingItems report even though
                // they leave the map now.
                reportedFailures.add(FailedFile.fromResult(item.metadata, result))
            }
            return item
        }
    }

    fun finishPendingItems(): Pair<Int, List<FailedFile>> {
        synchronized(pending) {
            if (debugLogging) {
                LOGGER.debug("finishPendingItems()")
            }
            val issues = mutableListOf<FailedFile>()
            var completedCount = 0
            val timestamp = config.clock.now()
            val readyToRetire = hashSetOf<UUID>()

            // Gather every pending item with results
            pending.forEach { (_, item) ->
                val result = item.result ?: return@forEach
                // A result without failureTime has not been counted yet, so each outcome is
                // counted once per result, until clearFailure lets it be counted again.
                if (item.failureTime == null) {
                    completedCount++
                    if (result.status != ResultStatus.SUCCESS) {
                        issues.add(FailedFile.fromResult(item.metadata, result))
                    }
                }
                when {
                    // Any terminal status should retire the item immediately
                    !result.status.isRetryable() ->
                        readyToRetire.add(item.id)

                    // Item has exhausted all its retry-attempts, remove it from the queue
                    item.generation >= config.getMaxRetries(item.metadata) -> {
                        val itemId = item.id
                        readyToRetire.add(itemId)
                        config.onItemExhausted(item.metadata)
                    }
                    // Transient failures are cleared right away
                    result.failure?.isRetryable() == true ->
                        item.clearFailure()

                    // Immmediately reclaim already expired items
                    item.failureTime != null && isExpired(item, timestamp) ->
                        item.clearFailure()

                    // First failure - record the failure time
                    item.failureTime == null -> {
                        // Only failures that ask for a retry use up a generation. Device-disabled
                        // items restart at 0, so they never hit the retry limit this way.
                        item.failureTime = timestamp
                        if (result.shouldRetry()) {
                            item.generation++
                        } else
                            if (result.failure == FailureReason.DEVICE_DISABLED_ITEM) {
                                // Reset the retry count of device disabled items
                                item.generation = 0
                            }
                        // A reset-required result clears right after being counted, so the next
                        // pass can see it again.
                        if (result.isResetRequired()) {
                            item.clearFailure()
                        }
                    }

                    // Clear the failure once it has expired
                    else ->
                        if (isExpired(item, timestamp)) {
                            item.clearFailure()
                        }
                }
            }
            // Removal waits until the iteration ends, because remove changes pending while forEach
            // walks it.
            for (id in readyToRetire) {
                remove(id)
            }
            // This runs after the retirements, so cancelled items retired in this same call are
            // already in reportedFailures and show up in this report.
            issues.addAll(reportedFailures)
            reportedFailures.clear()
            // First is the number of newly counted results; second lists the non-success results
            // plus the separately reported failures.
            return Pair(completedCount, issues)
        }
    }

    fun getTransferProgress(
        transferTypes: Collection<MessagePriority>,
        endingFileId: UUID? = null
    ): Pair<Long, Long> {
        synchronized(pending) {
            // Bytes sent are capped at the known size. With unknown size (zero or less) the raw
            // count is used uncapped.
            fun TransferItemImpl.getObservedSize(): Long =
                if (totalSize > 0) {
                    bytesTransferred.coerceAtMost(totalSize)
                } else {
                    bytesTransferred
                }
            // Example: one item with totalSize 0 and 5000 bytes sent plus one with totalSize 2000
            // and 2500 sent gives (7000, 102000).
            fun TransferItemImpl.getSourceSize(): Long =
                if (totalSize > 0) {
                    totalSize
                } else {
                    DEFAULT_TOTAL_SIZE
                }
            var startingSourceSize = 0L
            var startingTransferSize = 0L
            pending.filter { it.value.transferType in transferTypes }.forEach { (_, item) ->
                startingSourceSize += item.getSourceSize()
                startingTransferSize += item.getObservedSize()
            }
            // Returned as (bytes transferred, total bytes).
            return Pair(startingTransferSize, startingSourceSize)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun canEnqueue(item: TransferItem): Boolean {
        synchronized(pending) {
            // Tags are looked up from item.status, which getTags accepts as the item's metadata.
            val tags = config.getTags(item.status)
            return when {
                // Returns true only when no other pending item with the same type and direction
                // has a data type inside this item's tags. Example: tags {A,B} and another pending
                // item of type A, same type and direction, gives false.
                tags.isEmpty() -> false
                else -> pending.none { (_, existing) ->
                    (
                        existing.id != item.id &&
                            existing.transferType == item.transferType &&
                            existing.direction == item.direction &&
                            existing.metadata.dataType in tags
                        ) &&
                        isPending(existing)
                }
            }
        }
    }

    fun nextItem(direction: FileTransferDirection? = null, startingFileId: UUID? = null): TransferItem? {
        synchronized(pending) {
            // Expired failures are reclaimed only for a plain request, not when continuing from a
            // starting file.
            if (startingFileId == null) {
                val currentTime = config.clock.now()
                val expiredItems = pending.values
                    .filter { it.failureTime != null }
                    .filter { isReclaimable(it, currentTime) }
                expiredItems.forEach { item ->
                    item.clearFailure()
                }
            }

            val sortedItems = pending.values
                .filter { it.direction == direction ?: it.direction }
                .filter { item -> isPending(item) }
            val groupedItems = sortedItems.sortedWith(
                // Descending priority
                compareByDescending<TransferItemImpl> { item -> item.transferType.rank }
                    // The starting item takes precedence at the same priority level
                    .thenByDescending { item -> startingFileId == item.id }
                    // Items with ad-hoc latency come next
                    .thenByDescending { item -> item.metadata.hasAdHocLatency() }
                    // Order final list by ascending created time
                    .thenBy { item -> item.createTime }
            )
            val nextItem = groupedItems.firstOrNull()
            // Only device-to-phone items get their available flag recomputed. It is false when
            // another pending item of the same type and direction matches one of its tags, or when
            // its tag set is empty.
            if (nextItem != null && nextItem.direction == FileTransferDirection.DEVICE_TO_PHONE) {
                // Only device-to-phone items have their available flag recomputed. It is false
                // when another pending item of the same type and direction shares one of its tags.
                nextItem.available = canEnqueue(nextItem)
            }
            return nextItem
        }
    }

    fun handleArchivedByDevice(
        event: FlagsUpdateEvent,
        shouldRemove: (FileMetadata) -> Boolean
    ): TransferItem? {
        // The identifier is read before taking the lock; all map access happens inside it.
        val fileId = event.getFileIdentifier()

        synchronized(pending) {
            val item = pending[fileId]
            item?.let {
                // Missing flags start as an empty set. Removed flags are dropped before updated
                // ones are added, so a flag in both lists ends up present.
                val set = it.metadata.flags?.toMutableSet() ?: mutableSetOf()
                for (flagId in event.getRemovedFlagSet()) {
                    set.remove(flagId)
                }
                set.addAll(event.getUpdatedFlagSet())

                it.metadata = FileMetadata.withChanges(it.metadata, flags = set)
                if (shouldRemove(it.metadata)) {
                    LOGGER.warn("Remove ${it.metadata} that was archived on device by another app")
                    // The result is set before removal, so the removed item carries an
                    // archived-by-device result counted as success. That failure reason is not
                    // cancelled-by-app, so remove does not report it.
                    updateStatus(
                        fileId,
                        AgentResult.createFailure(
                            FailureReason.ARCHIVED_BY_DEVICE,
                            status = ResultStatus.TREAT_AS_SUCCESS
                        )
                    )
                    remove(fileId)
                }
            }
            // Returns the item even when it was just removed, and null for an unknown ID.
            return item
        }
    }

    fun addFailure(failure: FailureReason, details: String) {
        synchronized(pending) {
            // Records a failure with no queued item; it is reported on the next finishPendingItems
            // call.
            reportedFailures.add(FailedFile.fromFailure(failure, details))
        }
    }

    fun updateStatus(uuid: UUID?, status: AgentResult) {
        if (uuid != null) {
            synchronized(pending) {
                pending[uuid]?.let {
                    // A null ID or an ID not in the map is ignored.
                    it.mergeResult(status)
                    if (status.status == ResultStatus.FILE_TYPE_BLOCKING_FAILURE) {
                        // Dependants are blocked with a null failureTime, because blockItems is
                        // called without a time.
                        blockItems(it)
                    }
                }
            }
        }
    }

    fun updateTypeWhere(
        predicate: (TransferItem) ->
        Boolean,
        updateTypeFunc: (TransferItem) -> MessagePriority
    ): Collection<TransferItem> {
        synchronized(pending) {
            val currentTime = config.clock.now()
            // Only pending or expired items can be retyped; the predicate runs on those alone, and
            // only the changed items are returned.
            val items = pending.values
                .filter { item -> isReclaimable(item, currentTime) }
                .filter(predicate)
            items.forEach { item ->
                item.transferType = updateTypeFunc(item)
            }
            return items
        }
    }

    fun clear() {
        synchronized(pending) {
            // Data is closed before the map is emptied. reportedFailures is kept, and nothing is
            // added to it.
            pending.values.forEach { it.closeData() }
            pending.clear()
        }
    }

    fun addAll(items: Collection<TransferItem>) {
        // Items are added one by one, so an item that is not a TransferItemImpl throws partway
        // through and leaves the earlier items queued.
        items.forEach(::add)
    }

    fun updateProperties(fileId: UUID, updatedProperties: Map<String, String>) {
        synchronized(pending) {
            pending[fileId]?.let {
                it.metadata = FileMetadata.withChanges(it.metadata, newProperties = updatedProperties)
            }
        }
    }

    fun removeUnknownDownloads(expected: Collection<UUID>) {
        synchronized(pending) {
            // Iterating a filtered copy lets remove change pending during the loop. Only
            // download-agent items whose IDs are missing from expected are dropped.
            pending.filterKeys { fileIdentifier ->
                !expected.contains(fileIdentifier)
            }.filterValues { item ->
                item.source == TransferSource.DOWNLOAD_AGENT
            }.forEach { (fileIdentifier, item) ->
                remove(fileIdentifier)
                // The cancel result is merged after removal. The check in remove sees the item's
                // earlier result, so reporting depends on what was there before.
                item.mergeResult(
                    AgentResult.createFailure(
                        FailureReason.CANCELLED_BY_APP,
                        "removeUnknownDownloads"
                    )
                )
            }
        }
    }

    private fun blockItems(failedItem: TransferItem, failureTime: Long? = null) {
        synchronized(pending) {
            if (debugLogging) {
                LOGGER.debug("blockItems(${failedItem.id}, ${failedItem.dataType})")
            }
            val skipReason = FailureException(
                FailureReason.SKIPPED,
                "Skipped with previous failed file"
            )
            // Find items that are associated with the failing item and mark them as also failing
            pending.values.forEach { dependantEntry ->
                if (dependantEntry.result == null &&
                    dependantEntry.direction == failedItem.status.direction &&
                    isBlockedBy(dependantEntry, failedItem)
                ) {
                    LOGGER.info(
                        "Skip ${dependantEntry.metadata} because failed associated ${failedItem.status}"
                    )
                    dependantEntry.result =
                        AgentResult(ResultStatus.FILE_TYPE_BLOCKING_FAILURE, skipReason)
                    dependantEntry.failureTime = failureTime
                }
            }
        }
    }

    fun retryNoSpaceItems(tagsToClear: Collection<String>? = null): Boolean {
        synchronized(pending) {
            // Chooses phone-to-device items that failed for lack of space and still have a failure
            // time, optionally limited to the given data types.
            val filteredItems = pending.filterValues { item ->
                item.direction ==
                    FileTransferDirection.PHONE_TO_DEVICE &&
                    item.result?.failure == FailureReason.NO_SPACE &&
                    (tagsToClear == null || item.dataType in tagsToClear) &&
                    item.failureTime != null
            }
            var retried: Boolean = false
            // Shifting failureTime back by staleTimeout makes it expired at once. Example:
            // failureTime 1000, staleTimeout 300 gives 700, and 700+300 <= any now of 1000 or
            // later. The generation is also decremented by one.
            filteredItems.forEach { (_, item) ->
                item.failureTime = item.failureTime?.minus(
                    config.staleTimeout
                )
                item.generation -= 1
                retried = true
            }
            // True when at least one item was shifted.
            return retried
        }
    }

    fun shiftStartTimes(
        direction: FileTransferDirection,
        tagsToShift: Collection<String>? = null
    ) {
        synchronized(pending) {
            pending.filterValues { item ->
                item.direction == direction &&
                    matchesFilter(item.metadata, tagsToShift) &&
                    item.failureTime != null
            }.forEach { (_, item) ->
                item.failureTime = item.failureTime?.minus(config.staleTimeout) // preempt staleness
            }
        }
    }

    fun matchesFilter(
        metadata: FileMetadata,
        tagsToFilter: Collection<String>?
    ): Boolean {
        return when {
            // A null filter matches every item. Otherwise a match needs the item's data type or
            // one of its configured tags to be in the filter.
            tagsToFilter == null -> true
            metadata.dataType in tagsToFilter -> true
            else -> config.getTags(metadata).any {
                it in tagsToFilter
            }
        }
    }

    private fun isPending(item: TransferItemImpl): Boolean {
        // Items with no result are pending. Of the items with a result, only an app interruption
        // without a recorded failureTime counts as pending.
        return when (item.result) {
            null -> true
            else -> item.failureTime == null && item.result?.failure == FailureReason.APP_INTERRUPTED
        }
    }

    /**
     * Items without a failureTime are never expired. Example: failureTime 100, staleTimeout 50 is
     * expired at timestamp 150 but not at 149.
     */
    private fun isExpired(item: TransferItemImpl, timestamp: Long) =
        item.failureTime?.let { it + config.staleTimeout <= timestamp } ?: false

    private fun isReclaimable(item: TransferItemImpl, timestamp: Long) =
        isExpired(item, timestamp) || isPending(item)

    // An item is blocked by another when it matches the other's tags, or its data type if it has none
    private fun isBlockedBy(item: TransferItem, other: TransferItem): Boolean {
        var tags = config.getTags(other.status)
        if (tags.isEmpty()) {
            tags = setOf(other.dataType)
        }
        // Matching runs one way: the item's data type or its own tags must hit the other item's
        // tag set.
        return matchesFilter(item.status, tags)
    }

    companion object {
        private val LOGGER: org.slf4j.Logger =
            org.slf4j.LoggerFactory.getLogger("CFT#CoreTransferQueue")

        /**
         * Total size used in getTransferProgress for items whose totalSize is zero or negative.
         */
        const val DEFAULT_TOTAL_SIZE = 100_000L
    }
}
