/*
 * Renders the wearable-device scanning screen from the state published by a WearableDeviceScanning
 * component, and sends every tap, back press and dialog choice back to that component. The
 * top-level composable subscribes to uiState.value and stacks, top to bottom: a header row, title,
 * optional notice, status block, scanning indicator, a device list, an optional pair button and a
 * troubleshoot link. Each nullable part of the state is drawn only when it is present. Three
 * private helpers draw the device rows, the indicator and the status block, each from its slice of
 * the state plus a callback. Apart from the Lottie compositions and device images they load, they
 * keep no local state.
 */
package app.jalnedex

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.jalnedex.SetupDevice
import com.ralvilin.components.jalnedex.WearableDeviceScanning
import com.ralvilin.components.jalnedex.WearableDeviceScanningStore
import app.devicesetup.preview.ScanningPreviewProvider
import vm.AppResources
import app.ui.PomeloIntentDialog
import app.ui.TextFromSpec
import app.ui.loadDeviceImage
import app.ui.rawResId
import app.ui.toComposeColor

@Preview
@Composable
fun WearableDeviceScanningContent(
    @PreviewParameter(ScanningPreviewProvider::class) uiState: WearableDeviceScanning
) {
    // System back goes to clickBack, the same callback the on-screen back row uses. Unlike that
    // row, it is not gated by backButton.isEnabled.
    BackHandler(onBack = uiState::clickBack)

    // The delegated state is read on each access, so every new value the component publishes
    // recomposes the parts that read it.
    val state by uiState.value.subscribeAsState()

    // The outer Box lets the dialog drawn last overlay the whole column.
    Box(Modifier.fillMaxSize().background(Color.White)) {
        Column(
            Modifier.fillMaxSize().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row {
                // With isEnabled false the row stays visible, but taps are ignored.
                Row(Modifier.clickable(enabled = state.backButton.isEnabled, onClick = uiState::clickBack)) {
                    Image(painterResource(AppResources.ImageResources.closeIcon.drawableResId), contentDescription = "")
                    Spacer(Modifier.width(8.dp))
                    Text(state.backButton.text, color = Color(0xFF3455F4))
                }
                // The weighted spacer takes the leftover width, pushing the quit text away from
                // the back row.
                Spacer(Modifier.weight(1f))
                Text(
                    text = state.quitButton.text,
                    modifier = Modifier.clickable(enabled = state.quitButton.isEnabled, onClick = uiState::clickQuit),
                    color = Color(0xFF3455F4)
                )
            }
            Spacer(Modifier.height(24.dp))
            Text(text = state.title, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // When subtitle is null, only the text is skipped; the 10dp spacer above still
            // applies.
            state.subtitle?.let {
                Text(text = it, fontSize = 20.sp, fontWeight = FontWeight.Medium)
            }
            Spacer(Modifier.height(16.dp))
            // The notice text takes weight(1f), so long text wraps and the icon keeps its place at
            // the end of the row.
            state.notice?.let { notice ->
                Box(
                    Modifier.clip(RoundedCornerShape(5.dp)).background(notice.backgroundColor.toComposeColor())
                ) {
                    Row(Modifier.padding(20.dp)) {
                        TextFromSpec(notice.text, Modifier.weight(1f))
                        Image(painterResource(notice.icon.drawableResId), contentDescription = "")
                    }
                }
            }
            // StatusContent draws content only for Scanning and BluetoothOff. Any other status
            // leaves an empty column with 24dp of vertical padding.
            state.status?.let {
                StatusContent(it, Modifier.padding(vertical = 24.dp))
            }
            state.indicator?.let {
                // align(End) overrides the column's center alignment, putting the indicator at the
                // right edge.
                Row(Modifier.align(Alignment.End)) {
                    ScanningIndicatorContent(indicator = it, onClick = uiState::clickRetry)
                }
                Spacer(Modifier.height(10.dp))
            }
            // weight(1f) gives the list all the height left over, which keeps the pair button and
            // troubleshoot link pinned below it.
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                val devices = state.devices
                // Keys let rows keep their identity when the list changes. LazyColumn requires
                // keys to be unique, so two devices with the same identifier would fail here.
                items(
                    items = devices,
                    key = { it.device.identifier }
                ) {
                    // Rows are disabled while any indicator (Scanning or Retry) is shown. Inside
                    // onClick, it is the String identifier passed up by ScannedDeviceContent, not
                    // the outer ScannedDevice.
                    ScannedDeviceContent(
                        scannedDevice = it,
                        enabled = state.indicator == null,
                        onClick = {
                            uiState.clickSyncDevice(scannedDevice = it)
                        }
                    )
                }
            }
            // When pairDevice is null, both the button and its 24dp spacer are skipped.
            state.pairDevice?.let { pairDevice ->
                Button(
                    onClick = uiState::clickPairDevice,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = pairDevice.isEnabled,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF3455F4))
                ) {
                    Text(
                        text = pairDevice.text,
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.height(24.dp))
            }
            Text(
                text = state.troubleshootButton.text,
                modifier = Modifier.clickable(
                    enabled = state.troubleshootButton.isEnabled,
                    onClick = uiState::clickTroubleshoot
                ),
                color = Color(0xFF3455F4),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(16.dp))
        }
        // The dialog receives state.dialog on every composition, and the user's choice is
        // forwarded to handleIntent.
        PomeloIntentDialog(state.dialog, onItemClick = uiState::handleIntent)
    }
}

/**
 * Draws one device as a flat button that reports the device's identifier on click. Selected
 * devices get a 1dp blue border, and the icon depends on the SetupDevice subtype.
 */
@Composable
private fun ScannedDeviceContent(
    scannedDevice: WearableDeviceScanningStore.UiState.ScannedDevice,
    enabled: Boolean,
    onClick: (String) -> Unit
) {
    val device: SetupDevice = scannedDevice.device

    // The padding comes after height, so the 88dp slot holds a 78dp button with a 5dp gap above
    // and below. With the list's 10dp spacing, that gives a 20dp visual gap between rows.
    Button(
        onClick = {
            val identifier: String = scannedDevice.device.identifier
            onClick(identifier)
        },
        modifier = Modifier.height(88.dp).fillMaxWidth().padding(vertical = 5.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(5.dp),
        border = if (scannedDevice.isSelected) BorderStroke(1.dp, SolidColor(Color(0xFF3455F4))) else null,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFF6F6F6)),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.fillMaxHeight().width(56.dp)) {
                // The 56dp-wide box is kept for every subtype, so the text column lines up even
                // when no icon is drawn.
                when (val setupDevice: SetupDevice = scannedDevice.device) {
                    is SetupDevice.Garmin -> {
                        // The Garmin image is loaded through loadDeviceImage, and nothing is drawn
                        // while its value is null.
                        val image by loadDeviceImage(setupDevice.scannedDeviceInfo.iconResourceId)
                        image?.let {
                            Image(
                                it,
                                contentDescription = "",
                                modifier = Modifier.width(40.dp).height(50.dp).align(Alignment.Center)
                            )
                        }
                    }
                    is SetupDevice.Elnoro -> {
                        Image(
                            painterResource(setupDevice.icon.drawableResId),
                            contentDescription = "",
                            modifier = Modifier.size(56.dp).align(Alignment.Center)
                        )
                    }
                    else -> {}
                }
            }
            Box(
                Modifier.height(56.dp).padding(start = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Column {
                    // The 4dp gap is added only when a subtitle exists, so a row without one shows
                    // just the main text.
                    scannedDevice.subtitle?.let {
                        TextFromSpec(it)
                        Spacer(Modifier.height(4.dp))
                    }
                    TextFromSpec(scannedDevice.text)
                }
            }
        }
    }
}

/**
 * Draws the scanning or retry label. Only Retry makes the label tappable, and only Scanning adds
 * the looping dots animation before it.
 */
@Composable
private fun ScanningIndicatorContent(
    indicator: WearableDeviceScanningStore.UiState.Indicator,
    onClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (indicator == WearableDeviceScanningStore.UiState.Indicator.Scanning) {
            // The composition is null until the asset has loaded, and LottieAnimation draws
            // nothing until then.
            val composition by rememberLottieComposition(
                LottieCompositionSpec.Asset(AppResources.AssetResources.dotsProgress.path)
            )
            // The Box reserves a 20dp slot in the row while the animation is forced to 48dp. The
            // animation overflows by 14dp on each side around that slot, so the row spacing stays
            // tight.
            Box(Modifier.requiredSize(20.dp)) {
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.requiredSize(48.dp),
                    iterations = LottieConstants.IterateForever,
                )
            }
            Spacer(Modifier.width(2.dp))
        }

        // This when is used as an expression, so it must cover every Indicator value. A new value
        // would need a color branch here.
        Text(
            text = indicator.label,
            modifier = Modifier.clickable(
                enabled = indicator == WearableDeviceScanningStore.UiState.Indicator.Retry,
                onClick = onClick
            ),
            color = when (indicator) {
                WearableDeviceScanningStore.UiState.Indicator.Scanning -> Color(0xFFF1906E)
                WearableDeviceScanningStore.UiState.Indicator.Retry -> Color(0xFF3455F4)
            },
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Draws the centered status block, either a looping scanning animation or a Bluetooth-off message,
 * each followed by status.label.
 */
@Composable
private fun StatusContent(
    status: WearableDeviceScanningStore.UiState.Status,
    modifier: Modifier
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (status) {
            WearableDeviceScanningStore.UiState.Status.Scanning -> {
                // This animation is loaded from a raw resource via rawResId(), whereas the
                // indicator loads from an asset path.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(AppResources.AssetResources.bluetoothScanning.rawResId())
                )
                // The vertical padding is applied outside the 200dp height, so the animation takes
                // 320dp of the column's height.
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.padding(vertical = 60.dp).height(200.dp),
                    iterations = LottieConstants.IterateForever,
                )
                Text(
                    text = status.label,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            WearableDeviceScanningStore.UiState.Status.BluetoothOff -> {
                Image(
                    painter = painterResource(AppResources.ImageResources.bluetoothOffIcon.drawableResId),
                    contentDescription = "",
                )
                Spacer(Modifier.height(24.dp))
                // The large warning text and its 16dp spacer appear only when message is non-null.
                // The icon and label always show.
                status.message?.let {
                    Text(
                        text = it,
                        color = Color(0xFFFE8A5D),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(16.dp))
                }
                Text(
                    text = status.label,
                    color = Color(0xFF000000),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            else -> {}
        }
    }
}
