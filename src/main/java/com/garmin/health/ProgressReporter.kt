package com.garmin.health

import kotlin.math.max
import kotlin.math.min

/** Forwards progress so that the reported value never decreases and never exceeds the total. */
class ProgressReporter(private val progress: (Long, Long) -> Unit) : (Long, Long) -> Unit {
    private var maxProgress = 0L
    fun report(current: Long, total: Long) {
        // Keeps the highest value seen, so a lower later report repeats the earlier one.
        maxProgress = max(maxProgress, current)
        // Capped at total even if current overshoots.
        progress.invoke(min(maxProgress, total), total)
    }

    override fun invoke(current: Long, total: Long) = report(current, total)
}
