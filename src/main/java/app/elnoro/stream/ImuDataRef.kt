/*
 * Wraps processEventBatch on a ShareElnoroStreamDataService as a function value that forwards each
 * IMU sample list unchanged.
 */
package app.elnoro.stream

import app.model.SensorSample

internal class ImuDataRef(private val receiver: ShareElnoroStreamDataService) :
    (List<SensorSample.ImuSample>) -> Unit {
    override fun invoke(samples: List<SensorSample.ImuSample>) = receiver.processEventBatch(samples)
}
