/*
 * Decodes a magnetometer JSON batch into one MagnetoSample per entry and passes the list to the
 * callback. Each sample is timed at the stream time base plus the batch timestamp plus index times
 * sampleRate, rounded.
 */
package app.elnoro.stream

import app.model.SensorSample
import apimodel.MagnetoResponse
import kotlin.math.roundToLong

class MagnetoSubscriber(
    private val service: NativeElnoroService,
    private val sampleRate: Float,
    private val callback: (List<SensorSample.MagnetoSample>) -> Unit
) : (String) -> Unit {

    override fun invoke(data: String) {
        // Batches that arrive before a time base is set are discarded.
        val dataUtcTimeBase = service.streamDataUtcTimeBase ?: return
        // Index 0 lands exactly on base plus timestamp.
        callback(
            service.json.decodeFromString<MagnetoResponse>(data).let { msg ->
                msg.body.samples.indices.map { index ->
                    SensorSample.MagnetoSample(
                        dataUtcTimeBase + msg.body.timestamp + (index * sampleRate).roundToLong(),
                        msg.body.samples[index].x,
                        msg.body.samples[index].y,
                        msg.body.samples[index].z
                    )
                }
            }
        )
    }
}
