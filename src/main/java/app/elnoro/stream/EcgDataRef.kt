/*
 * Adapts handleStreamStop on a ShareElnoroStreamDataService into a callback that passes each ECG
 * sample straight to it.
 */
package app.elnoro.stream

import app.model.SensorSample

internal class EcgDataRef(private val receiver: ShareElnoroStreamDataService) :
    (SensorSample.EcgSample) -> Unit {
    override fun invoke(sample: SensorSample.EcgSample) = receiver.handleStreamStop(sample)
}
