/*
 * Draws a 32 dp tall, full-width bar, black by default, that reserves space at the top of the
 * screen and fills it with the given color.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SpacerForStatusBar(color: Color = Color.Black) =
    Spacer(
        Modifier
            .height(32.dp)
            .fillMaxWidth()
            .background(color)
    )
