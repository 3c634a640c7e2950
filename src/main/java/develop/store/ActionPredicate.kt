package develop.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

// Passes Unit actions to the handler and reports whether it handled them
class ActionPredicate<S : Any, M : Any, L : Any>(
    private val handler: (CoroutineExecutorScope<S, M, Nothing, L>, Unit) -> Any
) : (CoroutineExecutorScope<S, M, Nothing, L>, Any) -> Boolean {

    /**
     * Only Unit reaches the handler, whose result is dropped; anything else returns false
     * untouched.
     */
    override fun invoke(emitter: CoroutineExecutorScope<S, M, Nothing, L>, action: Any): Boolean =
        when (action) {
            is Unit -> {
                handler(emitter, action)
                true
            }

            else -> false
        }
}
