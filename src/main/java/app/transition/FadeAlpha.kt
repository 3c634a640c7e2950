package app.transition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.arkivanov.decompose.extensions.compose.stack.animation.Direction

object FadeAlpha {
	/**
	 * Ignores the direction argument; content's modifier comes only from applyProgress(from).
	 */
	val content: @Composable (Float, Direction, @Composable (Modifier) -> Unit) -> Unit =
		{ from, _, content ->
			content(Modifier.applyProgress(from))
		}

	// Fully opaque at progress 0, fading out towards 1 or -1.
	private fun Modifier.applyProgress(factor: Float): Modifier = alpha((1F - kotlin.math.abs(factor)).coerceIn(0F, 1F))
}
