/*
 * Formats kotlinx local date-times through a java.time pattern and locale. The defaults are
 * English and a 12-hour clock with AM/PM.
 */
package app.util2

import java.time.format.DateTimeFormatter
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

public class DateTimePatternFormatter constructor(
    public val pattern: String,
    public val locale: NativeLocale = NativeLocale.createEnglishLocale(),
) {
    public constructor() : this("hh:mm a MMM d, yyyy", NativeLocale.createEnglishLocale())

    /**
     * Builds a new java.time formatter on every call, so changes to the pattern or locale need no
     * cached state.
     */
    public fun format(dateTime: LocalDateTime): String =
        DateTimeFormatter.ofPattern(pattern, locale.toLocale()).format(dateTime.toJavaLocalDateTime())
}
