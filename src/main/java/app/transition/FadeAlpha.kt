package app.transition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object FadeAlpha {
	/**
	 * Ignores the modifier argument; content's modifier comes only from applyProgress(from).
	 */
	val content: @Composable (Float, ComposeModifier, @Composable (Modifier) -> Unit) -> Unit =
		{ from, _, content ->
			content(Modifier.applyProgress(from))
		}
}
