/*
 * Singleton listener for StepLogMessage values whose invoke ignores every message it receives.
 */
package app.callbacks

import widgets2.TestDeviceStore.Msg as StepLogMessage

object NoOpListener : (StepLogMessage) -> Unit {
    override fun invoke(it: StepLogMessage) {}
}
