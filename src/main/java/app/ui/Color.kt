/*
 * Converts three separate color types into Compose colors: one directly from its red, green, blue
 * and alpha components, and two by resolving against an Android Context.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.colorsrc.ColorResolver

fun app.color.Color.toComposeColor() = Color(red, green, blue, alpha)

@Composable
fun app.colorres.Color.toComposeColor(context: Context = LocalContext.current) =
    Color(argb(context))

@Composable
fun app.theme.Color.toComposeColor(context: Context = LocalContext.current) =
    Color(ColorResolver.resolve(this, context))
