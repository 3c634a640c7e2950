package app.transition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.animation.Direction

object FadeAlpha {
	/**
	 * Ignores the direction argument; content's modifier comes only from applyProgress(from).
	 */
	val content: @Composable (Float, Direction, @Composable (Modifier) -> Unit) -> Unit =
		{ from, _, content ->
			content(Modifier.applyProgress(from))
		}
}
