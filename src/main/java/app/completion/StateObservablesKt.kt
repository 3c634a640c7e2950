package app.completion

import app.observer.Disposable
import app.observer.createObserver
import app.state2.Value
import store.Store

fun <T : Any> Store<*, out T, *>.asObservable(): Value<T> = object : Value<T> {
    // Track shape: (T) -> Unit -> Disposable
    private var observers: Map<(T) -> Unit, Disposable> = emptyMap()

    override val value: T
        get() = state

    override fun observe(observer: (T) -> Unit) {
        // subscribe returns a Disposable used to cancel the subscription
        val disposable = subscribe(createObserver(onNext = observer))
        // Keyed by the lambda's identity, so removeObserver needs the same instance.
        observers = observers + (observer to disposable)
    }

    override fun removeObserver(observer: (T) -> Unit) {
        // Unknown observers are ignored. The entry is dropped before the subscription is disposed.
        val disposable = observers[observer] ?: return
        observers = observers - observer
        disposable.dispose()
    }
}
