/*
 * Draws the screen that starts setup for a wearable device from the state of a
 * WearableDeviceSetupStart component. The screen reads that state and sends user actions back to
 * the same component: the close tap, the start button, dismissing the Bluetooth-off popup and
 * choices in the disclosure dialog. A close row sits at the top. Below it, a Box stacks a
 * scrolling device section over a bottom section that holds a note and the start button. The two
 * dialogs are drawn after the main Column, so they appear only when the state holds them.
 */
package app.jalnedex

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralvilin.components.jalnedex.WearableDeviceSetupStart
import com.ralvilin.components.jalnedex.SetupStartStore
import com.ralvilin.components.jalnedex.SetupStartStore.State.DeviceContent
import vm.AppResources
import popup.PopupDialog
import app.devicesetup.preview.LaunchTypePreviewProvider
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.ui.ButtonFromSpec
import app.ui.PomeloIntentDialog
import app.ui.TextFromSpec
/**
 * In the preview tool, LaunchTypePreviewProvider supplies the component. At runtime, the caller
 * passes it.
 */
@Preview
@Composable
fun WearableDeviceSetupStartContent(
    @PreviewParameter(LaunchTypePreviewProvider::class) stateProvider: WearableDeviceSetupStart
) {
    // subscribeAsState turns the component's Decompose value into Compose state. Each new state
    // the component publishes redraws this function, and every later read of state sees that
    // latest value.
    val state by stateProvider.value.subscribeAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The whole row is the close target. When closeButton.isEnabled is false, taps on the row
        // do nothing, but it is still drawn.
        Row(
            modifier = Modifier
                .clickable(
                    enabled = state.closeButton.isEnabled,
                    onClick = {
                        stateProvider.clickClose()
                    }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = AppResources.ImageResources.closeIcon.drawableResId), contentDescription = ""
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = state.closeButton.text, color = Color(0xFF3455F4))
            // This spacer takes the rest of the width, so the row and its clickable area reach
            // across the screen.
            Spacer(modifier = Modifier.fillMaxWidth())
        }

        // Box children overlap. The device section is capped at 70% of the height and scrolls,
        // while the bottom section is laid over the same space.
        Box {
//        Center
            Column(
                modifier = Modifier
                    .fillMaxHeight(0.7f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(48.dp))
                // The value is read once into a local, so the when and the reads below all use the
                // same DeviceContent.
                val deviceContent = state.deviceContent
                Image(
                    painter = painterResource(id = deviceContent.icon.drawableResId),
                    contentDescription = "",
                    modifier = when (deviceContent) {
                        // The when has no else branch, so a new DeviceContent case needs its own
                        // image height here.
                        DeviceContent.GarminDeviceContent -> Modifier
                            .height(200.dp)
                            .fillMaxWidth()
                        DeviceContent.ElnoroDeviceContent -> Modifier
                            .height(160.dp)
                            .fillMaxWidth()
                        DeviceContent.DexcomDeviceContent -> Modifier
                            .height(240.dp)
                            .fillMaxWidth()
                    }
                )
                Spacer(modifier = Modifier.height(24.dp))
                TextFromSpec(spec = deviceContent.title)
                Spacer(modifier = Modifier.height(24.dp))
                TextFromSpec(spec = deviceContent.description, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(24.dp))

                // The checklist
                Column(horizontalAlignment = Alignment.Start) {
                    // Each checklist entry gets a check icon and its text. An empty checklist
                    // shows no rows.
                    deviceContent.checklist.forEach { spec ->
                        Row(
                            modifier = Modifier.padding(bottom = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = AppResources.ImageResources.connectedCheck.drawableResId),
                                contentDescription = ""
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            TextFromSpec(spec = spec)
                        }
                    }
                }
            }

//            Bottom
            Column {
                // This spacer is the only weighted child of its Column. It takes the height left
                // over, which pushes the note and the start button toward the bottom.
                Spacer(modifier = Modifier.weight(0.2f))
                Box {
                    Column(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        TextFromSpec(spec = state.bluetoothNote)
                        Spacer(modifier = Modifier.height(14.dp))
                        // The start button's intent is cast, so it must be a
                        // SetupStartStore.UiAction. Any other type throws at click
                        // time.
                        ButtonFromSpec(
                            state.startButton,
                            onClick = {
                                stateProvider.handleIntent(
                                    state.startButton.intent as SetupStartStore.UiAction
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                        ) { Text(text = it.text) }
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }

    // The popup is shown only while getBluetoothOffDialog returns a value. Tapping its button
    // calls clickDismissBluetoothOffDialog, and the component then publishes the next state.
    state.getBluetoothOffDialog()?.let { popupDialogState ->
        PopupDialog(title = popupDialogState.title, message = popupDialogState.content) {
            Text(popupDialogState.buttonText, Modifier.fillMaxWidth().clickable {
                stateProvider.clickDismissBluetoothOffDialog()
            }.padding(16.dp), color = Color(0xFF3455F4))
        }
    }
    // Item clicks here go through handleIntent, which is the same entry point the start button
    // uses, so both dialog choices and the start tap reach the component the same way.
    PomeloIntentDialog(dialog = state.prominentDisclosureDialog, onItemClick = {
        stateProvider.handleIntent(it)
    })
}
