/*
 * Builds logged heart-rate, step and zero-crossing rows through StepDataStore and checks the
 * values and times they carry. It also checks that a LoggingResult keeps the lists it was given
 * and leaves others null, and how ScaledDataParser walks nested sample arrays.
 */
package com.garmin.health.customlog

import com.garmin.health.ScaledDataParser
import com.garmin.health.StepDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDateTime

/** Logged device values become the customlog rows the app reads from a LoggingResult. */
class LoggedDataBuilderTest {

    @Test
    fun heartRateRowsCarryTheLoggedValues() {
        // The status argument decides the state: 1 gives LOCKED and 0 gives SEARCHING.
        val locked = StepDataStore.buildHeartRateData("AA:BB", 1_000L, 72, 1.toShort())
        val searching = StepDataStore.buildHeartRateData("AA:BB", 1_060L, 0, 0.toShort())
        assertEquals("AA:BB", locked.macAddress)
        assertEquals(72, locked.beatsPerMinute)
        assertEquals(LoggedHeartRateData.HeartRateStatus.LOCKED, locked.status)
        assertEquals(LoggedHeartRateData.HeartRateStatus.SEARCHING, searching.status)

        val builder = LoggingResult.Builder()
        builder.setLoggedHeartRateList(listOf(locked, searching))
        val result = builder.build()
        assertEquals(listOf(72, 0), result.loggedHeartRateList!!.map { it.beatsPerMinute })
        // No step list was set on the builder, so that list stays null rather than becoming empty.
        assertNull(result.loggedStepList)
    }

    @Test
    fun stepRowsSpanTheLoggedInterval() {
        // Start 0 and end 60 read as seconds from the epoch give 00:00 and 00:01 on 1 January
        // 1970.
        val steps = StepDataStore.buildStepData("AA:BB", 0L, 60L, 42L, 1_042L)
        assertEquals(LocalDateTime.of(1970, 1, 1, 0, 0, 0), steps.startTimestamp)
        assertEquals(LocalDateTime.of(1970, 1, 1, 0, 1, 0), steps.endTimestamp)
        assertEquals(42, steps.stepCount)
        assertEquals(1_042, steps.totalSteps)
    }

    @Test
    fun zeroCrossingEndIsStartPlusDuration() {
        // Start 100 is 00:01:40, and a duration of 30 seconds moves the end to 00:02:10.
        val zc = StepDataStore.buildZeroCrossingData("AA:BB", 100L, 30, 5_000L, 17, 4)
        assertEquals(LocalDateTime.of(1970, 1, 1, 0, 1, 40), zc.startTimestamp)
        assertEquals(LocalDateTime.of(1970, 1, 1, 0, 2, 10), zc.endTimestamp)
        assertEquals(17, zc.zeroCrossingCount)
        assertEquals(4, zc.deadband)
    }

    @Test
    fun scaledSampleArraysAreReadAxisByAxis() {
        val seen = mutableListOf<Triple<Int, Int, Float?>>()
        // Each inner array is one axis; the callback gets axis, position and value, a null entry
        // stays null, and arrays may differ in length.
        ScaledDataParser.parse("[[1.5,2.0],[3.0,null],[4.25]]") { axis, index, value -> seen.add(Triple(axis, index, value)) }
        assertEquals(
            listOf(Triple(0, 0, 1.5f), Triple(0, 1, 2.0f), Triple(1, 0, 3.0f), Triple(1, 1, null), Triple(2, 0, 4.25f)),
            seen
        )
    }
}
