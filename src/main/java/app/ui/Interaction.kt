package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Prevent click action from propagating to parent components, and disables ripple effect.
 */
fun Modifier.preventClickThrough() = this.composed {
    // Remembered so the same source survives recomposition; composed gives each modified element
    // its own.
    val interactionSource = remember { MutableInteractionSource() }
    // The empty onClick consumes the tap so a parent clickable never receives it.
    clickable(
        interactionSource = interactionSource,
        indication = null,  // disables ripple effect
        onClick = {}
    )
}
