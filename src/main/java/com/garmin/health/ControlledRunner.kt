package com.garmin.health

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

class ControlledRunner<T> {
    private val currentTask = AtomicReference<Deferred<T>?>(null)

    suspend fun cancelPreviousThenRun(block: suspend () -> T): T {
        // Cancel the running task, if any, and wait until it has finished
        currentTask.get()?.cancelAndJoin()

        return coroutineScope {
            // Lazy start keeps the block from running until this task owns the slot; await()
            // starts it.
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            // Clears the slot only if it still holds this task, so a newer task is never removed.
            newTask.invokeOnCompletion { currentTask.compareAndSet(newTask, null) }

            // Loop until we win a competition to run a new block
            while (true) {
                if (currentTask.compareAndSet(null, newTask)) {
                    return@coroutineScope newTask.await()
                } else {
                    // Another caller took the slot first; cancel it, wait until it ends, then
                    // retry.
                    currentTask.get()?.cancelAndJoin()
                    yield()
                }
            }
            @Suppress("UNREACHABLE_CODE")
            error("unreachable: the loop only ends by returning")
        }
    }

    suspend fun joinPreviousOrRun(block: suspend () -> T): T {
        // Return the result of the running task if there is one
        currentTask.get()?.let { return it.await() }

        return coroutineScope {
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            newTask.invokeOnCompletion { currentTask.compareAndSet(newTask, null) }
            // Loop until we win a competition to run a new block
            while (true) {
                // Losing to another caller means sharing its result rather than running the block.
                if (currentTask.compareAndSet(null, newTask)) {
                    return@coroutineScope newTask.await()
                } else {
                    val outdatedTask = currentTask.get()
                    if (outdatedTask != null) {
                        // Cancelled before it ever started, so the block never runs twice.
                        newTask.cancel()
                        return@coroutineScope outdatedTask.await()
                    } else {
                        // The slot emptied between compareAndSet and get; retry the claim.
                        yield()
                    }
                }
            }
            @Suppress("UNREACHABLE_CODE")
            error("unreachable: the loop only ends by returning")
        }
    }
}
