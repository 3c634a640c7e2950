/*
 * Shows a devices screen whose content follows the top entry of the component's Decompose child
 * stack. The Empty child shows the main screen, built from observed state as a toolbar, a
 * description and a settings group. Garmin and Elnoro children pass their own components to their
 * device screens, and any other child shows nothing.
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
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.devices.DevicesComponent
import com.ralvilin.components.devices.DevicesMainComponent
import app.devicesetup.preview.DevicesPreviewProvider
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.SettingsGroupContent
import app.ui.toComposeColor
@Composable
fun DevicesContent(component: DevicesComponent) {
    // While this screen is composed, a system back press goes to clickBack, the same handler the
    // toolbar uses.
    BackHandler(onBack = component::clickBack)
    Children(stack = component.childStack) { child ->
        when (val instance = child.instance) {
            // Empty renders the main screen with this same component, so the component must also
            // be usable as a DevicesMainComponent.
            DevicesComponent.PresentationChild.Empty -> {
                GarminDeviceMainContent(
                    component =component,
                )
            }
            is DevicesComponent.PresentationChild.Garmin -> {

                GarminDeviceContent(
                    instance.component

                )
            }
            is DevicesComponent.PresentationChild.Elnoro -> {
                ElnoroDeviceContent(
                    instance.component
                )
            }
            else -> {
            }
        }
    }
}

/**
 * The preview takes its component from DevicesPreviewProvider, so the screen renders without a
 * live component.
 */
@Preview
@Composable
fun GarminDeviceMainContent(
    @PreviewParameter(DevicesPreviewProvider::class) component: DevicesMainComponent
) {
    // Each new state value recomposes this screen.
    val state by component.value.subscribeAsState()

    Column(modifier = Modifier.fillMaxSize().background(color = state.backgroundColor.toComposeColor())) {
        PomeloToolbar(state.toolbar, component::clickBack)
        // Only this inner column scrolls, so the toolbar stays fixed above the description and
        // settings.
        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            TextFromSpec(state.description)
            Spacer(modifier = Modifier.height(24.dp))
            // Setting interactions go to handleIntent.
            SettingsGroupContent(state.settings, component::handleIntent)
        }
    }
}
