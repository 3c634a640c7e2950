/*
 * Shows the main tab screen, with the active child of the component's child stack above a tab bar.
 * The child stack and the tab model are both read as Compose state, so pushes, pops and model
 * changes recompose the screen. System back goes to handleBack, and tapping a tab calls selectTab.
 * The active child can hide the bar.
 */
package app.maintab.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.notifications.content.NotificationsContent
import app.settings.SettingsContent
import app.tasks.TasksContent
import app.ui.ButtonFromSpec
import app.ui.coloredShadow
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.maintab.MainTabComponent

@Composable
fun MainTabContent(component: MainTabComponent) {
    // Subscribing here makes each stack change recompose the screen, so the when below switches
    // screens.
    val childStack by component.childStack.subscribeAsState()
    val activeChild = childStack.active.instance

    BackHandler(onBack = component::handleBack)

    Column {
        // weight(1f) gives the child all the height the tab bar leaves, or the whole column when
        // the bar is hidden.
        Box(Modifier.weight(1f)) {
            when (activeChild) {
                is MainTabComponent.Child.Notifications -> NotificationsContent(activeChild.component)
                is MainTabComponent.Child.Settings -> SettingsContent(activeChild.component)
                is MainTabComponent.Child.Tasks -> TasksContent(activeChild.component)
                else -> {}
            }
        }

        val model by component.states.subscribeAsState()
        // Reads the flag from whichever child is active now, so switching children also switches
        // where the flag comes from.
        val isTabBarHidden by activeChild.component.isTabBarHidden.subscribeAsState()

        // The active child can hide the tab bar
        if (!isTabBarHidden) {
            Row(
                modifier = Modifier
                    .coloredShadow(color = model.header.toComposeColor(), blurRadius = 5.dp, offsetY = (-0.5).dp)
                    .fillMaxWidth()
                    .background(model.footer.toComposeColor()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each tab gets weight(1f), so with three tabs each button takes a third of the
                // width.
                model.tabs.forEach { tab ->
                    ButtonFromSpec(tab.toItem(), { component.selectTab(tab) }, Modifier.weight(1f), content = MainTabComposables.buttonContent)
                }
            }
        }
    }
}
