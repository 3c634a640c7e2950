/*
 * Runs a suspending task on a shared Default-dispatcher scope and exposes its outcome as a Guava
 * future, so a caller can cancel the work through that future. startSync completes the future with
 * the result of execute or with a PairingFailedException. Cancelling the future cancels the
 * coroutine and then runs cleanup. The scope and the single-thread listener executor belong to the
 * companion, so all tasks share them.
 */
package com.garmin.health

import com.garmin.health.bluetooth.PairingFailedException
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface CancellableSyncTask<T> {

    /**
     * Executes the task.
     */
    @Throws(Throwable::class)
    suspend fun execute(): T?

    /**
     * Executed after the sync task is canceled.
     */
    suspend fun cleanup()

    companion object {
        val syncExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        val scope = CoroutineScope(Dispatchers.Default)

        /**
         * Starts the sync task and returns its future. Will cancel the task if future is
         * canceled. Will wrap unexpected exceptions.
         */
        @JvmStatic
        fun <T> startSync(task: CancellableSyncTask<T>): ListenableFuture<T?> {
            val future = SettableFuture.create<T>()
            val job = scope.launch {
                try {
                    future.set(task.execute())
                } catch (e: Throwable) {
                    // Any other throwable is wrapped, including the CancellationException thrown
                    // after the job is cancelled; a future that is already cancelled ignores it.
                    future.setException(
                        if (e is PairingFailedException)
                            e
                        else PairingFailedException.createFromException(
                            e,
                            1
                        )
                    )
                }
            }
            future.addListener({
                if (future.isCancelled) {
                    job.cancel()
                    scope.launch {
                        task.cleanup()
                    }
                }
            }, syncExecutor)
            return future
        }
    }
}
