/*
 * Presents a Decompose Value through a mapping function and caches the mapped result. The value
 * getter and the upstream callback both refresh the cache, and the mapping is skipped while the
 * upstream instance is unchanged. A single upstream subscription is opened for the first observer
 * and cancelled when the last one leaves.
 */
package flow.map

import com.arkivanov.decompose.Cancellation
import com.arkivanov.decompose.value.Value

internal class MappedFlow<T : Any, R : Any>(private val upstream: Value<T>, val mapper: (T) -> R) : Value<R>() {
    private var upstreamValue = upstream.value
    /**
     * The mapper runs once at construction, on the upstream value current at that moment.
     */
    private var mappedValue: R = mapper(upstreamValue)
    private var upstreamCancellation: Cancellation? = null
    private var observers: Set<(R) -> Unit> = emptySet()

    /**
     * Held as one instance, so upstream sees the same function reference for every subscription.
     */
    private val upstreamObserver: (T) -> Unit = this::onUpstreamValue

    override val value: R get() {
        val value = upstream.value
        // Remap only when the upstream hands out a different instance
        if (value !== this.upstreamValue) {
            this.upstreamValue = value
            this.mappedValue = mapper(value)
        }
        return mappedValue
    }

    override fun subscribe(observer: (R) -> Unit): Cancellation {
        // Only the first observer opens the upstream subscription, and later observers share it.
        if (observers.isEmpty()) {
            upstreamCancellation = upstream.subscribe(upstreamObserver)
        }
        // Observers are held in a set, so subscribing the same function twice stores it once, and
        // one cancel removes it.
        this.observers = this.observers + observer
        // A new observer receives the current mapped value at once, through the getter, which may
        // remap first.
        observer.invoke(value)
        return object : Cancellation {
            override fun cancel() = unsubscribe(observer)
        }
    }

    private fun unsubscribe(observer: (R) -> Unit) {
        this.observers = this.observers - observer
        // Removing the last observer cancels upstream; the next subscribe replaces the stored
        // cancellation.
        if (observers.isEmpty()) {
            upstreamCancellation?.cancel()
        }
    }

    /**
     * Storing the new upstream instance lets the value getter skip remapping it.
     */
    private fun onUpstreamValue(newValue: T) {
        upstreamValue = newValue
        mappedValue = mapper(upstreamValue)
        observers.forEach { it.invoke(mappedValue) }
    }
}
