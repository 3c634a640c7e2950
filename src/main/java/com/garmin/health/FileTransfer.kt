/*
 * Records one event in a transfer item's life for a device, copying the item's transfer type,
 * metadata and result. The error defaults to the result's error. The companion builds a record
 * from an item's current result and throws when the item has none.
 */
package com.garmin.health

public data class FileTransfer(
    val device: DeviceInfo,
    public val transferType: MessagePriority,
    public val metadata: FileMetadata,
    val event: ItemResultStatus,
    val result: AgentResult? = null,
    public val offset: Long? = null,
    public val chunkIndex: Int? = null,
    public val error: FailureException? = result?.error,
    public val timestamp: Long? = null,
    val sequenceNumber: Int? = null
) {
    /**
     * A STARTED event never carries the item's result, and the queued duration is recorded only
     * for terminal events.
     */
    constructor(device: DeviceInfo, item: TransferItem, event: ItemResultStatus) : this(
            device = device,
            transferType = item.transferType,
            metadata = item.status,
            event = event,
            result = if (event != ItemResultStatus.STARTED) item.result else null,
            sequenceNumber = if (event.terminal) item.queuedDuration() else null
    )

    /**
     * Null until the event is terminal. After that it is true only when a result exists whose
     * status is not retryable, so a terminal event with no result is not counted as failed.
     */
    public fun isFailed(): Boolean? =
            when {
                !event.terminal -> null
                else -> result?.status?.takeUnless(ResultStatus::isRetryable) != null
            }

    public override fun toString(): String {
        return "FileTransfer(${device.describeDevice()}, $event, $transferType, ${metadata.dataType}, ${metadata.id}" +
               result?.status?.let { ", status=$it" }.orEmpty() +
               error?.let { ", $it" }.orEmpty() +
               ")"
    }

    companion object {
        /**
         * The event is derived from the item's result, and unlike the secondary constructor the
         * queued duration is always recorded, with timeSource passed along.
         */
        fun fromItem(device: DeviceInfo, item: TransferItem, timeSource: Clock? = null): FileTransfer =
                item.result?.let { result ->
                    ItemResultStatus.fromResult(result, isAddingItem = true)
                }?.let { event ->
                    FileTransfer(
                            device = device,
                            transferType = item.transferType,
                            metadata = item.status,
                            event = event,
                            result = if (event != ItemResultStatus.STARTED) item.result else null,
                            sequenceNumber = item.queuedDuration(timeSource)
                    )
                } ?: throw FailureException(FailureReason.INTERNAL_ERROR, "File result created without AgentResult")
    }
}
