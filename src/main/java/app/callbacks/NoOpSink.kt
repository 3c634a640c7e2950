package app.callbacks

import widgets2.TestDeviceStore.Msg as Event2

/**
 * Single shared instance that discards each event without any side effect.
 */
object NoOpSink : (Event2) -> Unit {
    override fun invoke(it: Event2) {}
}
