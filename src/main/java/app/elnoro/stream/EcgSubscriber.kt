/*
 * Decodes each ECG JSON message into one EcgSample timed at the service's stream time base plus
 * the message offset, then hands it to the callback.
 */
package app.elnoro.stream

import app.model.SensorSample
import apimodel.EcgResponse

class EcgSubscriber(
    private val service: NativeElnoroService,
    private val callback: (SensorSample.EcgSample) -> Unit,
    private val sampleRate: Int
) : (String) -> Unit {

    override fun invoke(data: String) {
        // With no time base yet, the message is dropped.
        val dataUtcTimeBase = service.streamDataUtcTimeBase ?: return
        callback(
            service.json.decodeFromString<EcgResponse>(data).let { ecg ->
                SensorSample.EcgSample(
                    dataUtcTimeBase + ecg.body.offset, sampleRate, ecg.body.values.map { it }
                )
            }
        )
    }
}
