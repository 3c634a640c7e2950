package app.colorres

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A colour from the app's resources (res/values/colors.xml), so it follows the theme. The
 * resource colours of vm.AppResources are of this kind.
 */
data class Color(@ColorRes val resourceId: Int) : app.theme.Color {
    @ColorInt
    fun argb(context: Context): Int = ContextCompat.getColor(context, resourceId)
}
