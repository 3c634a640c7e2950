/*
 * Feeds three step log records through StepLogger and checks the step counts of the raw rows it
 * produces. A fresh ContentValues is handed out for each row, and every finished row is collected
 * for the assertion.
 */
package com.garmin.health

import android.app.Application
import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Step log records (message 95) go through StepLogger into raw step rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StepLoggerTest {
    /**
     * Builds a message numbered 95 holding a timestamp, a processing-interval value and a step
     * total.
     */
    private fun record(garminSeconds: Long, interval: Int, steps: Long) = StepLogMessage(FitMessage("event", 95).apply {
        setFieldValue(StepLogMessage.TIMESTAMP_FIELD, garminSeconds)
        setFieldValue(StepLogMessage.PROCESSING_INTERVAL_FIELD, interval)
        setFieldValue(StepLogMessage.STEPS_FIELD, steps)
    })

    @Test
    fun consecutiveIntervalRecordsKeepTheirSteps() {
        val rows = mutableListOf<ContentValues>()
        val logger = StepLogger("watch", true).apply {
            useContentRetriever { ContentValues() }
            useRawProcessor { rows += it }
        }
        val start = 0xFFF0 - 1
        val interval = 0xFFF0 - 2

        logger.handleEvent(record(1_000_000_000L, start, 100))
        logger.handleEvent(record(1_000_000_030L, interval, 140))
        logger.handleEvent(record(1_000_000_060L, interval, 170))

        // The totals 100, 140 and 170 give rows of 140 - 100 = 40 and 170 - 140 = 30 steps; the
        // first record, marked start, yields no row of its own.
        assertEquals(listOf(40L, 30L), rows.map { it.getAsLong("step_count") })
    }
}
