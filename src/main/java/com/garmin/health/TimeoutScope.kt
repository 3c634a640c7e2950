package com.garmin.health

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * TimeoutScope suppports polling and has a max time to poll for.
 * by running a suspendable block and calling a polling listener every defined intervalMs.
 *
 * pollIntervalMs: long = DEFAULT_POLL_INTERVAL_MS,
 * maxDurationMs: long = DEFAULT_MAX_DURATION_MS
 */

class TimeoutScope<T>(
    private val stillAliveListener: () -> Unit,
    private val pollIntervalMs: Long = DEFAULT_POLL_INTERVAL_MS,
    private val maxDurationMs: Long = DEFAULT_MAX_DURATION_MS
) {

    companion object {
        const val DEFAULT_POLL_INTERVAL_MS: Long = 10000L // 10 seconds
        const val DEFAULT_MAX_DURATION_MS: Long = 600000L // 10 min
    }

    private val scope: CoroutineScope by lazy { ScopeFactory() }
    private val result: CompletableDeferred<T> = CompletableDeferred()
    private val elapsedMs: AtomicLong = AtomicLong(0)
    private val job: AtomicReference<Job?> = AtomicReference()

    init {
        if (pollIntervalMs <= 0 || maxDurationMs <= 0) {
            throw IllegalArgumentException("Polling milliseconds must be greater than 0");
        }
    }

    /***
     * Whether the run result is still pending.
     */
    fun isRunning(): Boolean {
        return result.isActive
    }

    /***
     * Run a suspendable block while calling the still alive listener every pollIntervalMs.
     *
     * When maxDurationMs is exceeded the block is cancelled and a [TimeoutException] is thrown.
     */
    @Throws(TimeoutException::class)
    suspend fun run(block: suspend () -> T): T {

        // After completion, this returns the stored value or rethrows the stored failure instead
        // of running the block again.
        if (!result.isActive) {
            // We don't allow a second run. Return the last attempt
            return result.await()
        }

        /**
         * Launch the lambda without autostart
         */
        val runBlock = scope.launch(start = CoroutineStart.LAZY) {
            /**
             * Any failure of the block completes the result exceptionally
             */
            try {
                // complete is a no-op if a timeout already completed the result, so a late value
                // is dropped.
                result.complete(block())
            } catch (t: Throwable) {
                result.completeExceptionally(t)
            }
        }

        /**
         * Remember the job so it can be cancelled on timeout; only one run is allowed
         */
        if (!job.compareAndSet(null, runBlock)) {
            throw IllegalStateException("run() already started")
        }

        /***
         * Start the block
         */
        runBlock.start()

        if (pollIntervalMs > 0) {
            scope.launch {
                delay(pollIntervalMs)
                do {
                    if (result.isActive) {
                        // Listener exceptions are swallowed so they can't stop polling or fail the
                        // run.
                        runCatching {
                            stillAliveListener()
                        }
                    }
                    // Elapsed time grows in whole intervals. With the defaults, that is 60 ticks
                    // of 10 s. With interval 10000 and max 25000, the timeout fires at 30000.
                    if (elapsedMs.addAndGet(pollIntervalMs) >= maxDurationMs || !result.isActive) {
                        break
                    }
                    delay(pollIntervalMs)
                } while (true)
                if (elapsedMs.get() >= maxDurationMs) {
                    job.get()?.cancel(CancellationException("Max polling duration exceeded"))
                    // If the block finished just before this point, the earlier result wins and
                    // this call has no effect.
                    result.completeExceptionally(TimeoutException("Max polling duration exceeded"))
                }
            }
        }

        return result.await()
    }

    private object ScopeFactory {
        operator fun invoke(): CoroutineScope {
            // The scope names only a coroutine; launch falls back to Dispatchers.Default. Nothing
            // here cancels the scope.
            return CoroutineScope(CoroutineName("PolledProgressMonitor"))
        }
    }
}
