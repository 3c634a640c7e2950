package widgets2

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.Intent
import widgets2.DebugSupportStore.Label
import widgets2.DebugSupportStore.State

/** Runs [get] only for [Intent] intents and reports whether the intent was handled. */
class DebugSupportIntentFilter(
    val get: (CoroutineExecutorScope<State, Action, Nothing, Label>, Intent) -> Unit,
) : Function2<CoroutineExecutorScope<State, Action, Nothing, Label>, Any, Boolean> {

    /**
     * Only Intent values reach [get], and the method then returns true. Any other value returns
     * false without calling [get], reporting it as unhandled.
     */
    override fun invoke(scope: CoroutineExecutorScope<State, Action, Nothing, Label>, intent: Any): Boolean =
        if (intent is Intent) {
            get(scope, intent)
            true
        } else {
            false
        }
}
