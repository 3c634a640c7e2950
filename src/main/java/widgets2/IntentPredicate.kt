package widgets2

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope

internal class IntentPredicate(private val onIntent: (CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg2, Nothing, Unit>, TestDeviceStore.Intent2) -> Unit) {
    /**
     * Values that are not Intent2 are not passed on; false reports them unhandled.
     */
    operator fun invoke(emitter: CoroutineExecutorScope<TestDeviceStore.State, TestDeviceStore.Msg2, Nothing, Unit>, intent: Any): Boolean =
        if (intent is TestDeviceStore.Intent2) {
            onIntent(emitter, intent)
            true
        } else false
}
