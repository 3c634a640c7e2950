package com.garmin.health

/**
 * Download progress over the batches of one logging sync. With the device's totals known, the
 * percentage covers the whole sync; without them, it covers the current batch. percentComplete
 * returns null when there is nothing to measure against or the percentage has not changed.
 */
internal class BatchProgressTracker {
    private var totalBytes = 0L
    private var batchBytes = 0L
    private var batchReceived = 0L
    private var received = 0L
    private var totalFiles = 0
    private var completedFiles = 0
    private var moreBatches = false
    private var lastPercent = -1

    @Synchronized
    fun setTotals(totalSize: Int, totalCount: Int) {
        totalBytes = totalSize.toLong()
        totalFiles = totalCount
    }

    @Synchronized
    fun startBatch() {
        batchBytes = 0
        batchReceived = 0
        if (totalBytes <= 0) lastPercent = -1
    }

    /** hasMore: the batch was full, so the device is expected to offer another one. */
    @Synchronized
    fun addBatch(size: Int, hasMore: Boolean) {
        batchBytes += size
        moreBatches = hasMore
    }

    @Synchronized
    fun addProgress(bytes: Int) {
        batchReceived += bytes
        received += bytes
    }

    @Synchronized
    fun completeFile() {
        completedFiles++
    }

    @Synchronized
    fun percentComplete(): Int? {
        // All files the device announced are in, whatever the byte counts say.
        val percent = if (totalFiles > 0 && completedFiles >= totalFiles) 100 else when {
            totalBytes > 0 -> received * 100 / totalBytes
            // Without totals, 100 is kept for the last batch.
            batchBytes > 0 -> batchReceived * 100 / batchBytes
            else -> return null
        }.toInt().coerceIn(0, if (totalBytes <= 0 && moreBatches) 99 else 100)
        if (percent == lastPercent) return null
        lastPercent = percent
        return percent
    }
}
