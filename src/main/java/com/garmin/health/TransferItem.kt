/*
 * Describes a file transfer held in a transfer queue: its metadata status, where its data comes
 * from, its progress listener, its size and its outcome. The two create factories build a
 * TransferItemImpl. One takes a SuspendableTask as the data and defaults to a download-agent
 * source; the other takes a DeviceSession and defaults to an upload-agent source. Each passes null
 * for the other kind of data. Both stamp the creation time from the given Clock.
 */
package com.garmin.health

import java.util.UUID

interface TransferItem : StatusSource {
    val fileData: DeviceSession?

    val bytesTransferred: Long

    val extra: FileTransferEventListener?

    val dataSource: SuspendableTask?

    val transferType: MessagePriority

    val dataType: String

    val direction: FileTransferDirection

    val id: UUID

    val result: AgentResult?

    val source: TransferSource

    val totalSize: Long

    /**
     * Returns null unless an implementation overrides it.
     */
    fun queuedDuration(clock: Clock? = null): Int? = null

    override fun getStatus(): FileMetadata

    override fun isAvailable(): Boolean

    companion object {
        fun create(
            metadata: FileMetadata,
            data: SuspendableTask,
            transferType: MessagePriority,
            source: TransferSource = TransferSource.DOWNLOAD_AGENT,
            clock: Clock = Clock.systemDefault(),
            result: AgentResult? = null,
            progress: FileTransferEventListener? = null
        ): TransferItem {
            // The null third argument leaves the session slot empty; clock.now() records when the
            // item was created.
            return TransferItemImpl(
                metadata,
                data,
                null,
                transferType,
                source,
                clock.now(),
                result,
                progress
            )
        }

        /**
         * The session goes in the third slot and the task slot stays null, the mirror image of the
         * factory above.
         */
        fun create(
            metadata: FileMetadata,
            data: DeviceSession,
            transferType: MessagePriority,
            source: TransferSource = TransferSource.UPLOAD_AGENT,
            clock: Clock = Clock.systemDefault(),
            result: AgentResult? = null,
            progress: FileTransferEventListener? = null
        ): TransferItem {
            return TransferItemImpl(
                metadata,
                null,
                data,
                transferType,
                source,
                clock.now(),
                result,
                progress
            )
        }
    }
}
