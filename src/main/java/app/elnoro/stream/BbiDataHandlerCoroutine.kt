/*
 * Passes one BBI sample to the handler registered for MOVESENESE_STREAM_BBI, doing nothing when
 * streamHandlers has none.
 */
package app.elnoro.stream

import app.model.SensorSample.BbiSample as BBI
import app.model.SensorType

internal suspend fun ShareElnoroStreamDataService.forwardBbiSample(bbiSample: BBI) {
    val handlers = streamHandlers
    val accumulator = handlers[SensorType.MOVESENESE_STREAM_BBI] ?: return
    accumulator.addSample(bbiSample)
}
