/*
 * Holds composable lambdas as single shared instances: two button lambdas that draw only a
 * LabelButtonSpec's image, and a dispatcher that picks the screen for each main-page presentation
 * child. The dispatcher reads the instance of a created Decompose child, matches its type and
 * hands that child's component to the matching content composable. Because these are vals of an
 * object, each lambda is built once and reused on every recomposition.
 */
package app.mainpage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.settings.SettingsContent
import app.jalnedex.WearableDeviceSetupRouterContent
import app.jalnedex.WearableDeviceTroubleshootContent
import app.notifications.content.NotificationsContent
import app.status.LabelButtonSpec
import app.taskpanel.TaskPanelContent
import com.arkivanov.decompose.Child
import com.ralvilin.components.mainpage.MainPageComponent.PresentationChild
import ralvilin.project.ProjectContent
import taskhistory2.TaskHistoryContent
import taskset.ui.TaskSetContent

internal object ComposableSingletons {

    /**
     * Only the spec's image is drawn, from its drawable resource id; the null content description
     * means accessibility services skip it.
     */
    val buttonSpecContent: @Composable RowScope.(LabelButtonSpec) -> Unit = { spec ->
        val buttonSpec = spec.image
        Image(painter = painterResource(buttonSpec.drawableResId), contentDescription = null)
    }

    /**
     * Same body as buttonSpecContent.
     */
    val buttonSpecContent2: @Composable RowScope.(LabelButtonSpec) -> Unit = { spec ->
        val buttonSpec = spec.image
        Image(painter = painterResource(buttonSpec.drawableResId), contentDescription = null)
    }

    val childContent: @Composable (Child.Created<out PresentationChild.Configuration, out PresentationChild>) -> Unit =
        { childItem ->
            when (val child = childItem.instance) {
                is PresentationChild.TaskPanel -> TaskPanelContent(component = child.component)
                is PresentationChild.TaskSetTask -> TaskSetContent(component = child.component)
                is PresentationChild.Project -> ProjectContent(component = child.component)
                is PresentationChild.SetupWearableDevice -> WearableDeviceSetupRouterContent(
                    component = child.component,
                )

                is PresentationChild.TaskHistory -> TaskHistoryContent(component = child.component)
                is PresentationChild.Notifications -> NotificationsContent(child.component)
                is PresentationChild.Settings -> SettingsContent(component = child.component)
                is PresentationChild.GarminDeviceTroubleshoot -> WearableDeviceTroubleshootContent(
                    child.component,
                )
                // Empty is matched as an object, not by type check, and draws nothing, so the slot
                // stays blank.
                PresentationChild.Empty -> {}
            }
        }

}
