package com.garmin.health

import java.io.IOException

/**
 * Outgoing strategy that assigns each packet a transaction ID, starting at zero and wrapping
 * around after 31, and forwards responses to the pending transaction with that ID.
 */

internal class TransactionIdOutgoingStrategy : OutgoingStrategy {

    private val logger = org.slf4j.LoggerFactory.getLogger(
        GfdiLogger.describe(
            "TxnIdOutgoingStrategy", this, null
        )
    )

    /**
     * The next ID to use when sending a message. IDs range 0-31, after which they wrap around.
     */
    private var counter = 0

    /**
     * Messages that have been sent and require an acknowledgment response.
     */
    private val pendingTransactions = mutableMapOf<HexIdValue, SendMessageTask>()

    /**
     * Each call returns the current ID and advances it, so 31 is followed by 0 and only 32
     * distinct IDs exist.
     */
    override fun getChannel(): HexIdValue = synchronized(this) {
        HexIdValue(counter).also {
            counter = if (counter == 31) 0 else counter + 1
        }
    }

    @Throws(RequestFailedException::class, IOException::class)
    override suspend fun readData(task: SendMessageTask): ByteArray {

        // A task without an ID value fails here with IllegalStateException before anything is
        // written.
        check(task.transactionId.getRawValue() != null) {
            "Transaction ID must have a value"
        }

        synchronized(pendingTransactions) {
            // Registered before writing so a response arriving during the write finds its task. A
            // task reusing the same ID replaces this one.
            pendingTransactions[task.transactionId] = task
        }

        try {
            return task.write()
        } finally {
            synchronized(pendingTransactions) {
                // Removed only if still mapped to this task, so a newer task that took the ID
                // after wrap-around stays registered.
                if (pendingTransactions[task.transactionId] == task) {
                    pendingTransactions.remove(task.transactionId)
                }
            }
        }
    }

    /**
     * Returns false when no pending task has this ID, leaving the packet to the caller.
     */
    override fun sendPacket(
        transactionId: HexIdValue, messageType: Int, status: ResponseStatus, payload: ByteArray
    ): Boolean {
        val task = synchronized(pendingTransactions) {
            pendingTransactions[transactionId]
        }

        // If this is a response, then forward it to the message which spawned the transmission
        return if (task != null) {
            task.onResponse(status, payload)
            true
        } else {
            false
        }
    }

    override fun close() {
        synchronized(pendingTransactions) {
            // The tasks are copied and the map cleared under the lock, and cancel runs after the
            // lock is released.
            pendingTransactions.values.toList().also {
                pendingTransactions.clear()
            }
        }.forEach {
            it.cancel()
        }
    }

}
