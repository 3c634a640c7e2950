/*
 * Draws an upload status banner from an observed stream of upload states, and sends user actions
 * back only through onIntent. Each new state recomposes a full-width 76dp bar coloured by the
 * current display. The bar can hold an animated progress fill, a row with an optional indicator,
 * the status text and an optional trailing animation, and a retry button that covers the whole
 * bar.
 */
package widgets

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.mvi.UploadStore
import app.mvi.UploadStore.UploadState
import app.preview.UploadStatePreviewProvider
import com.arkivanov.decompose.value.Value
import app.ui.TextFromSpec
import app.ui.toComposeColor
import app.ui.lottieAssetPath
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The preview parameter provider supplies sample state streams, and the default no-op onIntent
 * lets previews render without a store.
 */
@Composable
@Preview
fun DataUploadWidgetContent(
    @PreviewParameter(UploadStatePreviewProvider::class) value: Value<UploadStore.UploadState>,
    onIntent: (UploadStore.UploadIntent) -> Unit = {}
) {
    // Turning the Value into Compose state means that each emitted UploadState triggers
    // recomposition of this function.
    val uploadState by value.subscribeAsState()
    // When the inner display is null, nothing is emitted at all, not even the empty coloured bar.
    uploadState.uploadState?.let { data ->

        Box(
            modifier = Modifier
                .background(
                    data.color.toComposeColor()
                )
                .height(76.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,

            ) {

            // Only progress displays carry a progress fraction, so the fill exists only for them.
            if (data is UploadState.UploadDisplay.ProgressDisplay) {
                // The constraints give the bar's measured width. For example, a progress of 0.25
                // on a 320dp bar targets an 80dp fill, and animateDpAsState moves there from the
                // previous width.
                BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    // Filled part grows with the upload progress
                    val progressWidth by animateDpAsState(
                        targetValue = maxWidth * data.progress
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(progressWidth)
                            .background(
                                data.progressColor.toComposeColor()
                            ),
                    )

                }
            }

        // Inside the bar, over the progress fill, centred by the bar's contentAlignment.
        Row(
            modifier = Modifier.padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,

            ) {

            // A null indicator leaves the text as the first item in the row.
            data.indicator?.let {
                when (it) {
                    is UploadState.UploadIndicator.AnimationIndicator -> {
                        // The composition loads from the asset path for the indicator's animation
                        // and is remembered across recompositions, so it is not reloaded on every
                        // state update.
                        val composition by rememberLottieComposition(
                            spec = com.airbnb.lottie.compose.LottieCompositionSpec.Asset(lottieAssetPath(it.animation)),
                        )
                        com.airbnb.lottie.compose.LottieAnimation(
                            composition,
                            modifier = Modifier.size(20.dp),
                            iterations = LottieConstants.IterateForever,
                            contentScale = ContentScale.Inside,

                        )
                    }

                    is UploadState.UploadIndicator.ImageIndicator -> {
                        // Static indicators draw a drawable resource at its own intrinsic size,
                        // unlike the animation, which is fixed at 20dp.
                        Image(
                            painter = painterResource(id = it.image.drawableResId),
                            contentDescription = "",
                        )
                    }
                }
            }
            TextFromSpec(
                spec = data.text,
                modifier = Modifier
                    .padding(start = 4.dp),

                )

            data.icon?.let {
                // This trailing animation uses the icon value directly as the asset name and is
                // sized slightly wider than the leading indicator.
                val composition by rememberLottieComposition(
                    spec = com.airbnb.lottie.compose.LottieCompositionSpec.Asset(lottieAssetPath(it)),
                )

                com.airbnb.lottie.compose.LottieAnimation(
                    composition,
                    modifier = Modifier.size(width = 24.dp, height = 20.dp),
                    iterations = LottieConstants.IterateForever,
                    contentScale = ContentScale.Inside,
                )

            }


        }
        // Only the two retry displays get a button. It is drawn after the row and fills the bar,
        // so it sits on top of everything else. A tap forwards the display's intent, and does
        // nothing when that intent is null.
        if (data is UploadState.UploadDisplay.RetryUploadDisplay || data is UploadState.UploadDisplay.RetrySyncDisplay) {
            Button(
                onClick = {
                    data.intent?.let { intent ->
                        onIntent(intent)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                content = DataUploadWidgetSingletons.TextButtonContent
            )
        }
        }
    }
}
