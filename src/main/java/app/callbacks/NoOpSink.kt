/*
 * Singleton sink that swallows every StepLogMessage passed in, producing no effect.
 */
package app.callbacks

import widgets2.TestDeviceStore.Msg as StepLogMessage

object NoOpSink : (StepLogMessage) -> Unit {
    override fun invoke(it: StepLogMessage) {}
}
