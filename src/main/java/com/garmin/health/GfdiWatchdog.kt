package com.garmin.health

import androidx.annotation.VisibleForTesting
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Used to initiate remedial action when intermittent errors occur
 * Triggers once more than 15 errors have been recorded and more than 4 minutes have passed since the last reset
 */
class GfdiWatchdog(
    private val clock: Clock = Clock.systemDefault()
) {
    /** Callback to reset the connection */
    var resetCallback: (() -> Unit)? = null

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("GfdiWatchdog"))
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val failureCount = AtomicInteger(0)
    /**
     * Starts at construction, so no reset fires in the first four minutes.
     */
    private val lastResetTime = AtomicLong(clock.now())

    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TIMEOUT_MS = 240_000L
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val RESET_THRESHOLD = 15
    }

    /** Records a failure and resets the connection if too many have occurred */
    fun recordFailure() {
        // Triggers from the 16th failure once more than 240000 ms have passed since the last
        // reset. The counter is not cleared here, so each further failure resets again until
        // resetCounts() is called.
        if (failureCount.incrementAndGet() > RESET_THRESHOLD && lastResetTime.get() + TIMEOUT_MS < clock.now()) {
            resetConnection()
        }
    }

    /** Resets the failure counter and the reset time */
    fun resetCounts() {
        failureCount.set(0)
        lastResetTime.set(clock.now())
    }

    private fun resetConnection() {
        // Nothing happens without a callback; running it on Default keeps recordFailure from
        // blocking.
        resetCallback?.let { callback ->
            scope.launch {
                try {
                    callback()
                } catch (e: Throwable) {
                    // Failures of the reset callback are ignored
                }
            }
        }
    }
}
