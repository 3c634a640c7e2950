/*
 * Feeds each accelerometer sample of a batch, in list order, to the handler registered for
 * MOVESENESE_STREAM_ACC.
 */
package app.elnoro.stream

import app.model.SensorSample.AccSample
import app.model.SensorType

internal suspend fun ShareElnoroStreamDataService.forwardAccSamples(samples: List<AccSample>) {
    val handlers = streamHandlers
    // Without that handler the whole batch is dropped.
    val accumulator = handlers[SensorType.MOVESENESE_STREAM_ACC] ?: return
    samples.forEach { sample -> accumulator.addSample(sample) }
}
