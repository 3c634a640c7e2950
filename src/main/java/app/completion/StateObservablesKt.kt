/*
 * Adapts an MVIKotlin Store into a Decompose Value, so callers can read the store's current state
 * and subscribe to its state stream.
 */
package app.completion

import com.arkivanov.decompose.Cancellation
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.store.Store

fun <T : Any> Store<*, out T, *>.asObservable(): Value<T> = object : Value<T>() {
    // Reads the store's state on each access instead of caching a copy.
    override val value: T
        get() = state

    override fun subscribe(observer: (T) -> Unit): Cancellation {
        // states returns a Disposable; the returned Cancellation disposes it
        val disposable = states(observer(onNext = observer))
        return Cancellation { disposable.dispose() }
    }
}
