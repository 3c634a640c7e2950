/*
 * Composables that draw a task's duration row. One variant draws a SyncStatus as an optional
 * static or animated icon, followed by text that may update on a timer. The other shows a looping
 * timer animation beside bold text that refreshes. Both get their changing text from
 * refresherState, which turns a Refresher into Compose State by calling onRefresh on a ticker. The
 * style supplies the icon and text sizes.
 */
package app.timer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.status.SyncStatus
import app.model.Refresher
import vm.AppResources
import app.ui.TextFromSpec
import app.ui.lottieAssetPath
import app.ui.toComposeColor
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlin.time.Duration.Companion.seconds

@Composable
fun TaskDurationWidget(
    progress: SyncStatus,
    style: TaskDurationWidgetStyle,
    showIcon: Boolean = true
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(style.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (progress) {
            is SyncStatus.Paused -> {
                // When paused, no icon is drawn and only the left-hand content is shown; a
                // right-hand refresher draws nothing.
                progress.content.onLeft { TextFromSpec(it) }
            }
            else -> {
                // The icon's first case is a drawable resource sized to style.iconSize; the second
                // is a Lottie asset at the same size, looping forever.
                if (showIcon) { progress.icon.fold({
                    Image(painterResource(it.drawableResId), null, Modifier.size(style.iconSize))
                }, {
                    val comp by rememberLottieComposition(LottieCompositionSpec.Asset(lottieAssetPath(it)))
                    LottieAnimation(comp, Modifier.size(style.iconSize), iterations = LottieConstants.IterateForever)
                }) }
                progress.content.fold({
                    TextFromSpec(it)
                }, {
                    // The text recomposes each time the ticker yields a new refreshed value.
                    val content by refresherState(it)
                    TextFromSpec(content)
                })
            }
        }
    }
}


@Composable
fun TaskDurationWidget(
    refresher: Refresher<String>,
    style: TaskDurationWidgetStyle
) {
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset(lottieAssetPath(AppResources.AssetResources.taskTimer))
    )
    val refresherState by refresherState(refresher)

    Row(
        modifier = Modifier.padding(top = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LottieAnimation(composition, Modifier.size(style.iconSize), iterations = LottieConstants.IterateForever)
        // This variant uses a fixed 5 dp gap and does not read style.spacing.
        Spacer(Modifier.width(5.dp))
        Text(
            text = refresherState,
            color = AppResources.StringResources.timerText.toComposeColor(),
            fontSize = style.textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun <T> refresherState(refresher: Refresher<T>) : State<T> {
    // produceState is keyed on refresher, so a new Refresher cancels the old ticker and restarts
    // from its initialValue. Because the ticker fires immediately, onRefresh runs on first
    // composition and then every interval seconds; an interval of 1 gives calls at about 0 s, 1 s
    // and 2 s.
    return produceState(refresher.initialValue, refresher) {
        tickerFlow(refresher.interval.seconds, true).collect {
            value = refresher.onRefresh()
        }
    }
}
