package app.callbacks

import widgets2.TestDeviceStore.Msg as Event2

/**
 * Accepts any event and ignores it; one instance serves all callers.
 */
object NoOpListener : (Event2) -> Unit {
    override fun invoke(it: Event2) {}
}
