/*
 * Singleton receiver that accepts each StepLogMessage and does nothing with it.
 */
package app.callbacks

import widgets2.TestDeviceStore.Msg as StepLogMessage

object NoOpReceiver : (StepLogMessage) -> Unit {
    override fun invoke(it: StepLogMessage) {}
}
