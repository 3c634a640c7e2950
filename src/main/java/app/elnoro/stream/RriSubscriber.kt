/*
 * Logs each raw RR-interval message; once a time base exists, it emits an RriSample at base plus
 * timestamp.
 */
package app.elnoro.stream

import app.model.SensorSample
import apimodel.EcgRr
import logging.AppLogger

class RriSubscriber(
    private val service: NativeElnoroService,
    private val callback: (SensorSample.RriSample) -> Unit
) : (String) -> Unit {

    override fun invoke(data: String) {
        AppLogger.log(data)
        val dataUtcTimeBase = service.streamDataUtcTimeBase ?: return
        val rri = service.json.decodeFromString<EcgRr>(data)
        callback(
            SensorSample.RriSample(
                dataUtcTimeBase + rri.body.timestamp, rri.body.bbi, rri.body.snr
            )
        )
        // This runs after the callback, so only messages that have a time base update
        // sampleRateFlow with bbi.
        service.sampleRateFlow.value = rri.body.bbi
    }
}
