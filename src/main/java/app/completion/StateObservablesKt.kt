package app.completion

import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.store.Store

fun <T : Any> Store<*, out T, *>.asObservable(): Value<T> = object : Value<T> {
    // Track shape: (T) -> Unit -> Disposable
    private var observers: Map<(T) -> Unit, Disposable> = emptyMap()

    override val value: T
        get() = state

    override fun observe(observer: (T) -> Unit) {
        // subscribe returns a Disposable used to cancel the subscription
        val disposable = subscribe(observer(onNext = observer))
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
