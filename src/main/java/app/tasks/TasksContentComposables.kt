/*
 * Renders each child of the tasks navigation stack with the screen composable for its type, and
 * holds two small composable lambdas, one for a sticky list header and one for button labels. Each
 * lambda is a val in an object, so it is created once and callers pass the same instance to
 * layouts that take composable slots.
 */
package app.tasks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ralvilin.project.ProjectContent
import app.jalnedex.WearableDeviceSetupRouterContent
import app.status.ButtonSpec
import app.taskpanel.TaskPanelContent
import app.ui.TextFromSpec
import app.ui.SpacerForStatusBar
import com.arkivanov.decompose.Child.Created
import com.ralvilin.components.tasks.TasksComponent
import taskhistory2.TaskHistoryContent
import taskset.ui.TaskSetContent

object TasksContentComposables {

    /**
     * Takes a Decompose Created entry, branches on the type of its instance, and passes that
     * child's own component to the matching screen.
     */
    val childContentLambda: @Composable (Created<TasksComponent.PresentationChild.Configuration,
        TasksComponent.PresentationChild>) -> Unit = {
        when (val child = it.instance) {
            is TasksComponent.PresentationChild.TaskPanel -> TaskPanelContent(child.component)
            is TasksComponent.PresentationChild.TaskSetTask -> TaskSetContent(child.component)
            is TasksComponent.PresentationChild.Project -> ProjectContent(child.component)
            is TasksComponent.PresentationChild.SetupWearableDevice ->
                WearableDeviceSetupRouterContent(child.component)

            is TasksComponent.PresentationChild.TaskHistory -> TaskHistoryContent(child.component)
            // Nothing is shown for an empty child
            TasksComponent.PresentationChild.Empty -> {}
        }
    }

    @Composable
    private fun LazyItemScope.stickyHeaderLambdaImpl() {
        SpacerForStatusBar()
    }

    /**
     * Wraps the private LazyItemScope extension so it can be handed to a lazy list as header
     * content; it only draws SpacerForStatusBar.
     */
    val stickyHeaderLambda: @Composable LazyItemScope.() -> Unit = { stickyHeaderLambdaImpl() }

    @Composable
    private fun RowScope.buttonLambdaImpl(buttonSpec: ButtonSpec.LabelSpec) {
        TextFromSpec(buttonSpec.textSpec)
    }

    /**
     * Wraps the private RowScope extension so it fits a button content slot; it renders the
     * label's textSpec with TextFromSpec.
     */
    val buttonLambda: @Composable RowScope.(ButtonSpec.LabelSpec) -> Unit = { buttonSpec ->
        buttonLambdaImpl(buttonSpec)
    }
}
