package app.transition

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.arkivanov.decompose.extensions.compose.stack.animation.Direction
import kotlin.math.abs

object FadeToggle {
	/**
	 * The direction argument is ignored; from = 0.25 gives alpha 0.75.
	 */
	val content: @Composable (Float, Direction, @Composable (Modifier) -> Unit) -> Unit =
		{ from, _, content ->
			// Fully opaque at 0, fading out towards -1 and 1
			content(Modifier.alpha(1f - abs(from)))
		}
}
