package com.garmin.health

/**
 * Serializes outgoing tasks per message type. It runs each write under that type's TransferMutex
 * and marks the task pending while it writes. sendPacket routes an incoming response by id to the
 * pending task. close detaches every mutex under the lock and closes them after the lock is
 * released.
 */
internal class QueuingOutgoingStrategy : OutgoingStrategy {

    private val logger = org.slf4j.LoggerFactory.getLogger(
        GfdiLogger.describe("QueuingOutgoingStrategy", this, null)
    )

    private val mutexes = mutableMapOf<Int, TransferMutex>()
    private val pending = mutableMapOf<Int, SendMessageTask>()

    override suspend fun readData(task: SendMessageTask): ByteArray {
        val mutex = synchronized(mutexes) {
            mutexes.getOrPut(task.messageType) {
                TransferMutex()
            }
        }

        return mutex.queue {
            // The per-type mutex lets only one write run at a time, so at most one task per type
            // is pending.
            synchronized(pending) { pending[task.messageType] = task }
            try {
                task.write()
            } finally {
                // The finally block unregisters the task even when write throws, so late responses
                // are not routed to it.
                synchronized(pending) { pending.remove(task.messageType) }
            }
        }
    }

    override fun sendPacket(
        transactionId: HexIdValue,
        id: Int,
        status: ResponseStatus,
        payload: ByteArray
    ): Boolean =
        synchronized(pending) { pending[id] }
            ?.onResponse(status, payload) != null

    override fun close() {
        synchronized(mutexes) {
            mutexes.values.toList().also {
                mutexes.clear()
            }
        }.forEach {
            it.close()
        }
    }

    override fun getChannel(): HexIdValue {
        return HexIdValue(null)
    }
}
