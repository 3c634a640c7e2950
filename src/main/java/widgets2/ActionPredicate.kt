/*
 * Wraps an action handler so it runs only for Unit actions, reporting true when it ran and false
 * otherwise.
 */
package widgets2

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal class ActionPredicate(private val onAction: (CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg, Nothing, Unit>, Unit) -> Unit) {
    operator fun invoke(emitter: CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg, Nothing, Unit>, action: Any): Boolean =
        if (action is Unit) {
            onAction(emitter, action)
            // True marks the action as handled once the handler has run.
            true
        } else false
}
