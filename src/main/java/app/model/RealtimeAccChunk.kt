/*
 * Serializable chunk pairing a start timestamp with integer sample lists keyed by Long.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class RealtimeAccChunk(val startTimestamp: Long, val samples: Map<Long, List<Int>>)
