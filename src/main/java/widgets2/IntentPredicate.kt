package widgets2

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal class IntentPredicate(private val onIntent: (CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg, Nothing, Unit>, TestDeviceStore.Intent) -> Unit) {
    /**
     * Values that are not Intent are not passed on; false reports them unhandled.
     */
    operator fun invoke(emitter: CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg, Nothing, Unit>, intent: Any): Boolean =
        if (intent is TestDeviceStore.Intent) {
            onIntent(emitter, intent)
            true
        } else false
}
