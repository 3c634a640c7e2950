/*
 * Encodes a nonempty list of accelerometer samples as JSON, keyed by milliseconds since the first
 * sample.
 */
package app.model

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun List<SensorData.SensorSample>.encodeEvents(): String {
    val baseTimestamp = this[0].timestampMs
    // Timestamps 1000 and 1250 become keys 0 and 250; equal timestamps keep the last sample.
    val accData = associate { Pair((it.timestampMs - baseTimestamp), listOf(it.x, it.y, it.z)) }

    return Json.encodeToString(
        RealtimeAccChunk(startTimestamp = baseTimestamp, samples = accData)
    )
}
