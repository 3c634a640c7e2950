/*
 * Holds serializable samples keyed by offsets from one start time, and expands them into
 * absolute-time records in either of two formats.
 */
package app.model

import app.dto.RemoteStreamData
import app.dto.RemoteStreamDataV3 as RemoteStreamData2
import kotlinx.serialization.Serializable

@Serializable
data class RriDataChunk (
    val startTimestamp: Long,
    // Keys are offsets from startTimestamp
    val samples: Map<Long, List<Int>>
) {
    fun toRriSamples() : List<RemoteStreamData.BbiData> {
        return samples.map { (k,v) -> RemoteStreamData.BbiData(startTimestamp + k, v[0]) }
    }

    fun toExtendedSamples() : List<RemoteStreamData2.BBI> {
        // Each list needs at least two values; for example, start 1000 with key 250 and list [800,
        // 3] gives BBI(1250, 800, 3).
        return samples.map { (k,v) -> RemoteStreamData2.BBI(startTimestamp + k, v[0], v[1]) }
    }
}
