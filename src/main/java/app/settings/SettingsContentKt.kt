/*
 * Renders the settings area from the component's child stack. The main page is drawn only for the
 * Empty child, and every other child type is routed to its own screen composable together with
 * that child's component.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.debug.TechDetailsContent
import app.torveren.ui.DSARContent
import app.garmin.debug.DevicesContent
import ralvilin.project.ProjectContent
import com.ralvilin.components.settings.SettingsComponent
import featuretoggle.FeatureToggleContent

@Composable
fun SettingsContent(component: SettingsComponent) {
    // Each stack entry goes through contentMapper, which emits two columns. For Empty the second
    // column stays blank, and for any other child the first column is skipped.
    app.ui.ScrollableStackDecomposeComponent(
        stack = component.childStack,
        contentMapper = {
            // The main settings page is shown only while no child screen is open
            if (it.instance is SettingsComponent.PresentationChild.Empty) {
                Column {
                    SettingsMainPage(component)
                }
            }
            Column {
                // Empty draws nothing here because the main page above already covers it, while
                // every other branch hands the child's component to its screen.
                when (val child = it.instance) {
                    SettingsComponent.PresentationChild.Empty -> {
                    }
                    is SettingsComponent.PresentationChild.Devices -> {
                        DevicesContent(child.component)
                    }
                    is SettingsComponent.PresentationChild.ProjectInformation -> {
                        ProjectContent(child.component)
                    }
                    is SettingsComponent.PresentationChild.Debug -> {
                        TechDetailsContent(child.component)
                    }
                    is SettingsComponent.PresentationChild.DSAR -> {
                        DSARContent(child.component)
                    }
                    is SettingsComponent.PresentationChild.FeatureToggle -> {
                        FeatureToggleContent(child.component)
                    }
                }
            }
        },
    )
}
