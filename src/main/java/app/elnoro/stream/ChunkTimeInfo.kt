package app.elnoro.stream

import time.Timestamp2

data class ChunkTimeInfo(
    val chunkIdValue: String? = null,
    val collectedTime: Long,
    val latestStartTime: Timestamp2?
) {
    /**
     * chunkIdValue is left out of this string form.
     */
    override fun toString(): String {
        return "collectedChunkTime: $collectedTime, latestChunkStartTime: $latestStartTime"
    }

}
