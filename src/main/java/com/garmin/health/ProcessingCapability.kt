/*
 * Runs the subclass's process on a Default-dispatcher scope and returns its Deferred result. While
 * the call runs, a progress listener set is registered under its identifier so the subclass can
 * report progress, for example from handlePacket. The set is removed when the call finishes.
 */
package com.garmin.health

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.concurrent.ConcurrentHashMap

internal abstract class ProcessingCapability<T> {
    private val pendingCalls = mutableMapOf<Long, CompletableDeferred<T>>()
    /**
     * Concurrent map because entries are added and removed from coroutines on the Default
     * dispatcher.
     */
    internal val progressListeners: MutableMap<Long, MutableSet<(Int) -> Unit>> = ConcurrentHashMap()
    private val coroutineScope = CoroutineScope(CoroutineName("ProcessingCapability") + Dispatchers.Default)

    fun processAsync(address: String, identifier: Long, cancelHook: (() -> Unit)?, progress: (Int) -> Unit = {}): Deferred<T?> {
        return coroutineScope.async {
            // Replaces any set already stored under this identifier, so an identifier is expected
            // to be unique among running calls.
            progressListeners[identifier] = mutableSetOf(progress)
            try {
                process(address, identifier, cancelHook)
            } finally {
                // Runs whether process returns normally or throws.
                progressListeners.remove(identifier)
            }
        }
    }

    abstract suspend fun process(address: String, identifier: Long, cancelHook: (() -> Unit)? = null): T?
    internal abstract fun handlePacket(data: ByteArray?): Boolean
}
