/*
 * Runs a list of sync operations one after another in a background coroutine and exposes the run
 * as a `SyncFuture` of type T. Each operation's result is stored under its name. Its own progress
 * is scaled into an overall percentage, weighting every operation by its priority. When the future
 * finishes, a callback tells the listener whether the sync completed or failed, clears the current
 * operation and calls `finishedOperation`. `run` starts the work at most once, and `fail` or a
 * cancellation of the future ends it early through that same callback.
 */
package com.garmin.health

import com.garmin.health.sync.SyncException
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SyncStrategy<T : SyncFuture>(
    val operations: List<AbstractSyncOperation>,
    completionCreator: () -> T,
    val syncStrategyListener: SyncStrategyListener,
    val finishedOperation: () -> Unit = {}
) {

    // Work runs on the shared background dispatcher, not on the caller's thread.
    private val scope = CoroutineScope(CoroutineName("SyncStrategy") + Dispatchers.Default)

    private val completion: T = completionCreator()
    // Filled in operation order by the coroutine and handed to the listener on both success and
    // failure.
    private val results: MutableMap<String, SyncOperationResult> = mutableMapOf()
    private var job: Job? = null
    private var currentOperation: AbstractSyncOperation? = null

    // Runs once the completion future is done, whether the coroutine finished, `fail` was called,
    // or the future was cancelled.
    private val callback = object : FutureCallback<Void?> {
        override fun onSuccess(result: Void?) {
            syncStrategyListener.syncCompleted(results)
            currentOperation = null
            finishedOperation()
        }

        override fun onFailure(t: Throwable) {
            val isCausedByCancellation = t is CancellationException
            val isCausedByIllegalState = t is IllegalStateException

            // For a cancelled future, the coroutine is stopped as well, so no further operations
            // start.
            if (isCausedByCancellation) {
                logger.debug("SyncTesting: [${this@SyncStrategy}]  Sync was explicitly cancelled...")
                job?.cancel("Partner or SDK cancelled sync job explicitly", t)
            }

            logger.error("SyncTesting: [${this@SyncStrategy}]  Sync failed with exception in future...:", t)

            // The flag passed to the operation is true only for a cancellation or an
            // IllegalStateException.
            currentOperation?.let {
                logger.debug("SyncTesting: [${this@SyncStrategy}]  Cancelling current operation [${it.getName()}]")
                it.cancel(isCausedByCancellation || isCausedByIllegalState)
            } ?: run {
                logger.debug("SyncTesting: [${this@SyncStrategy}]  Didn't need to cancel an operation.. it was already null")
            }

            // A SyncException passes through unchanged; any other error is wrapped with the
            // running operation's name when one is set.
            val exception = when {
                t is SyncException -> t
                isCausedByCancellation -> SyncException("Sync cancelled by partner app. Running operation: ${currentOperation?.getName()}, last runtime ${currentOperation?.getTimeoutOverride() ?: "UNKNOWN"} ms")
                isCausedByIllegalState -> SyncException("Sync was cancelled by Health SDK due to illegal state..")
                else -> SyncException("Some unexpected error occurred in sync strategy: ${currentOperation?.let {"lastOperation=${it.getName()}, lastRuntime=${it.getTimeoutOverride()}"}}")
            }
            syncStrategyListener.syncFailed(exception, results)
            currentOperation = null
            finishedOperation()
        }
    }

    // `completion` is declared above this block, so it already exists when the callback is
    // attached.
    init {
        Futures.addCallback(completion, callback, FutureExecutors.getCachedExecutor())
    }

    // The sum of all priorities, used as the denominator of every progress figure.
    private val totalWeight = operations.sumOf { it.getPriority() }

    // Completes the future with this error, so the callback reports it through the illegal-state
    // branch.
    fun fail(error: IllegalStateException) {
        logger.debug("SyncTesting: [$this]  sync completion exception was set, through the sync strategy...")
        completion.setFailure(error)
    }

    fun isComplete() = completion.isDone

    // Finished weight counts as its share of 100, and the current operation adds its share scaled
    // by its own progress. With total 10, completed 4, weight 2 and progress 50, the result is 40
    // + 0.2 × 50 = 50, capped at 100.
    private fun computeProgress(progress: Int, weight: Int, total: Int, completed: Int): Int {
        return (completed / total.toFloat() * 100 + weight / total.toFloat() * progress).toInt()
            .coerceAtMost(100)
    }

    // When an operation is already running, work resumes from the first running one and earlier
    // entries are skipped; otherwise the whole list runs.
    private fun List<AbstractSyncOperation>.sliceFromRunning(): List<AbstractSyncOperation> {
        val lastRunningOperation = this.firstOrNull { it.isRunning() }
        lastRunningOperation?.let {
            logger.debug("SyncTesting: [${this@SyncStrategy}]  Found some sync operations that are currently running, first is ${it.getName()}")
            return this.subList(this.indexOf(it), this.size)
        } ?: return this
    }

    @Synchronized
    fun run(): T {
        logger.debug("SyncTesting: [$this]  Trying to run sync strategy...")
        // `job` is set once and never cleared, so any later call returns the same future instead
        // of starting a new sync; @Synchronized keeps two callers from both launching.
        return if (completion.isRunning() || job != null) {
            logger.debug("SyncTesting: [$this]  Current sync completion is already running, so return it!")
            completion
        } else {
            // `run` returns the future at once, while the operations run inside this coroutine.
            job = scope.launch {
                logger.debug("SyncTesting: [${this@SyncStrategy}]  Yay, we started running a sync!!")
                completion.start()
                syncStrategyListener.onSyncStarted()
                try {
                    operations.sliceFromRunning().forEach { operation ->
                        currentOperation = operation
                        completion.execute(operation.getName(), OperationStatus.STARTED)

                        // Counts the priorities of every operation before this one in the full
                        // list, so skipped operations count as already done.
                        val preWeight =
                            operations.subList(0, operations.indexOf(operation)).sumOf { it.getPriority() }
                        // Each progress update is sent to the listener in its own child coroutine,
                        // so the operation doesn't wait on the listener.
                        val result = operation.invoke { progress ->
                            launch {
                                syncStrategyListener.onSyncProgress(
                                    computeProgress(
                                        progress,
                                        operation.getPriority(),
                                        totalWeight,
                                        preWeight
                                    )
                                )
                            }
                        }

                        // Operations that share a name overwrite each other's result.
                        results[operation.getName()] = result

                        completion.execute(operation.getName(), OperationStatus.FINISHED)
                        currentOperation = null
                    }
                } catch (e: Throwable) {
                    // Any error, including coroutine cancellation, stops the remaining operations
                    // and becomes the future's failure, wrapped in a SyncException if needed.
                    e.also{
                        logger.error("SyncTesting: [${this@SyncStrategy}]  Sync caught error:", it)
                    }.let {
                        completion.setFailure(
                            if (it is SyncException) it else SyncException(
                                "An error occurred during sync",
                                it
                            )
                        )
                    }
                } finally {
                    logger.debug("SyncTesting: [${this@SyncStrategy}]  After sync completed, either way, go ahead and finish the operation.")
                    // Runs on both success and failure, so the future is always asked to complete.
                    completion.complete()
                }
            }
            completion
        }
    }

    companion object {
        private val logger = Logger.getLogger(SyncStrategy::class.java)
    }
}
