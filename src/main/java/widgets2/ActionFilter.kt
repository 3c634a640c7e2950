/*
 * Connects the store's startup action to the executor. The bootstrapper dispatches Unit, and the
 * builder's Unit-action handler passes it through this filter, which ignores the Boolean result.
 */
package widgets2

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.DebugSupportStore.Action
import widgets2.DebugSupportStore.Label
import widgets2.DebugSupportStore.State

/** Runs [get] only for [Unit] actions and reports whether the action was handled. */
class ActionFilter(
    val get: (CoroutineExecutorScope<State, Action, Nothing, Label>, Unit) -> Unit,
) : Function2<CoroutineExecutorScope<State, Action, Nothing, Label>, Any, Boolean> {

    override fun invoke(scope: CoroutineExecutorScope<State, Action, Nothing, Label>, action: Any): Boolean =
        if (action is Unit) {
            get(scope, action)
            true
        } else {
            false
        }
}
