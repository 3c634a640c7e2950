/*
 * Renders a horizontal progress row: a 12dp-tall box holding an optional looping Lottie animation
 * with a rounded linear progress indicator drawn over it, then an optional status text. When an
 * animation spec is given, the indicator's track is transparent so the animation shows behind the
 * filled part. Otherwise the track is white.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.status.TextSpec

/**
 * A linear progress bar for e.g. loading progress spinner.
 *
 * @param progress Progress value between 0 and 1.
 * @param color Color of progress bar.
 * @param iconUrl Optional URL to an Lottie animation showing progress visually.
 * @param statusSpec Optional TextSpec shown next to the progress bar.
 */
@Composable
fun ProgressBar(
    progress: Float,
    color: Color,
    iconUrl: LottieCompositionSpec?,
    statusSpec: TextSpec? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // As the only weighted child, this box takes all the width left after the status text and
        // the 16dp gap, whatever the 0.8 value.
        Box(
            modifier = Modifier
                .weight(0.8f)
                .height(12.dp),
        ) {
            if (iconUrl != null) {
                // The composition loads asynchronously, so it is null until loading finishes and
                // nothing is animated in the meantime.
                val composition by rememberLottieComposition(iconUrl)
                LottieAnimation(
                    composition = composition,
                    iterations = LottieConstants.IterateForever,
                    contentScale = ContentScale.Fit,
                )
            }
            // Drawn after the animation, so it sits on top in the Box. With progress at 0.25, a
            // quarter of the track is filled.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(
                        RoundedCornerShape(16.dp)
                    ),
                color = color,
                backgroundColor = if (iconUrl == null) Color.White else Color.Transparent,
            )
        }
        // The status text is added only when a spec is given, and it is sized to a fixed 70dp
        // square.
        statusSpec?.let { TextFromSpec(it, modifier = Modifier.size(70.dp)) }
    }
}
