/*
 * Draws a device banner from a store state that it observes as a Decompose Value, and reports
 * button clicks back through onIntent. The banner is a bordered surface with a row of leading
 * image, title column and trailing content, each shaped by the DeviceState subtype. Under that row
 * it may add one status line, for an upload in progress or a warning, taken from the same state
 * snapshot. Each recomposition reads the state once, so the banner and the status line always
 * match.
 */
package widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.mvi.ElnoroWidgetStore
import app.mvi.ElnoroWidgetStore.State.DeviceState
import preview.StateProvider
import com.arkivanov.decompose.value.Value
import app.ui.ButtonFromSpec
import app.ui.ProgressBar
import app.ui.TextFromSpec
import app.ui.toComposeColor
import app.ui.toLottieCompositionSpec
import app.widget.WidgetUiState
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Renders nothing at all when the state has no device state (the banner), so the widget status rows below are shown
 * only beneath a banner.
 */
@Composable
@Preview
fun ElnoroWidgetContent(
    @PreviewParameter(StateProvider::class)
    value: Value<ElnoroWidgetStore.State>,
    modifier: Modifier = Modifier,
    onIntent: (ElnoroWidgetStore.Intent) -> Unit = {},
) {
    // subscribeAsState turns the Decompose Value into Compose State, so any new store state
    // recomposes this function, and the delegated read yields the current snapshot.
    val state by value.subscribeAsState()
    // Both fields come from the same snapshot; the status line below is only drawn inside this
    // banner's surface.
    val banner = state.deviceState
    val widget = state.streamDataUploadProgressState
    if (banner != null) {
        // The surface's contentColor and the column's background are both set from the banner's
        // fillColor, so everything inside the 1dp stroke has one fill.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(5.dp),
            contentColor = banner.fillColor.toComposeColor(),
            border = BorderStroke(1.dp, banner.strokeColor.toComposeColor()),
            elevation = if (banner == DeviceState.NoDevice) 2.dp else 0.dp,
        ) {
            // The 16dp padding is applied after the background, so the fill reaches the border and
            // only the content is inset.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(banner.fillColor.toComposeColor())
                    .padding(16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The leading image comes from the banner spec's drawable resource and has an
                    // empty content description.
                    Image(painter = painterResource(banner.image.drawableResId), contentDescription = "")
                    Spacer(Modifier.width(16.dp))
                    // weight(1f) gives this text column all the width left after the leading image
                    // and the trailing content, which keeps the trailing content at the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        TextFromSpec(banner.title)
                        // Secondary line under the main text: NoDevice adds its text,
                        // Connecting adds its button, and Connected adds nothing.
                        when (banner) {
                            is DeviceState.NoDevice -> {
                                Spacer(Modifier.height(4.dp))
                                TextFromSpec(banner.noDeviceText)
                            }
                            is DeviceState.Connecting -> {
                                Spacer(Modifier.height(4.dp))
                                // The click lambda forwards the intent stored in the button spec
                                // itself, and the content lambda gets that spec as it and draws
                                // its textSpec.
                                ButtonFromSpec(banner.connectingButton, { onIntent(banner.connectingButton.intent) }) { TextFromSpec(it.textSpec) }
                            }
                            DeviceState.Connected -> {

                            }
                            else -> {}
                        }
                    }
                    // Trailing content at the end of the banner row
                    when (banner) {
                        is DeviceState.Connected -> {
                            // Connected shows its own image, a 4dp gap and then its text as a
                            // compact trailing group.
                            Image(painter = painterResource(banner.connectedImage.drawableResId), contentDescription = "")
                            Spacer(Modifier.width(4.dp))
                            TextFromSpec(banner.connectedText)
                        }
                        is DeviceState.Connecting -> {
                            // Connecting shows only a trailing text here, since its button sits
                            // below the title.
                            TextFromSpec(banner.connectingText)
                        }
                        is DeviceState.NoDevice -> {
                            // NoDevice places its button in the trailing slot at a fixed 34dp height
                            // with 16dp horizontal padding, instead of below the text.
                            ButtonFromSpec(
                                banner.noDeviceButton,
                                { onIntent(banner.noDeviceButton.intent) },
                                Modifier.height(34.dp),
                                contentPadding = PaddingValues(horizontal = 16.dp),
                            ) { TextFromSpec(it.textSpec) }
                        }
                        else -> {}
                    }
                }
                // let only rebinds the widget state to it, so the when branches can smart-cast it;
                // any other case, including null, draws nothing.
                widget.let {
                    when (it) {
                        is WidgetUiState.Uploading -> {
                            // The 12dp top padding separates this status line from the banner row
                            // above it, inside the same padded column.
                            Row(
                                modifier = Modifier.padding(top = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TextFromSpec(it.statusText)
                                Spacer(Modifier.width(6.dp))
                                // The bar gets the raw progress value, the accent colour converted
                                // for Compose and the animation converted to a Lottie composition
                                // spec.
                                ProgressBar(
                                    it.progress,
                                    it.accentColor.toComposeColor(),
                                    it.animation.toLottieCompositionSpec()
                                )
                            }
                        }
                        is WidgetUiState.Warning -> {
                            // The warning line uses the same spacing as the uploading line, but
                            // puts an icon before its message text in place of a progress bar.
                            Row(
                                modifier = Modifier.padding(top = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(painter = painterResource(it.icon.drawableResId), contentDescription = "")
                                Spacer(Modifier.width(6.dp))
                                TextFromSpec(it.messageText)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
