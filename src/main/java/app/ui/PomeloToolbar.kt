/*
 * Lays out a full-width, 56dp-tall row with 16dp horizontal padding that holds a single back-arrow
 * button built from a ButtonSpec, and tapping it calls onBack. A filled circle is drawn behind the
 * button in the color taken from the spec's style background color.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp
import app.status.ButtonSpec

@Composable
fun <Spec : ButtonSpec> PomeloToolbar(buttonSpec: Spec, onBack: () -> Unit) {
    // The color is converted once here, outside the drawBehind lambda, so the draw block only
    // captures a ready value.
    val color = buttonSpec.style.backgroundColor.toComposeColor()
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .height(56.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ButtonFromSpec(
            spec = buttonSpec,
            modifier = Modifier
                .width(20.dp)
                .align(Alignment.CenterVertically)
                .drawBehind {
                    // drawCircle centers on the bounds by default and the radius equals their
                    // smaller side, so for a 20dp-wide button the circle is 40dp across and
                    // extends past the button.
                    drawCircle(
                        color = color,
                        radius = size.minDimension
                    )
                },
            onClick = onBack,
            content = {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        )
    }
}
