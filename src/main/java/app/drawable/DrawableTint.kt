/*
 * Tints a drawable through DrawableCompat's wrapper and returns that wrapper.
 */
package app.drawable

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(color: Int) = DrawableCompat.wrap (this)
    .apply { DrawableCompat.setTint(this, color) }
