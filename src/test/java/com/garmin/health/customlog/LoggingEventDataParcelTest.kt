/*
 * Writes a LoggingEventData into a Parcel, reads it back and compares the instant and event type.
 */
package com.garmin.health.customlog

import android.os.Parcel
import java.time.OffsetDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A logged event passed through a Parcel keeps its instant. */
@RunWith(RobolectricTestRunner::class)
class LoggingEventDataParcelTest {

    @Test
    fun parcelKeepsTheOffset() {
        val dateTime = OffsetDateTime.of(2024, 5, 1, 10, 0, 0, 0, ZoneOffset.ofHours(2))
        val event = LoggingEventData("AA:BB", dateTime, LoggingEventType.entries.first())
        val parcel = Parcel.obtain()
        event.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written byte.
        parcel.setDataPosition(0)
        val read = LoggingEventData.createFromParcel(parcel)
        parcel.recycle()

        // Instants are compared, so 10:00 at +02:00 must read back as the same moment, 08:00 UTC,
        // whatever offset the result carries.
        assertEquals(dateTime.toInstant(), read.dateTime.toInstant())
        assertEquals(event.eventType, read.eventType)
    }
}
