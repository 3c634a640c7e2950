/*
 * Each callback asks the transferManager lambda for the queue that belongs to connectionId and
 * forwards the event to it. When the lambda returns null, for example for an unknown connection,
 * the event is dropped without error.
 */
package com.garmin.health

import java.util.UUID

/**
 * Routes transfer events of a connection to the transfer manager of that connection.
 */
class ConnectionTransferRouter(
    private val agent: FileTransferService,
    private val transferManager: (String) -> FileTransferQueue?
) : ConnectionTransferCallback {
    override fun onItemAdded(
        connectionId: String,
        metadata: FileMetadata,
        dataSource: SuspendableTask
    ) {
        // The priority is worked out once, when the item is added, from the agent using the item's
        // metadata and the queue's device.
        transferManager(connectionId)?.let { manager ->
            manager.onItemAdded(
                metadata,
                agent.getAgentPriority(metadata, manager.device),
                dataSource
            )
        }
    }

    override fun handleEvent(connectionId: String, item: TransferItem) {
        transferManager(connectionId)?.handleEvent(item)
    }

    override fun onItemChanged(
        connectionId: String,
        fileId: UUID,
        properties: Map<String, String>
    ) {
        transferManager(connectionId)?.onItemChanged(fileId, properties)
    }

    /**
     * The elvis to Unit keeps the result Unit whether or not a queue was found.
     */
    override fun itemRemoved(
        connectionId: String,
        fileId: UUID,
        ex: FailureException
    ) = transferManager(connectionId)?.onItemRemoved(fileId, ex) ?: Unit
}
