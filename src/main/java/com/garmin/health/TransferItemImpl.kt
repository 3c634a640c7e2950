/*
 * Holds the state of one file transfer: its metadata, a data source for uploads or a data sink for
 * downloads, priority, origin, result, progress listener and failure time. The init block rejects
 * items whose source, metadata and data objects disagree on direction. When the same file is
 * queued twice, reconcile folds the other item into this one, with mergeResult deciding which
 * result survives. queuedDuration reports time since creation for items that are not from cache
 * and have a result, and equality covers the constructor fields but not availability or the stored
 * byte count.
 */
package com.garmin.health

internal data class TransferItemImpl(
    var metadata: FileMetadata,
    override val dataSource: SuspendableTask?,
    /**
     * Data sink of the item, required when [FileMetadata.direction] is [FileTransferDirection.DEVICE_TO_PHONE].
     */
    override val fileData: DeviceSession?,
    override var transferType: MessagePriority,
    override var source: TransferSource,
    val createTime: Long,
    override var result: AgentResult? = null,
    var progress: FileTransferEventListener? = null,
    var failureTime: Long? = null,
    var generation: Int = 0,
) : TransferItem {
    /**
     * When a sink exists its size is reported, so a value assigned here only shows while fileData
     * is null.
     */
    override var bytesTransferred: Long = 0
        get() = fileData?.size ?: field

    /**
     * Fixed from the source given at construction, so a source changed later by reconcile does not
     * affect queuedDuration.
     */
    private val fromCache = source == TransferSource.CACHE
    var available = false

    override fun isAvailable() = available

    override fun getStatus() = metadata

    override val extra get() = progress

    init {
        if (source.direction != metadata.direction)
            throw IllegalArgumentException("TransferSource does not match metadata TransferDirection")

        // Downloads need a sink and uploads need a source; any other direction passes this check.
        if ((fileData == null && direction == FileTransferDirection.DEVICE_TO_PHONE)
            || (dataSource == null && direction == FileTransferDirection.PHONE_TO_DEVICE)
        )
            throw IllegalArgumentException("TransferItem must have dataSink or dataSource")
    }

    /**
     * Copies changes from [otherItem] into [this].
     */
    fun reconcile(otherItem: TransferItemImpl) {
        if (otherItem.metadata.id != metadata.id)
            throw IllegalArgumentException("Attempted to reconcile transfer items for 2 different files")

        if (otherItem.metadata.direction != source.direction || otherItem.metadata.direction != metadata.direction)
            throw IllegalArgumentException("Attempted to reconcile transfer items for 2 different directions")

        if (otherItem.dataType != dataType)
            throw IllegalArgumentException("Attempted to reconcile transfer items for 2 different data types")

        // A size of zero or less counts as unknown, so 100 against 0 passes while 100 against 200
        // throws.
        if (totalSize != otherItem.totalSize && totalSize > 0L && otherItem.totalSize > 0L)
            throw IllegalArgumentException("Attempted to reconcile transfer items with different FileData")

        // Flags and properties come from the other item, and differing sizes keep the larger, so 0
        // and 512 give 512.
        if (otherItem.metadata != metadata) {
            metadata = FileMetadata.withChanges(metadata, otherItem.metadata.flags, otherItem.metadata.properties)
            if (totalSize != otherItem.totalSize)
                metadata.mutableTotalSize = (maxOf(totalSize, otherItem.totalSize))
        }

        if (otherItem.transferType.rank > transferType.rank) {
            transferType = otherItem.transferType
        }

        // The source with the higher enum ordinal wins.
        if (source != otherItem.source) {
            source = listOf(source, otherItem.source).maxByOrNull { it.ordinal } ?: source
        }

        mergeResult(otherItem.result)

        if (progress == null) {
            progress = otherItem.progress
        } else if (progress != null && otherItem.progress != null && progress != otherItem.progress) {
            // Both distinct listeners keep receiving events through one nested listener.
            progress = NestedFileTransferListener(listOf(progress!!, otherItem.progress!!))
        }

        // A clean item requested by the app clears this item's failure and result; a clean item
        // from another source changes nothing.
        if (otherItem.failureTime == null) {
            if (otherItem.source == TransferSource.APP_DOWNLOAD || otherItem.source == TransferSource.APP_UPLOAD) {
                clearFailure()
            }
        } else {
            // The earlier failure time is kept only when this item already has one; otherwise
            // failureTime stays null.
            failureTime?.let { failureTime = minOf(it, otherItem.failureTime!!) }
        }
        generation = maxOf(generation, otherItem.generation)
    }

    fun mergeResult(newResult: AgentResult?) {
        var mergedResult = newResult
        // The incoming result replaces the current one whenever its failure or status reports not
        // retryable; otherwise the current result is kept if present. A null newResult therefore
        // never erases an existing result.
        if (newResult?.failure?.isRetryable() != false && newResult?.status?.isRetryable() != false) {
            mergedResult = result ?: newResult // Otherwise keep the current result when there is one
        }
        result = mergedResult
    }


    /**
     * Time elapsed since [createTime], or null for items from cache, items without a result
     * and values out of the Int range.
     */
    override fun queuedDuration(now: Clock?): Int? {
        // Cached items and items without a result report no duration.
        if (!fromCache && result != null) {
            val runtime =
                try {
                    (now ?: DeviceSyncRegistry.getInstance().getCore().getStorage()).now() - createTime
                } catch (t: Throwable) {
                    // Ignore
                    0L
                }
            // Bounds are exclusive, so a zero or negative runtime also gives null.
            if (runtime > 0 && runtime < Integer.MAX_VALUE) {
                return runtime.toInt()
            }
        }
        return null
    }

    override val dataType get() = metadata.dataType

    override val id get() = metadata.id

    override val direction get() = metadata.direction

    /**
     * The data source's size takes priority over the size in the metadata.
     */
    override val totalSize get() = dataSource?.size ?: metadata.totalSize

    fun clearFailure() {
        failureTime = null
        // Dropping the result too means the next mergeResult adopts whatever result arrives.
        result = null
    }

    /**
     * isAvailable and the stored bytesTransferred are not part of equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferItemImpl) return false

        if (metadata != other.metadata) return false
        if (dataSource != other.dataSource) return false
        if (fileData != other.fileData) return false
        if (transferType != other.transferType) return false
        if (source != other.source) return false
        if (createTime != other.createTime) return false
        if (result != other.result) return false
        if (progress != other.progress) return false
        if (failureTime != other.failureTime) return false
        if (generation != other.generation) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in order, with a multiplier of 31.
        var hash = metadata.hashCode()
        hash = 31 * hash + (dataSource?.hashCode() ?: 0)
        hash = 31 * hash + (fileData?.hashCode() ?: 0)
        hash = 31 * hash + transferType.hashCode()
        hash = 31 * hash + source.hashCode()
        hash = 31 * hash + createTime.hashCode()
        hash = 31 * hash + (result?.hashCode() ?: 0)
        hash = 31 * hash + (progress?.hashCode() ?: 0)
        hash = 31 * hash + (failureTime?.hashCode() ?: 0)
        hash = 31 * hash + generation.hashCode()
        return hash
    }

    /**
     * Each close is guarded separately so a failing source still lets the sink close.
     */
    fun closeData() {
        try {
            dataSource?.close()
        } catch (e: Exception) { }
        try {
            fileData?.close()
        } catch (e: Exception) { }
    }

    override fun toString(): String {
        val filePartIds = metadata.toShortString()
        val sb =
            StringBuilder("TransferItem(metadata=$filePartIds, type=$transferType, source=$source")
        // Shows the hex hash of whichever data object exists, or null when neither does.
        sb.append(", data=$bytesTransferred@${(dataSource ?: fileData)?.hashCode()?.toString(16)}")
        result?.let { sb.append(", result=$it") }
        sb.append(", createTime=$createTime")
        failureTime?.let { sb.append(", failureTime=$it") }
        if (progress != null) sb.append(", hasProgress=${(progress != null)}")
        sb.append(")")
        return sb.toString()
    }
}
