/*
 * Draws the wearable device setup flow as a full-screen white page, with the component's child
 * stack shown below a status bar spacer. System back presses go to the component instead of the
 * default back behaviour, so what back does in this flow is up to the component.
 */
package app.jalnedex

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.SpacerForStatusBar
import app.ui.preventClickThrough
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.slide
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.ralvilin.components.jalnedex.WearableDeviceSetupRouterComponent

@Composable
fun WearableDeviceSetupRouterContent(
    component: WearableDeviceSetupRouterComponent
) {
    // Registered before the layout so every system back press in this flow calls clickBack.
    BackHandler(onBack = component::clickBack)
    // The opaque white background fills the whole screen, so pages drawn beneath this one do not
    // show through.
    return Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .preventClickThrough(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column starts at the top edge, so this spacer keeps the first page out of the
            // status bar area.
            SpacerForStatusBar()

            // Only the top of childStack is shown, and pushes and pops slide between pages.
            // routerContent picks each page's screen from its child type.
            Children(
                stack = component.childStack,
                animation = stackAnimation(slide()),
                content = WearableDeviceSetupRouterComposables.routerContent
            )
        }
    }
}
