/*
 * Pins the output of the date and time helpers in app.util2 for one fixed instant, 14:07 UTC on 5
 * March 2024, in three zones. Each assertion passes the zone explicitly, and where a current time
 * matters, the now instant as well. Results therefore depend on neither the machine's clock nor
 * its default zone.
 */
package app.util2

import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Instant formatters on fixed instants and zones (ICU needs the Android runtime). */
@RunWith(RobolectricTestRunner::class)
class DateFormatTest {
    private val utc = TimeZone.UTC
    private val tokyo = TimeZone.of("Asia/Tokyo")
    private val losAngeles = TimeZone.of("America/Los_Angeles")
    private val instant = Instant.parse("2024-03-05T14:07:00Z")

    @Test
    fun formatDateWithTimeUsesTheZone() {
        assertEquals("02:07 PM Mar 5, 2024", formatDate(instant, timeZone = utc))
        // Tokyo is UTC+9, so 14:07 becomes 23:07 on the same day; Los Angeles is UTC-8 in early
        // March, giving 06:07.
        assertEquals("11:07 PM Mar 5, 2024", formatDate(instant, timeZone = tokyo))
        assertEquals("06:07 AM Mar 5, 2024", formatDate(instant, timeZone = losAngeles))
    }

    @Test
    fun formatDateWithoutTimeGivesTheDateOnly() =
        assertEquals("Mar 5, 2024", instant.formatDate(withTime = false, timeZone = utc))

    /**
     * 23:30 UTC plus nine hours is 08:30 on 6 March in Tokyo, a Wednesday, so the local day
     * differs from the UTC day.
     */
    @Test
    fun formatDayNamesTheLocalDay() =
        assertEquals("Wednesday, Mar 6", Instant.parse("2024-03-05T23:30:00Z").formatDay(tokyo))

    @Test
    fun formatTimeOfDayGivesTwelveHourTime() =
        assertEquals("02:07 PM", instant.formatTimeOfDay(utc))

    @Test
    fun formatDaysBetweenCountsCalendarDaysInTheZone() {
        val later = Instant.parse("2024-03-05T16:00:00Z")
        // In UTC both instants fall on 5 March, giving 0 days. In Tokyo they are 23:07 on 5 March
        // and 01:00 on 6 March, two calendar days apart, giving 1.
        assertEquals("0 days", instant.formatDaysBetween(later, utc))
        assertEquals("1 day", instant.formatDaysBetween(later, tokyo))
        // From 5 March to midnight UTC on 8 March is three calendar days; the count of one above
        // uses the singular form.
        assertEquals("3 days", instant.formatDaysBetween(Instant.parse("2024-03-08T00:00:00Z"), utc))
    }

    /**
     * Now is 7 March in UTC and the instant is on 5 March, so the result counts two days back.
     */
    @Test
    fun utcOffsetCountsDaysBeforeToday() =
        assertEquals(2, instant.utcOffset(utc, now = Instant.parse("2024-03-07T01:00:00Z")))

    /**
     * 14:07 to 16:12 is 2 hours 5 minutes, written with the short unit names.
     */
    @Test
    fun formatRangeGivesShortUnits() =
        assertEquals("2 hr 5 min", instant.formatRange(Instant.parse("2024-03-05T16:12:00Z"), utc))

    /**
     * An empty period still prints a unit with a zero rather than an empty string.
     */
    @Test
    fun periodFormatterWritesZeroAsSeconds() =
        assertEquals("0 sec", DateTimePeriodFormatter().format(DateTimePeriod()))

    @Test
    fun yearComparisonCrossesNewYearInTheZone() {
        val newYearsEve = Instant.parse("2023-12-31T20:00:00Z")
        val now = Instant.parse("2024-01-01T01:00:00Z")
        // In UTC the instant is still in 2023 while now is in 2024, giving -1. In Tokyo both fall
        // on 1 January 2024, giving 0.
        assertEquals(-1, compareLocalTimestampToOffsetTimestamp(newYearsEve, utc, now))
        assertEquals(0, compareLocalTimestampToOffsetTimestamp(newYearsEve, tokyo, now))
    }

    @Test
    fun dayComparisonIsNegativeForPastDays() =
        assertEquals(-1, compareLocalTimeOfDayToOffsetTimestamp(instant, utc, Instant.parse("2024-03-06T00:30:00Z")))

    @Test
    fun relativeDayNamesNearDays() {
        val formatter = RelativeDayFormatter()
        assertEquals("today", formatter.formatRelativeDay(0))
        assertEquals("yesterday", formatter.formatRelativeDay(1))
        assertEquals("3 days ago", formatter.formatRelativeDay(3))
        // A negative day offset names a day in the future.
        assertEquals("in 2 days", formatter.formatRelativeDay(-2))
    }
}
