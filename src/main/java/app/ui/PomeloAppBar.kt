/*
 * Draws a top app bar with a fixed opaque background color whose only content is a back-arrow
 * button that calls the supplied back handler.
 */
package app.ui

import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun PomeloAppBar(backHandler: () -> Unit) {
    // The handler is passed straight through as onClick, so the caller decides what going back
    // means.
    TopAppBar(
        backgroundColor = Color(0xFFF8F8F8),
        content = {
             TextButton(
                 onClick = backHandler,
                 content = {
                     Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                 }
             )
         }
    )
}
