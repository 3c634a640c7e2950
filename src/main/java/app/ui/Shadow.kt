/*
 * Adds a colored, optionally blurred, rounded-rectangle shadow that is drawn behind the content.
 * The rectangle matches the content's size, moved by the offsets and grown on every side by the
 * spread. The optional modifier argument is chained ahead of the shadow's draw step.
 */
package app.ui

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.coloredShadow(
    color: Color = Color.Black,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    spread: Float = 0f,
    modifier: Modifier = Modifier
) = this.then(
    modifier.drawBehind {
        val shadowColor = color.toArgb()
        // The spread is treated as dp, so a spread of 4 makes the shadow extend 4 dp past each
        // edge before the offset is applied.
        val spreadPx = spread.dp.toPx()
        this.drawIntoCanvas {
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()
            // With the default blur radius of zero, no mask filter is set and the shadow keeps
            // hard edges.
            if (blurRadius != 0.dp) {
                frameworkPaint.maskFilter =
                    (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
            }
            frameworkPaint.color = shadowColor

            // All edges are shifted by the offset
            it.drawRoundRect(
                offsetX.toPx() - spreadPx,
                offsetY.toPx() - spreadPx,
                size.width + offsetX.toPx() + spreadPx,
                size.height + offsetY.toPx() + spreadPx,
                cornerRadius.toPx(),
                cornerRadius.toPx(),
                paint
            )
        }
    }
)
