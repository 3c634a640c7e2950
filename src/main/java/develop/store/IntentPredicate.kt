package develop.store

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import develop.store.DeviceDevelopStore.DeviceDevelopAction

// Passes store intents to the handler and reports whether it handled them
class IntentPredicate(
    private val handler: (CoroutineExecutorScope<Any, Any, Nothing, Any>, Any) -> Any
) : (CoroutineExecutorScope<Any, Any, Nothing, Any>, Any) -> Boolean {

    /**
     * Only DeviceDevelopAction values reach the handler, whose result is dropped; any other intent
     * returns false untouched.
     */
    override fun invoke(emitter: CoroutineExecutorScope<Any, Any, Nothing, Any>, intent: Any): Boolean =
        when (intent) {
            is DeviceDevelopAction -> {
                handler(emitter, intent)
                true
            }

            else -> false
        }
}
