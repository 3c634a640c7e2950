package app.colorsrc

import android.content.Context
import androidx.annotation.ColorInt
import app.color.toArgbInt
import app.theme.Color

/**
 * Turns a colour spec into the ARGB int Android draws with.
 */
object ColorResolver {
    @ColorInt
    fun resolve(color: Color, context: Context): Int = when (color) {
        is Color.Fixed -> color.color.toArgbInt()
        is app.colorres.Color -> color.argb(context)
        else -> throw IllegalArgumentException("Unknown colour spec $color")
    }
}
