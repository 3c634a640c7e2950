package app.action

import androidx.compose.runtime.Composable

/**
 * Draws the given block in place; a screen opens with it before its own layout.
 */
@Composable
fun uiElement(content: @Composable () -> Unit) {
    content()
}
