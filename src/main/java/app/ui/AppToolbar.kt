/*
 * Draws a full-width bar of fixed height in the given theme colour, with one close icon at its
 * start. Each tap on that icon is handed to the caller's callback, and the composable keeps no
 * state of its own.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Color

/**
 * A toolbar of a screen shown over the main page: only a close button, which calls
 * closeButtonTapped.
 */
@Composable
fun AppToolbar(
    backgroundColor: Color,
    closeButtonTapped: () -> Unit,
) {
    // background comes before padding, so the colour fills the whole 56 dp bar, padding strip
    // included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(backgroundColor.toComposeColor())
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = closeButtonTapped) {
            // A null contentDescription gives screen readers no label for the icon.
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}
