/*
 * Singleton callback that takes a StepLogMessage and discards it without any effect.
 */
package app.callbacks

import widgets2.TestDeviceStore.Msg as StepLogMessage

object NoOpConsumer : (StepLogMessage) -> Unit {
    override fun invoke(it: StepLogMessage) {}
}
