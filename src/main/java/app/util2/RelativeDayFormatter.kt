package app.util2

import android.icu.text.RelativeDateTimeFormatter
import android.icu.text.RelativeDateTimeFormatter.AbsoluteUnit
import android.icu.text.RelativeDateTimeFormatter.Direction
import android.icu.text.RelativeDateTimeFormatter.RelativeUnit
import android.icu.util.ULocale
import kotlin.math.abs

/** Names a day by its distance from today: "today", "yesterday", "3 days ago", "in 2 days". */
class RelativeDayFormatter(val locale: NativeLocale = NativeLocale.createEnglishLocale()) {

    /** [daysAgo] counts back from today; negative values lie ahead. */
    fun formatRelativeDay(daysAgo: Int): String {
        val formatter = RelativeDateTimeFormatter.getInstance(ULocale.forLocale(locale.toLocale()))
        return when (daysAgo) {
            0 -> formatter.format(Direction.THIS, AbsoluteUnit.DAY)
            1 -> formatter.format(Direction.LAST, AbsoluteUnit.DAY)
            -1 -> formatter.format(Direction.NEXT, AbsoluteUnit.DAY)
            else -> formatter.format(
                abs(daysAgo).toDouble(),
                if (daysAgo > 0) Direction.LAST else Direction.NEXT,
                RelativeUnit.DAYS
            )
        }
    }
}
