/*
 * Holds a chunk's collected time and latest start time; its text form leaves out chunkIdValue.
 */
package app.elnoro.stream

import kotlinx.datetime.Instant

data class ChunkTimeInfo(
    val chunkIdValue: String? = null,
    val collectedTime: Long,
    val latestStartTime: Instant?
) {
    override fun toString(): String {
        return "collectedChunkTime: $collectedTime, latestChunkStartTime: $latestStartTime"
    }

}
