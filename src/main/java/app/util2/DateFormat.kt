/*
 * Renders kotlinx-datetime Instants as text in a time zone, which defaults to the system zone,
 * mostly by handing a local date-time to DateTimePatternFormatter. formatRelative and
 * formatRelativeWithTime pick a format by comparing the instant with the current clock. A
 * different calendar year gets a full date. Within the year, a gap of more than one day gets month
 * and day. Yesterday, today and tomorrow get relative-day wording. The two comparison helpers at
 * the bottom take an optional now.
 */
package app.util2

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.periodUntil
import kotlinx.datetime.toLocalDateTime
import kotlin.math.abs

fun Instant.formatRelative(timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val diff = compareLocalTimestampToOffsetTimestamp(this, timeZone)
    // Any year difference wins first, so an instant from last year (diff -1) shows its full date,
    // however few days back it is.
    if (abs(diff) > 0) return formatDateMedium(timeZone)
    // Three days ago gives -3, so it shows month and day. Only offsets -1, 0 and 1 reach
    // formatTimeAgo.
    return if (abs(compareLocalTimeOfDayToOffsetTimestamp(this, timeZone)) > 1) formatMonthDay(timeZone)
    else formatTimeAgo(timeZone)
}

fun Instant.formatRelativeWithTime(
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
    relative: Boolean = true
): String {
    val diff = compareLocalTimestampToOffsetTimestamp(this, timeZone)
    if (abs(diff) > 0) return formatDateTime(timeZone)
    if (abs(compareLocalTimeOfDayToOffsetTimestamp(this, timeZone)) > 1) return formatTimeMonthDay(timeZone)
    // Only an instant on today's date with relative off shows the bare time. Yesterday or tomorrow
    // always get the relative suffix, even when relative is false.
    return if (abs(compareLocalTimeOfDayToOffsetTimestamp(this, timeZone)) <= 0 && !relative) {
        formatTime(timeZone)
    } else {
        "${formatTime(timeZone)} ${formatTimeAgo(timeZone)}"
    }
}

fun Instant.formatDateMedium(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePatternFormatter("MMM d, yyyy").format(toLocalDateTime(timeZone))

fun Instant.formatMonthDay(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePatternFormatter("MMM d").format(toLocalDateTime(timeZone))

fun Instant.formatDateTime(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePatternFormatter("hh:mm a MMM d, yyyy").format(toLocalDateTime(timeZone))

fun Instant.formatTimeMonthDay(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePatternFormatter("hh:mm a MMM d").format(toLocalDateTime(timeZone))

fun Instant.formatIso(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePeriodFormatter().format(periodUntil(Clock.System.now(), timeZone))

fun Instant.formatWithPrefix(prefixText: String, timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    "${prefixText} ${formatIso(timeZone)}"

fun Instant.formatRange(
    other: Instant,
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): String = DateTimePeriodFormatter().format(periodUntil(other, timeZone))

fun Instant.formatTimeAgo(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    RelativeDayFormatter().formatRelativeDay(-compareLocalTimeOfDayToOffsetTimestamp(this, timeZone))

fun Instant.formatTime(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePatternFormatter("hh:mm a").format(toLocalDateTime(timeZone))

fun Instant.formatDate(withTime: Boolean = true, timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    if (withTime) formatDateTime(timeZone) else formatDateMedium(timeZone)

/**
 * On the JVM the Instant.formatDate extension and this function would share the same static
 * signature, so this one needs a distinct JVM name.
 */
@JvmName("formatDateOf")
fun formatDate(instant: Instant, withTime: Boolean = true, timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    instant.formatDate(withTime, timeZone)

fun Instant.formatDay(timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    DateTimePatternFormatter("EEEE, MMM d").format(toLocalDateTime(timeZone))

fun Instant.formatTimeOfDay(timeZone: TimeZone = TimeZone.currentSystemDefault()): String = formatTime(timeZone)

/**
 * Whole calendar days from this instant's date to other's, e.g. "1 day" or "3 days".
 */
fun Instant.formatDaysBetween(other: Instant, timeZone: TimeZone = TimeZone.currentSystemDefault()): String {
    val days = toLocalDateTime(timeZone).date.daysUntil(other.toLocalDateTime(timeZone).date)
    // The sign is kept, so an earlier other gives a negative count. Checking abs makes -1 singular
    // too, as in "-1 day".
    return if (abs(days) == 1) "$days day" else "$days days"
}

/**
 * How many calendar days before today this instant falls (0 for today), the key completions are
 * grouped by.
 */
fun Instant.utcOffset(
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
    now: Instant = Clock.System.now()
): Int = toLocalDateTime(timeZone).date.daysUntil(now.toLocalDateTime(timeZone).date)

/**
 * Same result as formatIso: the period from the instant until now.
 */
fun toPeriodUntilNowString(instant: Instant, timeZone: TimeZone = TimeZone.currentSystemDefault()): String =
    instant.formatIso(timeZone)

/** Calendar years from now's local date to the instant's (0 within the same year). */
fun compareLocalTimestampToOffsetTimestamp(
    instant: Instant,
    timeZone: TimeZone,
    now: Instant = Clock.System.now()
): Int = instant.toLocalDateTime(timeZone).year - now.toLocalDateTime(timeZone).year

/** Calendar days from today to the instant's local date (negative for past days). */
fun compareLocalTimeOfDayToOffsetTimestamp(
    instant: Instant,
    timeZone: TimeZone,
    now: Instant = Clock.System.now()
): Int = now.toLocalDateTime(timeZone).date.daysUntil(instant.toLocalDateTime(timeZone).date)
