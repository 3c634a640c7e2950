/*
 * Passes one ECG sample to the handler registered under MOVESENESE_STREAM_ECG; with no such
 * handler the sample is dropped.
 */
package app.elnoro.stream

import app.model.SensorSample.EcgSample
import app.model.SensorType

internal suspend fun ShareElnoroStreamDataService.forwardEcgSample(ecgSample: EcgSample) {
    val handlerMap = streamHandlers
    val handlerCollector = handlerMap[SensorType.MOVESENESE_STREAM_ECG] ?: return
    handlerCollector.addSample(ecgSample)
}
