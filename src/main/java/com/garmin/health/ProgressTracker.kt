package com.garmin.health

internal class ProgressTracker(private val item: TransferItem, private val clock: Clock) {

    /** Start and end times of the transfer. */
    private var startTime: Long? = null
    private var endTime: Long? = null

    /** Value subtracted from the transferred bytes. */
    private var firstTime: Long? = null

    // Lock for transfer state
    private val lock = Any()

    fun updateEndTime() {
        synchronized(lock) {
            // Set on the first call, and again when the stored end precedes a later start.
            // Otherwise the first end is kept.
            if (endTime == null || endTime!! < (startTime ?: endTime!!)) { endTime = clock.now() }
        }
    }

    fun recordFirstTime(value: Long) {
        synchronized(lock) {
            // Only the first value is kept; later calls are ignored.
            if (firstTime == null) {
                firstTime = value
            }
        }
    }

    fun getElapsedMillis(): Long? {
        synchronized(lock) {
            return item.bytesTransferred - (firstTime ?: 0L)
        }
    }

    /** Time between start and end, or null if either is not set. */

    fun getDuration(): Int? {
        synchronized(lock) {
            val st = startTime
            val et = endTime
            return if (st == null || et == null) {
                null
            } else {
                (et - st).toInt()
            }
        }
    }

    /** Sets the start time and records the size of the item's file data. */
    fun start() {
        synchronized(lock) {
            // The end time is left as is, so after a restart updateEndTime sees it before the
            // start and replaces it.
            startTime = clock.now()
            firstTime = item.fileData?.size
        }
    }
}
