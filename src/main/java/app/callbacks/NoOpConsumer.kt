package app.callbacks

import widgets2.TestDeviceStore.Msg as Event2

/**
 * Shared singleton callback; every event passed in is ignored, nothing happens.
 */
object NoOpConsumer : (Event2) -> Unit {
    override fun invoke(it: Event2) {}
}
