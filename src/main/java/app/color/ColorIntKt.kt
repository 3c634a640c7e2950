/*
 * Converts a Color to an Android color int by truncating its ARGB packing.
 */
package app.color

import androidx.annotation.ColorInt

@ColorInt
fun Color.toArgbInt(): Int = argb.toInt()
