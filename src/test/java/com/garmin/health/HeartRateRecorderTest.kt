package com.garmin.health

import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Heart rate messages from a device's logged data reach the recorder. */
class HeartRateRecorderTest {

    @Test
    fun messageWithoutTimestampIsDropped() {
        val recorder = HeartRateRecorder("AA:BB", true)
        val mesg = HsaHrDataMessage(FitMessage("hsa_heart_rate_data", 308))
        mesg.setFieldValue(HsaHrDataMessage.INTERVAL_FIELD, 1)
        recorder.onHeartRateMesg(mesg)
        assertNull(recorder.minTimestamp.get())
    }

    /** Each value of an HRV message gets a row of its own time, so none replaces another. */
    @Test
    fun hrvValuesAreSpacedByTheScale() {
        val rows = mutableListOf<ContentValues>()
        val recorder = HeartRateRecorder("AA:BB", true).apply {
            useContentRetriever { ContentValues() }
            useRawProcessor { rows += it }
        }
        val mesg = HrIntervalMessage(FitMessage("hrv", 380))
        mesg.setFieldValue(HrIntervalMessage.TIMESTAMP_FIELD, 1_000_000_000L)
        mesg.setFieldValue(HrIntervalMessage.SCALE_FIELD, 2)
        listOf<Short>(60, 62, 64).forEachIndexed { i, value -> mesg.setFieldValue(HrIntervalMessage.VALUE_FIELD, i, value) }
        recorder.onHrvMesg(mesg)
        val first = rows[0].getAsLong("unix_timestamp")
        assertEquals(listOf(first, first + 2, first + 4), rows.map { it.getAsLong("unix_timestamp") })
    }

    /** The heart rate sync's start time is the earliest message time, its end time the latest. */
    @Test
    fun syncStartsAtTheEarliestMessage() {
        val sync = HeartRateDataSyncOperation("AA:BB", true, 10) { _, _ -> null }
        val parser = FitMessageParser(FitValidator())
        sync.start(parser)
        for (seconds in listOf(1_000_000_100L, 1_000_000_000L)) {
            parser.addMessage(FitMessage("hsa_heart_rate_data", 308).apply {
                setFieldValue(HsaHrDataMessage.TIMESTAMP_FIELD, seconds)
                setFieldValue(HsaHrDataMessage.INTERVAL_FIELD, 1)
            })
        }
        assertEquals(100L, sync.endTime!! - sync.startTime!!)
    }
}
