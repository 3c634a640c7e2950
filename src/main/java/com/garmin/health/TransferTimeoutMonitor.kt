/*
 * run waits for a value handed to complete, or a failure handed to completeExceptionally. It fails
 * with TimeoutException once timeoutMillis pass with neither. The deadline counts from
 * construction or the latest reset, so reset pushes it back while run is waiting.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong

class TransferTimeoutMonitor<T>(private val timeoutMillis: Long, private val clock: Clock) {
    private val startTime = AtomicLong(clock.currentTimeMillis())
    private val result = CompletableDeferred<T>()

    val isActive: Boolean get() = result.isActive

    suspend fun run(): T {
        loop@ while (result.isActive) {
            val elapsed = clock.currentTimeMillis() - startTime.get()
            when {
                (elapsed > timeoutMillis) -> {
                    result.completeExceptionally(TimeoutException())
                    break@loop
                }
                else -> {
                    try {
                        // Null means this wait ran out. With timeout 1000 and a reset at 600, the
                        // wake at 1000 finds 400 elapsed and waits 600 more.
                        if (withTimeoutOrNull(timeoutMillis - elapsed) {
                                result.await()
                            } != null
                        ) {
                            break@loop
                        }
                    } catch (e: CancellationException) {
                        result.completeExceptionally(e)
                        break@loop
                    }
                }
            }
        }
        return result.await()
    }

    fun complete(value: T) {
        result.complete(value)
    }

    fun completeExceptionally(error: Throwable) {
        result.completeExceptionally(error)
    }

    fun reset() {
        startTime.set(clock.currentTimeMillis())
    }
}
