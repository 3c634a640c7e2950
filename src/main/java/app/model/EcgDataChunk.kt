/*
 * Serializable batch of ECG samples with start time and rate.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class EcgDataChunk(
    val timestamp: Long,
    val sampleRate: Int,
    val samples: List<Int>
)
