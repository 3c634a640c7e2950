package com.garmin.health

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal abstract class ProcessingCapability<T> {
    private val pendingCalls = mutableMapOf<Long, CompletableDeferred<T>>()
    internal val progressListeners = mutableMapOf<Long, MutableSet<(Int) -> Unit>>()
    private val coroutineScope = CoroutineScope(CoroutineName("ProcessingCapability") + Dispatchers.Default)

    /**
     * The same identifier used again replaces the progress listener registered earlier.
     */
    fun processAsync(address: String, identifier: Long, cancelHook: (() -> Unit)?, progress: (Int) -> Unit = {}): Deferred<T?> {
        return coroutineScope.async {
            progressListeners[identifier] = mutableSetOf(progress)
            process(address, identifier, cancelHook).also {
                // Runs only when process returns normally. If it throws, the listener entry stays.
                progressListeners.remove(identifier)
            }
        }
    }

    abstract suspend fun process(address: String, identifier: Long, cancelHook: (() -> Unit)? = null): T?
    internal abstract fun handlePacket(data: ByteArray?): Boolean
}
