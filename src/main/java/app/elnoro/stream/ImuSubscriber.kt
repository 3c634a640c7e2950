/*
 * Decodes an IMU JSON batch into one ImuSample per accelerometer entry, joining the acc, gyro and
 * mag vectors at the same index. Each sample is timed at the stream time base plus the batch
 * timestamp plus index times sampleRate, rounded.
 */
package app.elnoro.stream

import app.model.SensorSample
import apimodel.ImuResponse
import kotlin.math.roundToLong

class ImuSubscriber(
    private val service: NativeElnoroService,
    private val sampleRate: Float,
    private val callback: (List<SensorSample.ImuSample>) -> Unit
) : (String) -> Unit {

    override fun invoke(data: String) {
        // Batches that arrive before a time base is set are discarded.
        val dataUtcTimeBase = service.streamDataUtcTimeBase ?: return
        // The acc list sets the count, so a shorter gyro or mag list makes indexing throw.
        callback(
            service.json.decodeFromString<ImuResponse>(data).let { msg ->
                msg.body.acc.indices.map { index ->
                    SensorSample.ImuSample(
                        dataUtcTimeBase + msg.body.timestamp + (index * sampleRate).roundToLong(),
                        msg.body.acc[index].x,
                        msg.body.acc[index].y,
                        msg.body.acc[index].z,
                        msg.body.gyro[index].x,
                        msg.body.gyro[index].y,
                        msg.body.gyro[index].z,
                        msg.body.mag[index].x,
                        msg.body.mag[index].y,
                        msg.body.mag[index].z
                    )
                }
            }
        )
    }
}
