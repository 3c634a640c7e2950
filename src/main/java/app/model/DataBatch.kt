/*
 * Holds one batch of sensor samples ready to send. At construction it records the creation time
 * and the system time zone, takes the first timestamp and time span from the samples, and
 * serializes them to JSON once, so the sample list itself is not kept.
 */
package app.model

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt

class DataBatch(
    val dataType: SensorType,
    val deviceModel: String,
    val deviceSerial: String,
    val taskId: String,
    val taskCompletionId: String,
    dataList: List<SensorSample>,
) {
    var sent = false
    val startTime: Long = Clock.System.now().toEpochMilliseconds()
    val clock: TimeZone = TimeZone.currentSystemDefault()

    // UTC offset of [clock] in seconds
    val offsetMillis: Long = clock.offsetAt(Clock.System.now()).totalSeconds.toLong()
    /**
     * A batch needs at least one sample, because first() throws on an empty list; for example,
     * timestamps 1000 to 4000 give a duration of 3000.
     */
    val firstTimestamp: Long = dataList.first().timestamp
    val duration: Long = dataList.last().timestamp - dataList.first().timestamp
    val json: String = StreamDataChunk.create(dataList).toJson()

    fun summary() = """
         ${dataType.name}, json len: ${json.length}
    """.trimIndent()
}
