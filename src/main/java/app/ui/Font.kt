/*
 * Wraps a resource font's platform typeface in a Compose FontFamily, using the current composition
 * context by default.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import dev.icerock.moko.resources.FontResource

@Composable
fun FontResource.getFontFamily(context: Context = LocalContext.current): FontFamily? {
    val typeface = getTypeface(context)
    // Yields null when no typeface is returned.
    return typeface?.let { FontFamily(it) }
}
