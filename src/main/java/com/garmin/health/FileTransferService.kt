package com.garmin.health

import java.util.UUID

/**
 * Contract for a service that lists and acknowledges device files. setTransferCallback ignores the
 * callback by default, so services that do not override it never hear of agent-triggered
 * transfers. canHandleFile accepts every file by default. itemRemoved defaults to a
 * CANCELLED_BY_APP failure.
 */
interface FileTransferService :
    TransferAgent {

    /**
     * Set this to be notified of when the agent triggers new transfers for this service.
     */
    fun setTransferCallback(callback: TransferCallback) {}

    /**
     * Filter out device files based on the metadata logic here.
     */
    fun canHandleFile(device: DeviceInfo, metadata: FileMetadata) = true

    /**
     * Retrieve a list of metadata items representing this service's data on the device.
     *
     * @param device DeviceInfo object.
     * @return A list of tuples (metadata, dataSource)
     */
    @Throws(FailureException::class)
    suspend fun listFiles(device: DeviceInfo, flush: Boolean = false): List<Pair<FileMetadata, SuspendableTask>>

    /**
     * Acknowledges a device file, optionally with the failure that occurred for it.
     */
    @Throws(FileAcknowledgeException::class)
    suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: FailureException? = null)

    /**
     * Interface for the agent to notify of new declared file transfer items.
     */
    interface TransferCallback {
        /**
         * Called when an upload file item is added.
         *
         * @param downloadToken Client token to this file item.
         * @param metadata [FileMetadata] object.
         * @param dataSource [SuspendableTask] object.
         */
        fun onItemAdded(
            downloadToken: String,
            metadata: FileMetadata,
            dataSource: SuspendableTask
        )

        /**
         * Called when an upload file item is removed.
         *
         * @param downloadToken Client token to this file item.
         * @param id File item's ID.
         * @param exception Reason for the cancellation.
         */
        fun itemRemoved(downloadToken: String, id: UUID, exception: FailureException = FailureException(FailureReason.CANCELLED_BY_APP, "Cancelled by agent"))

        /**
         * Called when an upload file item attributes have been modified.
         *
         * @param downloadToken Client token to this file item.
         * @param id File item's ID.
         * @param update Map of changed attributes.
         */
        fun onItemChanged(downloadToken: String, id: UUID, update: Map<String, String>)
    }
}
