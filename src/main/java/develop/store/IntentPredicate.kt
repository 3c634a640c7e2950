/*
 * Adapts a typed handler to a predicate over any intent. DeviceDevelopAction values are forwarded
 * to the handler and reported as handled with true. Any other value returns false without calling
 * the handler, and the handler's own result is discarded.
 */
package develop.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import develop.store.DeviceDevelopStore.DeviceDevelopAction

// Passes store intents to the handler and reports whether it handled them
class IntentPredicate<S : Any, M : Any, L : Any>(
    private val handler: (CoroutineExecutorScope<S, M, Nothing, L>, DeviceDevelopAction) -> Any
) : (CoroutineExecutorScope<S, M, Nothing, L>, Any) -> Boolean {

    override fun invoke(emitter: CoroutineExecutorScope<S, M, Nothing, L>, intent: Any): Boolean =
        when (intent) {
            is DeviceDevelopAction -> {
                handler(emitter, intent)
                true
            }

            else -> false
        }
}
