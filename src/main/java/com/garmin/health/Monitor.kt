package com.garmin.health

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A [Monitor] is a utility class that wraps a [Deferred] object and provides a way to
 * await the result of the deferred with a timeout that is implemented with a budget.
 *
 * The budget is the amount of time that is allowed to elapse between resets before the
 * deferred is completed exceptionally with a [TimeoutException].
 *
 * Calling [stop] turns off the budget, after which [run] waits for the deferred
 * without a timeout.
 *
 * The deferred can also be completed by calling [complete] or [fail].  This will cause
 * the [run] method to return the result of the deferred.
 *
 * Finally, the budget can be reset by calling [restartClock].
 */
internal class Monitor<T : Any>(
    private val timeoutMillis: Long,
    private val clock: Clock,
) {
    private val result = CompletableDeferred<T>()

    /**
     * Start of the current budget window; restartClock moves it forward.
     */
    private val lastResetNanos = AtomicLong(clock.now())
    private val stopped = AtomicBoolean(false)

    /**
     * Await the result of the deferred.  This method will return the result of the deferred
     * or throw the exception that caused the deferred to fail.
     */
    @Throws(java.util.concurrent.TimeoutException::class)
    suspend fun run(): T {
        while (result.isActive) {
            // After stop() the budget no longer applies and the wait is unbounded.
            if (stopped.get()) {
                return result.await()
            }
            val elapsedNanos = clock.now() - lastResetNanos.get()
            // When the budget is used up, the deferred fails with TimeoutException, which the
            // final await rethrows.
            if (elapsedNanos > timeoutMillis) {
                result.completeExceptionally(TimeoutException())
                break
            }

            try {
                // Waits only for what remains of the budget. T is non-null, so null can only mean
                // this wait ran out. The loop then rechecks, since restartClock may have moved the
                // window.
                val result = withTimeoutOrNull(timeoutMillis - elapsedNanos) {
                    this@Monitor.result.await()
                }
                if (result != null) {
                    break
                }
            } catch (t: CancellationException) {
                // If cancelled after stop(), keep waiting for the deferred. Otherwise the
                // cancellation becomes its failure.
                if (stopped.get()) {
                    return result.await()
                } else {
                    result.completeExceptionally(t)
                }
            }
        }
        return result.await()
    }

    fun complete(value: T) {
        result.complete(value)
    }

    fun fail(error: Throwable) {
        result.completeExceptionally(error)
    }

    fun stop() = stopped.set(true)

    /**
     * Returns true if the deferred has not completed yet.
     */
    fun isActive(): Boolean = result.isActive

    /**
     * Resets the budget.
     */
    fun restartClock() {
        lastResetNanos.set(clock.now())
    }
}
