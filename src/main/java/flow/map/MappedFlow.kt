package flow.map

import com.arkivanov.decompose.value.Value

internal class MappedFlow<T : Any, R>(private val upstream: Value<T>, val mapper: (T) -> R) : Value<R>() {
    private var value = upstream.value()
    private var mappedValue: R = mapper(value)
    private var observers: Set<(R) -> Unit> = emptySet()

    /**
     * Held as one instance so unsubscribe passes upstream the same function reference that
     * subscribe registered.
     */
    private val upstreamObserver: (T) -> Unit = this::onUpstreamValue

    override fun value(): R {
        val value = upstream.value()
        // Remap only when the upstream hands out a different instance
        if (value !== this.value) {
            this.value = value
            this.mappedValue = mapper(value)
        }
        return mappedValue
    }

    override fun subscribe(observer: (R) -> Unit) {
        // Only the first observer subscribes upstream; later ones share that single subscription.
        if (observers.isEmpty()) {
            upstream.subscribe(upstreamObserver)
        }
        this.observers = this.observers + observer
        // A new observer gets the current mapped value immediately.
        observer.invoke(value())
    }

    override fun unsubscribe(observer: (R) -> Unit) {
        this.observers = this.observers - observer
        if (observers.isEmpty()) {
            upstream.unsubscribe(upstreamObserver)
        }
    }

    /**
     * Pushed values are always remapped, even when the same instance arrives again.
     */
    private fun onUpstreamValue(newValue: T) {
        value = newValue
        mappedValue = mapper(value)
        observers.forEach { it.invoke(mappedValue) }
    }
}
