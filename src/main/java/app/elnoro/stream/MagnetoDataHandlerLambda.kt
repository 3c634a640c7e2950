/*
 * Feeds a batch of magnetometer samples, one at a time and in list order, into the service's
 * handler registered for the magnetometer stream type.
 */
package app.elnoro.stream

import kotlinx.coroutines.CoroutineScope
import app.model.SensorSample
import app.model.SensorType

class MagnetoDataHandlerLambda(
    private val serviceInstance: ShareElnoroStreamDataService,
    private val sensorDataList: List<SensorSample.MagnetoSample>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {


        val messageHandler =
                serviceInstance.streamHandlers.getOrElse(SensorType.MOVESENESE_STREAM_MAGNETO) {
                    // getOrElse is inline, so this return exits invoke itself; with no registered
                    // handler the whole batch is silently dropped.
                    return
                }
        for (sampleData in sensorDataList) {
            messageHandler.addSample(sampleData)
        }


    }
}
