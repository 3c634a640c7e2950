/*
 * Passes one RRI sample to the handler registered in the service for the RRI stream type.
 */
package app.elnoro.stream

import app.model.SensorType
import app.model.SensorSample
import kotlinx.coroutines.CoroutineScope

class RriDataHandlerCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val sample: SensorSample.RriSample,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val handler =
            service.streamHandlers[SensorType.MOVESENESE_STREAM_RRI]
        // If no handler is registered for that type, the sample is dropped.
        handler?.addSample(sample)
    }
}
