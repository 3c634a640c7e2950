package app.callbacks

import widgets2.TestDeviceStore.Msg as Event2

/**
 * Stateless singleton; invoking it with any event does nothing at all.
 */
object NoOpReceiver : (Event2) -> Unit {
    override fun invoke(it: Event2) {}
}
