/*
 * Renders the wrist device's debug screen from the component's state: a toolbar, the details text
 * and a Refresh button, inside a scrolling column. Both the system back gesture and the toolbar's
 * back action dispatch Task.Intent.Back, and Refresh calls the component's onRefresh.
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
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.devices.GarminDeviceDebugComponent
import com.ralvilin.components.devices.Task
import vm.AppResources

/** The wrist device's tech details, with a button that reads them again. */
@Composable
fun GarminDeviceDebugContent(component: GarminDeviceDebugComponent) {
    // subscribeAsState turns the component's state Value into Compose state, so each new state
    // recomposes the screen.
    val state by component.states.subscribeAsState()

    BackHandler { component.dispatch(Task.Intent.Back) }

    Column(Modifier.fillMaxSize().background(AppResources.StringResources.backgroundColor.toComposeColor())) {
        PomeloToolbar(state.toolbar) { component.dispatch(Task.Intent.Back) }
        // Only this inner column scrolls, so the toolbar stays at the top while long details
        // scroll beneath it.
        Column(Modifier.padding(top = 20.dp).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
            TextFromSpec(state.details)
            Spacer(Modifier.height(24.dp))
            Button(onClick = component::onRefresh) {
                Text("Refresh")
            }
        }
    }
}
