/*
 * Renders a kotlinx DateTimePeriod as short-width ICU measure text, one part for each non-zero
 * unit from years down to seconds, with a zero period shown as zero seconds. The joined text is
 * then respaced so that numbers stand apart from their unit labels.
 */
package app.util2

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import kotlinx.datetime.DateTimePeriod

public class DateTimePeriodFormatter constructor(
    public val locale: NativeLocale,
) {
    public constructor() : this(NativeLocale.createEnglishLocale())

    public fun format(dateTimePeriod: DateTimePeriod): String {
        val formatter = MeasureFormat.getInstance(
            locale.toLocale(),
            MeasureFormat.FormatWidth.SHORT
        )
        // extractNumbers first removes all whitespace and then puts single spaces around each
        // number. For example, "1 hr 30 min" becomes "1hr30min" and then "1 hr 30 min".
        return dateTimePeriod.toParts().joinToString(separator = " ") { formatter.format(it) }
            .extractNumbers()
    }
}

/** The period's non-zero components, largest first; a zero period is zero seconds. */
private fun DateTimePeriod.toParts(): List<Measure> = listOf(
    years to MeasureUnit.YEAR,
    months to MeasureUnit.MONTH,
    days to MeasureUnit.DAY,
    hours to MeasureUnit.HOUR,
    minutes to MeasureUnit.MINUTE,
    seconds to MeasureUnit.SECOND,
).filter { it.first != 0 }.map { Measure(it.first, it.second) }.ifEmpty { listOf(Measure(0, MeasureUnit.SECOND)) }
