package com.garmin.health

import com.garmin.health.sync.SyncCompletion
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * This [SyncCompletion] implementation always returns a failed result and will throw an [ExecutionException] from
 * the Java Future API.
 */
class FailedSyncCompletion(mCompletionError: Throwable) : SyncCompletion {

    /** The parent error causing completion to be failed. */
    private val completionError: Throwable = mCompletionError

    /** Returns "true". */
    override fun isDone(): Boolean {
        // Already complete, so callers waiting on this never block.
        return true
    }

    /** Returns "false". */
    override fun hasLoggingSyncStarted(): Boolean {
        return false
    }

    /** Returns "false". */
    override fun hasLoggingSyncCompleted(): Boolean {
        return false
    }

    /** Returns "false". */
    override fun hasStandardSyncStarted(): Boolean {
        return false
    }

    /** Returns "false". */
    override fun hasStandardSyncCompleted(): Boolean {
        return false
    }

    /** Returns "false". */
    override fun wasStandardSyncRequested(): Boolean {
        return false
    }

    /** Returns "-1". */
    override fun loggingSyncStartTimestamp(): Long {
        return -1L
    }

    /** Returns "-1". */
    override fun loggingSyncCompleteTimestamp(): Long {
        return -1L
    }

    /** Returns "-1". */
    override fun standardSyncStartTimestamp(): Long {
        return -1L
    }

    /** Returns "-1". */
    override fun standardSyncCompleteTimestamp(): Long {
        return -1L
    }

    /** Returns "-1". */
    override fun standardSyncRequestTimestamp(): Long {
        return -1L
    }

    /** Returns "false". */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        // The completion is already done, so cancelling has no effect and isCancelled stays false.
        return false
    }

    /** Returns "false". */
    override fun isCancelled(): Boolean {
        return false
    }

    /** Throws an [ExecutionException] immediately. */
    @Throws(ExecutionException::class, InterruptedException::class)
    override fun get(): Void {
        // Callers see completionError as the cause of the ExecutionException; this never returns
        // normally.
        throw ExecutionException(completionError)
    }

    /** Throws an [ExecutionException] immediately. */
    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    override fun get(timeout: Long, timeUnit: TimeUnit): Void {
        // The timeout is ignored and TimeoutException is never thrown, since the failure is
        // available at once.
        return get()
    }

    /** Runs the listener on the given executor immediately. */
    override fun addListener(listener: Runnable, executor: Executor) {
        // The result is already final, so the listener goes to the executor right away rather than
        // being stored.
        executor.execute(listener)
    }
}
