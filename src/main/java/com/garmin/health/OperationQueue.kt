package com.garmin.health

import java.util.PriorityQueue
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Operation queue that runs one operation at a time, ordered by priority.
 */
internal class OperationQueue {

    /**
     * Callers that use queue() without a priority get this value, so larger values run ahead of
     * them and smaller ones behind.
     */
    companion object {
        /**
         * Default priority assigned to an operation if one isn't provided.
         */
        const val DEFAULT_PRIORITY = 0
    }

    /**
     * Pending operations ordered by priority. It is only accessed while synchronized on itself.
     */
    private val queue = PriorityQueue<QueuedOperation>()

    /**
     * The operation holding the turn; null only when nothing is running. Guarded by the lock on
     * queue.
     */
    private var current: QueuedOperation? = null

    /**
     * False when the instance has been closed and is no longer accepting operations.
     */
    private var open = true

    /**
     * Prevents new operations from being registered and cancels the running operation and all pending operations.
     */
    fun close() {
        // Jobs are collected under the lock but cancelled after it is released, so their cleanup
        // in removeAndStartNext runs without holding it.
        var cancellations: List<Job>
        synchronized(queue) {
            open = false
            cancellations = queue.map { it.parent }
            queue.clear()
        }
        current?.parent?.cancel("OperationQueue closed")
        cancellations.forEach { it.cancel("OperationQueue closed") }
    }

    /**
     * Queues an operation that should execute at [DEFAULT_PRIORITY]
     *
     * @param operation to queue
     */
    suspend fun <T> queue(operation: suspend () -> T): T = queueWithPriority(DEFAULT_PRIORITY, operation)

    /**
     * Queues an operation to be executed with the specified priority. Operations with higher priority values take precedence.
     * If similar priority values are assigned, older operations (based on registration time) will take precedence
     *
     * This method suspends the caller until the operation has completed or has been cancelled.
     *
     * @param priority the requested priority of the operation
     * @param operation to execute once it is its turn
     */
    suspend fun <T> queueWithPriority(priority: Int, operation: suspend () -> T): T {
        return coroutineScope {
            // Cancelling this scope's job ends both the wait for a turn and the running operation.
            val parent = coroutineContext[Job]!!
            var trigger: QueuedOperation? = null
            try {
                suspendCancellableCoroutine<Unit> { cont ->
                    val op = QueuedOperation(priority, parent) {
                        cont.resume(Unit)
                    }
                    // Set before registration so the finally block can unregister the operation
                    // even if it is cancelled while waiting.
                    trigger = op

                    synchronized(queue) {
                        if (!open) {
                            // The suspension then ends with CancellationException and the finally
                            // block unregisters op.
                            parent.cancel("OperationQueue is closed")
                        }
                        if (current == null) {
                            current = op
                            op.callback.invoke()
                        } else {
                            queue.add(op)
                        }
                    }
                }
                operation.invoke()
            } finally {
                // Runs on success, failure and cancellation: a waiting op is dropped, a running
                // one hands its turn to the next.
                trigger?.let { removeAndStartNext(it) }
            }
        }
    }

    /**
     * Removes the given [operation] from the queue and starts the next operation if this one was the currently-running op
     *
     * @param operation finished or cancelled operation to remove from the queue
     */
    private fun removeAndStartNext(operation: QueuedOperation) {
        var next: QueuedOperation?
        synchronized(queue) {
            queue.remove(operation)
            if (current == operation) {
                current = queue.poll()
                next = current
            } else {
                next = null
            }
        }
        // Started outside the lock, mirroring close().
        next?.callback?.invoke()
    }

    class QueuedOperation(private val priority: Int, val parent: Job, val callback: () -> Unit) : Comparable<QueuedOperation> {
        /**
         * Time this operation was first queued; used for comparing two operations that have the same priority
         */
        private val timestamp = System.currentTimeMillis()

        /**
         * Never returns 0. Lower sorts first, so priority 5 vs 0 gives -1 and 5 runs first; equal
         * priorities favour the earlier timestamp.
         */
        override fun compareTo(other: QueuedOperation): Int {
            val result = if (priority == other.priority) {
                timestamp < other.timestamp
            } else {
                priority > other.priority
            }

            return if (result) -1 else 1
        }
    }
}
