package app.model

import app.dto.RemoteStreamData
import app.dto.RemoteStreamDataV3
import kotlinx.serialization.Serializable

/**
 * The ECG chunks of one StreamEcg, each kept with its own timestamp and sample rate.
 */
@Serializable
data class EcgDataChunkList(val data: List<EcgDataChunk>) {
    fun toEcgChunks(): List<RemoteStreamData.EcgChunk> =
        data.map { RemoteStreamData.EcgChunk(unixTimestamp = it.timestamp, ecgValueList = it.samples) }

    fun toEcgSamples(): List<RemoteStreamDataV3.EcgChunk> =
        data.map { RemoteStreamDataV3.EcgChunk(t = it.timestamp, ecg = it.samples) }
}
