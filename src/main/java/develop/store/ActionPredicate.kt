package develop.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

// Passes Unit actions to the handler and reports whether it handled them
class ActionPredicate(
    private val handler: (CoroutineExecutorScope<Any, Any, Nothing, Any>, Any) -> Any
) : (CoroutineExecutorScope<Any, Any, Nothing, Any>, Any) -> Boolean {

    /**
     * Only Unit reaches the handler, whose result is dropped; anything else returns false
     * untouched.
     */
    override fun invoke(emitter: CoroutineExecutorScope<Any, Any, Nothing, Any>, action: Any): Boolean =
        when (action) {
            is Unit -> {
                handler(emitter, action)
                true
            }

            else -> false
        }
}
