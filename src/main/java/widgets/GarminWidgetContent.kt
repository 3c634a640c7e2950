/*
 * Renders a Garmin device card from a StreamState, picking one layout per state subtype inside a
 * single bordered Surface whose colors come from the state. Clicks on the paired and
 * unexpected-error layouts hand the state back to a local router that picks a caller callback from
 * the state's call to action, while the set-up and linked layouts call their callbacks directly.
 * Device pictures come either from a drawable resource or from a bitmap loaded through
 * loadDeviceImage, and status icons are an Either of a static image (Left) or a looping Lottie
 * asset (Right). Several layouts end with a shared footer that appears only when the state carries
 * last-upload text.
 */
package widgets

import app.widget.GarminWidgetState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ImageResource
import model.StreamState
import preview.GarminWidgetStateProvider
import app.ui.ButtonFromSpec
import app.ui.ProgressBar
import app.ui.TextFromSpec
import app.ui.lottieAssetPath as assetPath
import app.ui.loadDeviceImage
import app.ui.toComposeColor
import app.util2.DeviceImageSpec
import app.util2.Either

private object NoOpClickG : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickE : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickF : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickM : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickD : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickH : () -> Unit {
    override fun invoke() {}
}

private class ButtonClickHandlerA(
    private val onRefresh: () -> Unit,
    private val onChange: () -> Unit,
    private val onClear: () -> Unit,
    private val onTrigger: () -> Unit,
    private val onDiagnose: () -> Unit,
) : (GarminWidgetState) -> Unit {
    override fun invoke(state: GarminWidgetState) {
        when (state) {
            GarminWidgetState.Content.Initial.Idle -> onRefresh()
            GarminWidgetState.Content.Initial.Authorizing,
            is GarminWidgetState.Content.Initial.Success,
            GarminWidgetState.Content.Initial.NotDevice,
            GarminWidgetState.Content.Initial.NotBound,
            is GarminWidgetState.Loading,
            is GarminWidgetState.Error,
            -> {
                return }
            is GarminWidgetState.Content.Loaded.Registered -> onChange()
            GarminWidgetState.Content.Loaded.NoRegistrations -> onChange()
            is GarminWidgetState.Content.Loaded.Alert -> onClear()
            is GarminWidgetState.Content.Loaded.TriggerMe -> onTrigger()
            is GarminWidgetState.Content.Loaded.Diagnose -> onDiagnose()
        }
    }
}

private class ButtonClickHandlerB(
    private val onRefresh: () -> Unit,
    private val onChange: () -> Unit,
    private val onClear: () -> Unit,
    private val onTrigger: () -> Unit,
    private val onDiagnose: () -> Unit,
) : (GarminWidgetState) -> Unit {
    override fun invoke(state: GarminWidgetState) {
        when (state) {
            GarminWidgetState.Content.Initial.Idle -> onRefresh()
            GarminWidgetState.Content.Initial.Authorizing,
            is GarminWidgetState.Content.Initial.Success,
            GarminWidgetState.Content.Initial.NotDevice,
            GarminWidgetState.Content.Initial.NotBound,
            is GarminWidgetState.Loading,
            is GarminWidgetState.Error,
            -> {
                return }
            is GarminWidgetState.Content.Loaded.Registered -> onChange()
            GarminWidgetState.Content.Loaded.NoRegistrations -> onChange()
            is GarminWidgetState.Content.Loaded.Alert -> onClear()
            is GarminWidgetState.Content.Loaded.TriggerMe -> onTrigger()
            is GarminWidgetState.Content.Loaded.Diagnose -> onDiagnose()
        }
    }
}

/**
 * The preview tool renders this once per state supplied by GarminWidgetStateProvider; every
 * callback defaults to a no-op, so the function can be shown without wiring.
 */
@Preview
@Composable
fun GarminWidgetContent(
    @PreviewParameter(GarminWidgetStateProvider::class) state: StreamState,
    modifier: Modifier = Modifier,
    onSetUpDevice: () -> Unit = {},
    onPairedDevice: () -> Unit = {},
    onUnexpectedError: () -> Unit = {},
    onForward: () -> Unit = {},
    onRetry: () -> Unit = {},
) {
    // Routes a button click to the callback that matches the state's call to action.
    fun handleButtonClick(clickedState: StreamState) {
        // Only Paired and Unexpected states are routed; any other state, or a call to action not
        // listed in the inner when, makes the click do nothing.
        when (clickedState) {
            is StreamState.Paired -> when (clickedState.cta) {
                is StreamState.Paired.Cta.Pending, is StreamState.Paired.Cta.Connected -> onUnexpectedError()
                is StreamState.Paired.Cta.Failed -> onForward()
                is StreamState.Paired.Cta.Other -> onPairedDevice()
                else -> {}
            }
            is StreamState.Unexpected -> when (clickedState.cta) {
                StreamState.Action.Retry -> onSetUpDevice()
                StreamState.Action.Dismiss -> onRetry()
                else -> {}
            }
            else -> {}
        }
    }

    // Only the SetUp state gets 2dp elevation; all other states are drawn flat on their own
    // background and border colors.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = state.backgroundColor.toComposeColor(),
        border = BorderStroke(1.dp, state.borderColor.toComposeColor()),
        elevation = if (state is StreamState.SetUp) 2.dp else 0.dp,
    ) {
        // The Paired layout gets onPairedDevice for its primary button and the router for its
        // secondary button. A state subtype not listed here leaves an empty Surface that still
        // shows its shape, color and border.
        when (state) {
            is StreamState.Paired -> GarminWidgetPairedContent(state, onPairedDevice, ::handleButtonClick)
            is StreamState.SetUp -> GarminWidgetSetUpContent(state, onSetUpDevice)
            is StreamState.Unexpected -> GarminWidgetUnexpectedSdkErrorContent(state, ::handleButtonClick)
            is StreamState.Connected -> GarminWidgetGarminConnectLinkedContent(state, onPairedDevice)
            is StreamState.Syncing -> GarminWidgetSyncingUploadingContent(state)
            is StreamState.Uploaded -> GarminWidgetJustUploadedContent(state)
            else -> {}
        }
    }
}

// Paired
@Composable
fun GarminWidgetPairedContent(
    state: StreamState.Paired,
    onClickPrimary: () -> Unit = {},
    onClickButton: (StreamState.Paired) -> Unit,
) {
    // The text column takes weight 0.7 and the device image keeps its own fixed size, so the
    // buttons share the width left beside the image.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.weight(0.7f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                TextFromSpec(state.title)
                Spacer(Modifier.height(16.dp))
                Row {
                    // The primary button is optional and calls onClickPrimary directly without the
                    // state; the 12dp spacer is added only with it, so a lone secondary button
                    // starts flush left.
                    state.primaryButton?.let { button ->
                        Button(
                            onClick = onClickPrimary,
                            modifier = Modifier.wrapContentWidth().height(45.dp),
                            shape = CircleShape,
                            border = BorderStroke(1.dp, button.style.borderColor.toComposeColor()),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = button.style.backgroundColor.toComposeColor()
                            ),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        ) {
                            TextFromSpec(button.text, Modifier.padding(horizontal = 6.dp))
                        }
                        Spacer(Modifier.width(12.dp))
                    }
                    // The secondary button passes the whole state back, which GarminWidgetContent
                    // sends through its call-to-action router.
                    state.secondaryButton?.let { button ->
                        Button(
                            onClick = { onClickButton(state) },
                            modifier = Modifier.wrapContentWidth().height(45.dp),
                            shape = CircleShape,
                            border = BorderStroke(1.dp, button.style.borderColor.toComposeColor()),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = button.style.backgroundColor.toComposeColor()
                            ),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        ) {
                            TextFromSpec(button.text, Modifier.padding(horizontal = 6.dp))
                        }
                    }
                }
            }
            // isDimmed lowers the device picture to 40% opacity; the status icon on top keeps full
            // opacity.
            DeviceImageWithIcon(state.device, state.isDimmed, state.statusIcon)
        }
        lastUploadTime(state)
    }
}

@Composable
fun GarminWidgetSetUpContent(
    state: StreamState.SetUp,
    onClickSetupDevice: () -> Unit,
) {
    // spacedBy(4dp) adds 4dp between the header row and the button, on top of the button's own
    // 24dp top padding.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(0.7f)) {
                TextFromSpec(state.title)
                Spacer(Modifier.height(8.dp))
                TextFromSpec(state.description)
            }
            // The illustration is fixed at 116dp and scaled with Fit, so it never crops whatever
            // the drawable's size.
            Image(
                painter = painterResource(state.image.drawableResId),
                contentDescription = null,
                modifier = Modifier.size(116.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // The button fills the width at 57dp tall and calls onClickSetupDevice directly; nothing
        // from the state is passed back.
        ButtonFromSpec(
            state.buttonText,
            onClickSetupDevice,
            Modifier.padding(top = 24.dp).height(57.dp).fillMaxWidth(),
            content = GarminWidgetSingletons.GarminButtonContent,
        )
    }
}

@Composable
fun GarminWidgetGarminConnectLinkedContent(
    state: StreamState.Connected,
    onClickAction: () -> Unit,
) {
    // The second padding adds to the first, so the row ends up with 24dp at the start (20 + 4) and
    // 20dp at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .padding(start = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(state.icon.drawableResId),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        // As the only weighted child, the text takes all width left after the 32dp icon and the
        // 16dp gap; the 0.9 value itself changes nothing while no other child is weighted.
        TextFromSpec(state.text, Modifier.weight(0.9f))
    }
}

// Syncing state
@Composable
fun GarminWidgetSyncingUploadingContent(state: StreamState.Syncing) {
    // Top and bottom padding differ (24dp and 16dp) while both sides get 24dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 16.dp)
            .padding(horizontal = 24.dp)
    ) {
        Column {
            TextFromSpec(state.title)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextFromSpec(state.description, Modifier.weight(0.7f))
                // Dimming is turned off here whatever the state holds.
                DeviceImageWithIcon(state.device, false, state.statusIcon)
            }
        }
        Spacer(Modifier.height(16.dp))
        // The percent value is scaled to a fraction, e.g. 45 becomes 0.45f; no clamping happens
        // here, so values outside 0 to 100 reach ProgressBar unchanged.
        ProgressBar(
            state.progress.percent / 100f,
            state.progressColor.toComposeColor(),
            LottieCompositionSpec.Asset(assetPath(state.progressAnimation)),
            state.progressStyle,
        )
        lastUploadTime(state)
    }
}

// Just Uploaded
@Composable
fun GarminWidgetJustUploadedContent(state: StreamState.Uploaded) {
    // The bitmap stays null until loaded or when there is no device.
    val deviceImage by loadDeviceImage(state.device?.resourceId)
    // Uses a tighter 12dp padding than the other layouts.
    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().height(35.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 40dp box keeps its size while the bitmap is null, so the title does not shift
            // when the image finishes loading.
            Box(modifier = Modifier.width(40.dp).height(40.dp)) {
                deviceImage?.let { bitmap ->
                    Image(
                        bitmap = bitmap,
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            TextFromSpec(state.title)
            // Only a static (Left) icon is shown here; a Lottie asset (Right) draws nothing in
            // this layout, unlike DeviceStatusIcon.
            when (val icon = state.statusIcon) {
                is Either.Left -> Image(
                    painter = painterResource(icon.value.drawableResId),
                    contentDescription = null,
                    modifier = Modifier.requiredSize(18.dp),
                )
                is Either.Right -> {}
            }
        }
        lastUploadTime(state)
    }
}

// SDK Errors/Other Unexpected
@Composable
fun GarminWidgetUnexpectedSdkErrorContent(
    state: StreamState.Unexpected,
    onClickButton: (StreamState) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.weight(0.7f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                TextFromSpec(state.title)
                TextFromSpec(state.description)
                Spacer(modifier = Modifier.height(16.dp))
                Row {
                    state.button.let { button ->
                        Button(
                            onClick = { onClickButton(state) },
                            modifier = Modifier.wrapContentWidth().height(45.dp),
                            shape = CircleShape,
                            border = BorderStroke(1.dp, button.style.borderColor.toComposeColor()),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = button.style.backgroundColor.toComposeColor()
                            ),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        ) {
                            TextFromSpec(button.text, Modifier.padding(horizontal = 6.dp))
                        }
                    }
                }
            }
            // Dimming is turned off for error states.
            DeviceImageWithIcon(state.deviceImage, false, state.statusIcon)
        }
        lastUploadTime(state)
    }
}

/**
 * Shared footer for Paired, Syncing, Uploaded and Unexpected. Only lastUploadText is checked for
 * null; lastUploadIcon is read whenever the text is present.
 */
@Composable
fun lastUploadTime(state: StreamState) {
    // When there is no upload text the footer draws nothing, not even the divider; otherwise the
    // divider uses the card's border color with 16dp above and below.
    state.lastUploadText?.let { lastUpload ->
        TabRowDefaults.Divider(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            thickness = 1.dp,
            color = state.borderColor.toComposeColor()
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(state.lastUploadIcon.drawableResId),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            TextFromSpec(lastUpload)
        }
    }
}

/**
 * The caller's modifier sets the outer size and position, and the inner 30dp slot sits at its top
 * start. With a 32dp outer box this leaves 2dp spare on the right and bottom edges.
 */
@Composable
fun DeviceStatusIcon(
    modifier: Modifier,
    asset: Either<ImageResource, AssetResource>?,
) {
    Box(modifier = modifier) {
        Box(modifier = Modifier.size(30.dp).align(Alignment.TopStart)) {
            // A null asset leaves the slot empty but still takes up its space in the layout.
            asset?.let { icon ->
                when (icon) {
                    is Either.Left -> Image(
                        painter = painterResource(icon.value.drawableResId),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                    )
                    is Either.Right -> {
                        // The composition stays null until the asset has loaded, so the animation
                        // draws nothing at first; after that it loops with no end.
                        val composition by rememberLottieComposition(
                            LottieCompositionSpec.Asset(assetPath(icon.value))
                        )
                        Box(modifier = Modifier.size(30.dp)) {
                            LottieAnimation(
                                composition,
                                Modifier.size(30.dp),
                                iterations = LottieConstants.IterateForever,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 70dp device picture from a drawable resource, with a 30dp status icon laid over its
 * bottom-end corner.
 */
@Composable
fun DeviceImageWithIcon(
    deviceImage: ImageResource,
    showDimmed: Boolean = false,
    statusIcon: Either<ImageResource, AssetResource>?,
) {
    painterResource(deviceImage.drawableResId)?.let { painter ->
        Box(modifier = Modifier.size(70.dp, 70.dp)) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(70.dp, 70.dp),
                contentScale = ContentScale.Fit,
                alpha = if (showDimmed) 0.4f else 1f,
            )
            // The status icon is added after the image, so it is drawn on top of it.
            DeviceStatusIcon(Modifier.size(30.dp).align(Alignment.BottomEnd), statusIcon)
        }
    }
}

/**
 * Same layout as the resource version but larger (90dp image, 32dp icon slot), drawn from a bitmap
 * that loads asynchronously.
 */
@Composable
fun DeviceImageWithIcon(
    device: DeviceImageSpec?,
    showDimmed: Boolean = false,
    statusIcon: Either<ImageResource, AssetResource>?,
) {
    // The bitmap is null until loading finishes.
    val deviceImage by loadDeviceImage(device?.resourceId)
    // The whole box, status icon included, is left out while the bitmap is null, so the status
    // icon also appears only once the image has loaded.
    deviceImage?.let { bitmap ->
        Box(modifier = Modifier.size(90.dp, 90.dp)) {
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.size(90.dp, 90.dp),
                contentScale = ContentScale.Fit,
                alpha = if (showDimmed) 0.4f else 1f,
            )
            DeviceStatusIcon(Modifier.size(32.dp).align(Alignment.BottomEnd), statusIcon)
        }
    }
}
