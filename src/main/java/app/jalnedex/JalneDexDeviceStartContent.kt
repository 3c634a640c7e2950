/*
 * Shows the start screen of a device setup flow as a Compose screen. It reads its whole UI state
 * from the contract's observable value and sends every user action back through the contract's
 * clickBack, clickQuit, clickDismissBluetoothOffDialog and handleIntent methods. It has a top bar,
 * a scrollable title and description block, an optional error and the next button at the bottom,
 * and two overlays whose visibility is set by the state.
 */
package app.jalnedex

import androidx.activity.compose.BackHandler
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.devicesetup.preview.JalneDexDeviceStartPreviewProvider
import app.ui.ButtonFromSpec
import app.ui.PomeloIntentDialog
import com.ralvilin.components.jalnedex.JalneDexDeviceStartContract
import com.ralvilin.components.jalnedex.JalneDexDeviceStartStore
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import popup.PopupDialog
import vm.AppResources

@Composable
@Preview
fun JalneDexDeviceStartContent(
    @PreviewParameter(JalneDexDeviceStartPreviewProvider::class) stateProvider: JalneDexDeviceStartContract
) {
    // The screen re-renders with each new state emitted by the contract's value, so all UI changes
    // go through the state object.
    val state by stateProvider.value.subscribeAsState()
    // The system back gesture calls the same clickBack as the top-left control, so back handling
    // stays in one place.
    BackHandler {
        stateProvider.clickBack()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both header controls use the same hard-coded blue as the dialog button, so a colour
        // change must be made in all three places.
        Row {
            Row(
                modifier = Modifier
                    .clickable(enabled = state.backButton.isEnabled) {
                        stateProvider.clickBack()
                    }
            ) {
                Image(painter = painterResource(AppResources.ImageResources.closeIcon.drawableResId), contentDescription = "")
                Spacer(modifier = Modifier.width(8.dp))
                Text(state.backButton.text, color = Color(0xFF3455F4))
            }
            // This is the only weighted child of the header row, so it takes all leftover width
            // and pushes the quit text to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                state.quitButton.text,
                modifier = Modifier.clickable(enabled = state.quitButton.isEnabled) {
                    stateProvider.clickQuit()
                },
                color = Color(0xFF3455F4)
            )
        }
        // The block is limited to 80% of the available height and then scrolls, so long
        // descriptions scroll here instead of pushing the next button off screen.
        Column(
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = state.title,
                fontSize = 28.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = state.description,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
            )

            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(AppResources.ImageResources.devicesIcon.drawableResId),
                contentDescription = "",
                modifier = Modifier
                    .height(250.dp)
                    .fillMaxWidth()
            )
        }

        // Unweighted siblings are measured first. Because this is the only weighted child, its 0.1
        // weight still takes all the remaining height, which keeps the button block at the bottom.
        Spacer(modifier = Modifier.weight(0.1f))

        Box {
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The error text appears only when errorMessage is non-null. The spacer below is
                // always shown, so the gap above the button stays the same.
                state.errorMessage?.let {
                    Text(
                        it, fontSize = 18.sp, fontWeight = FontWeight.Normal, color = Color(0xFFF1906E)
                    )
                }
                Spacer(modifier = Modifier.height(14.dp))
                // The cast assumes nextButton always carries a JalneDexDeviceStartStore.Intent;
                // any other intent type throws ClassCastException on click.
                ButtonFromSpec(
                    state.nextButton, onClick = {
                        stateProvider.handleIntent(state.nextButton.intent as JalneDexDeviceStartStore.Intent)
                    }, modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = it.text)
                }
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }

    // The dialog shows while bluetoothOffDialog is non-null. Tapping its button only reports the
    // dismissal, so it closes only when the contract emits a state with this field cleared.
    state.bluetoothOffDialog?.let { dialog ->
        PopupDialog(title = dialog.title, message = dialog.content) {
            Text(dialog.buttonText, Modifier.fillMaxWidth().clickable {
                stateProvider.clickDismissBluetoothOffDialog()
            }.padding(16.dp), color = Color(0xFF3455F4))
        }
    }
    // Every intent-dialog item is sent straight to handleIntent, the same entry point the next
    // button uses.
    PomeloIntentDialog(
        dialog = state.intentDialog, onItemClick = stateProvider::handleIntent
    )
}
