package app.util2

import java.util.Locale

/** The platform locale the date and period formatters use. */
class NativeLocale(private val locale: Locale) {
    fun toLocale(): Locale = locale

    companion object {
        fun createEnglishLocale(): NativeLocale = NativeLocale(Locale.ENGLISH)
    }
}
