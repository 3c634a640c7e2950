/*
 * Stores integer samples keyed by offset from one start timestamp and expands them into
 * absolute-timestamp records for two remote stream types, following the map's iteration order.
 */
package app.model

import app.dto.RemoteStreamData
import app.dto.RemoteStreamDataV3 as RemoteStreamData2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.model.BbiDataChunk")
data class BbiDataChunk(
    val startTimestamp: Long,
    // Keys are offsets from startTimestamp
    val samples: Map<Long, Int>
) {
    fun toSampleList(): List<RemoteStreamData.BbiData> {
        // E.g. startTimestamp 1000 and entry 250 to 812 give timestamp 1250, value 812.
        return samples.map { (timestampDelta, bbiValue) ->
            RemoteStreamData.BbiData(
                unixTimestamp = startTimestamp + timestampDelta,
                rrValue = bbiValue
            )
        }
    }

    fun toSampleItems(): List<RemoteStreamData2.BBI> {
        return samples.map { (timestampDelta, bbiValue) ->
            RemoteStreamData2.BBI(
                t = startTimestamp + timestampDelta,
                bbi = bbiValue
            )
        }
    }
}
