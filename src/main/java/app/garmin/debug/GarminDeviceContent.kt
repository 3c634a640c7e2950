/*
 * Renders the Garmin device screen from a Decompose child stack. GarminDeviceContent draws the
 * active child, and the Empty child falls back to GarminDeviceMainContent. That function
 * subscribes to the contract's state and draws a toolbar, a header, a settings group and a dialog.
 * User actions go back through clickBack, handleIntent and onDismissLogoutConfirmDialog.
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
import app.devicesetup.preview.DevicesStatePreviewProvider
import app.jalnedex.WearableDeviceSetupRouterContent
import app.jalnedex.SetupOAuthAppContent
import app.ui.PomeloIntentDialog
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.SettingsGroupContent
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.devices.GarminDeviceComponent
import com.ralvilin.components.devices.GarminDeviceContract

@Composable
fun GarminDeviceContent(component: GarminDeviceComponent) {
    // With enabled passed as false, this handler does not intercept the system back press.
    BackHandler(false, component::clickBack)

    // Recomposes whenever childStack changes and draws only the currently active child's instance.
    Children(component.childStack) { instance ->
        when (val it = instance.instance) {
            // Empty means no setup or debug flow is pushed, so the main screen is shown.
            GarminDeviceComponent.PresentationChild.Empty -> GarminDeviceMainContent(component)

            // Setup
            is GarminDeviceComponent.PresentationChild.GarminDeviceSetup -> WearableDeviceSetupRouterContent(it.component)

            is GarminDeviceComponent.PresentationChild.GarminConnectSetup -> SetupOAuthAppContent(it.component)

            // Debug
            is GarminDeviceComponent.PresentationChild.GarminDebug -> GarminDeviceDebugContent(it.component)
        }
    }
}

@Preview
@Composable
fun GarminDeviceMainContent(@PreviewParameter(DevicesStatePreviewProvider::class) contract: GarminDeviceContract) {
    // The delegated state recomposes this function each time the contract's value emits.
    val state by contract.value.subscribeAsState()

    BackHandler(false, onBack = contract::clickBack)

    Column(
        Modifier.fillMaxSize().background(state.backgroundColor.toComposeColor())
    ) {
        PomeloToolbar(state.toolbar) { contract.clickBack() }
        // Padding comes before verticalScroll, so the scrolling content sits inside the padded
        // area.
        Column(Modifier.padding(top = 20.dp).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            TextFromSpec(state.headerText)
            Spacer(Modifier.height(24.dp))
            SettingsGroupContent(state.settingsGroup, contract::handleIntent)
        }
    }
    
    // Dialog item clicks go through the same handleIntent as the settings rows, while dismissal
    // goes to its own callback.
    app.ui.PomeloIntentDialog(state.dialog, onItemClick = contract::handleIntent, onDismiss = contract::onDismissLogoutConfirmDialog)
}
