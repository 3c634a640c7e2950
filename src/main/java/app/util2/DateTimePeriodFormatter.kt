package app.util2

import android.icu.text.MeasureFormat
import kotlinx.datetime.DateTimePeriod

public actual class DateTimePeriodFormatter actual constructor(
    public val locale: NativeLocale,
) {
    public constructor() : this(NativeLocale.createEnglishLocale())

    public actual fun format(dateTimePeriod: DateTimePeriod): String {
        // Short unit names, such as "hr" rather than "hours" in English.
        val formatter = MeasureFormat.getInstance(
            locale.toLocale(),
            MeasureFormat.FormatWidth.SHORT
        )
        // Removes all spaces, then puts them back around numbers: "2 hr 5 min" stays the same.
        return dateTimePeriod.toParts().joinToString(separator = " ") { formatter.format(it) }
            .extractNumbers()
    }
}
