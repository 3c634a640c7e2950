/*
 * Decodes a gyroscope JSON batch into one GyroSample per entry and passes the list to the
 * callback. Each sample is timed at the stream time base plus the batch timestamp plus index times
 * sampleRate, rounded.
 */
package app.elnoro.stream

import app.model.SensorSample
import apimodel.GyroResponse
import kotlin.math.roundToLong

class GyroSubscriber(
    private val service: NativeElnoroService,
    private val sampleRate: Float,
    private val callback: (List<SensorSample.GyroSample>) -> Unit
) : (String) -> Unit {

    override fun invoke(data: String) {
        // Batches that arrive before a time base is set are discarded.
        val dataUtcTimeBase = service.streamDataUtcTimeBase ?: return
        // For example, sampleRate 5.2 at index 3 adds 15.6, which rounds to 16.
        callback(
            service.json.decodeFromString<GyroResponse>(data).let { msg ->
                msg.body.samples.indices.map { index ->
                    SensorSample.GyroSample(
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
