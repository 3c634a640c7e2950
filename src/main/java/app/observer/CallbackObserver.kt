package app.observer

import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * [Observer] that forwards completion and new items to the optional callbacks.
 */
class CallbackObserver<T>(
    val onCompleteAction: (() -> Unit)? = null,
    val onNextAction: ((T) -> Unit)? = null
) : Observer<T> {
    /**
     * A null callback makes the event a no-op.
     */
    override fun onComplete() {
        onCompleteAction?.invoke()
    }

    override fun onNext(item: T) {
        onNextAction?.invoke(item)
    }
}
