/*
 * Shows a device screen driven by a Decompose child stack. System back goes to the component, and
 * the active child picks either an empty-state screen or the setup router for the setup child's
 * own component. The empty screen observes the component's value and draws from it: a background
 * colored by the connection, a toolbar, a scrolling text and action group, and an intent dialog.
 * Taps on actions and dialog items go back through handleIntent, and dialog dismissal goes through
 * onDismissDialog.
 */
package app.garmin.debug

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.devicesetup.preview.WearablePreviewProvider
import app.jalnedex.WearableDeviceSetupRouterContent
import app.ui.PomeloIntentDialog
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.SettingsGroupContent
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.devices.ElnoroDeviceComponent
import com.ralvilin.components.devices.ElnoroDevice

@Composable
@Preview
fun ElnoroDeviceContent(@PreviewParameter(
    provider = WearablePreviewProvider::class
) component: ElnoroDeviceComponent) {
    // While this composable is in composition, system back is sent to clickBack instead of the
    // default back handling.
    BackHandler(
        onBack = component::clickBack
    )
    // Children draws the stack's active entry and recomposes when the child stack changes.
    Children(component.childStack) { child ->
        when (val instance: ElnoroDeviceComponent.PresentationChild = child.instance) {
            ElnoroDeviceComponent.PresentationChild.Empty -> {
                // The component itself is passed as the ElnoroDevice, so the toolbar and
                // actions in the empty screen reach this same component.
                ElnoroDeviceEmptyContent(component)
            }
            is ElnoroDeviceComponent.PresentationChild.ElnoroDeviceSetup -> {
                WearableDeviceSetupRouterContent(component = instance.component)
            }
        }
    }
}

@Composable
@Preview
fun ElnoroDeviceEmptyContent(@PreviewParameter(
    provider = WearablePreviewProvider::class
) stateProvider: ElnoroDevice) {
    // subscribeAsState turns the component's value into Compose state, so every field read below
    // recomposes this screen when a new value is published.
    val state by stateProvider.value.subscribeAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(state.connection.toComposeColor()),
    ) {
        // The toolbar's back button calls the same clickBack as the system back handler above, so
        // both paths behave alike.
        PomeloToolbar(
            buttonSpec = state.navigation,
            onBack = stateProvider::clickBack
        )
        // Padding comes before verticalScroll, so the insets stay fixed outside the scrolling
        // content.
        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            TextFromSpec(spec = state.toolbar)
            Spacer(modifier = Modifier.height(24.dp))
            SettingsGroupContent(
                settingsGroup = state.actions,
                intentHandler = stateProvider::handleIntent,
            )
        }
    }

    // The dialog sits outside the Column, so it is not laid out inside the scrolling content, and
    // what it shows comes only from state.dialog.
    PomeloIntentDialog(
        dialog = state.dialog,
        onItemClick = stateProvider::handleIntent,
        onDismiss = stateProvider::onDismissDialog,
    )
}
