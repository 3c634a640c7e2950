/*
 * Renders the tasks list header as a lazy list item: a shadowed, tinted column holding the project
 * title with a read-more button, followed by device widgets. Text, colors and button specs come
 * from the tasks store state. The Garmin store state decides whether the Garmin widget shows. The
 * Elnoro and Dexcom widgets take their state from the component. Each click is wired through a
 * small reference object built around the component.
 */
package app.tasks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.coloredShadow
import app.ui.toComposeColor
import widgets.DexcomWidgetContent
import widgets.ElnoroWidgetContent
import widgets.GarminWidgetContent
import com.ralvilin.components.tasks.TasksComponent
import com.ralvilin.components.tasks.TasksStore
import mvi.GarminStore

/**
 * Compose lambda for Tasks header
 */
internal class TasksHeaderLambda internal constructor(
    private val state: State<TasksStore.State>,
    private val component: TasksComponent,
    private val presentationState: State<GarminStore.State>
) : @Composable (LazyItemScope) -> Unit  {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Reads state.value once, so the whole header uses one snapshot of the store state.
        val tasksStateTasksState = state.value
        // The shadow is applied before the background, so it is drawn in the header color around
        // the subtitle-colored fill. The two padding calls add 16 dp on the sides and 16 dp at the
        // bottom, with none on top.
        Column(
            modifier = Modifier
                .coloredShadow(
                    color = tasksStateTasksState.headerColor.toComposeColor(),
                    cornerRadius = 8.dp,
                    blurRadius = 14.dp
                )
                .fillMaxWidth()
                .background(tasksStateTasksState.subtitleColor.toComposeColor())
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The Box stacks the title and the button, with the title at the top start and the
            // button placed by its own alignment.
            Box(modifier = Modifier.fillMaxWidth()) {
                TextFromSpec(
                    spec = tasksStateTasksState.projectTitle,
                    maxLines = 2
                )
                // Places the read-more button at the bottom end of the box.
                Row(modifier = Modifier.align(Alignment.BottomEnd)) {
                    ButtonFromSpec(
                        spec = tasksStateTasksState.readMoreButton,
                        onClick = ClickReadMoreRef(
                            receiver = component
                        ),
                        content = TasksContentComposables.buttonLambda
                    )
                }
            }
            // The Garmin widget appears only while the Garmin store holds a widget state. When it
            // is null, the widget is left out and spacedBy adds no gap for it.
            val garminWidgetState = presentationState.value.garminWidgetState
            if (garminWidgetState != null) {
                // The set-up and paired-device callbacks each get their own reference object over
                // the same component.
                GarminWidgetContent(
                    state = garminWidgetState,
                    modifier = Modifier.fillMaxWidth(),
                    onSetUpDevice = ClickJalneDexRef(
                        receiver = component
                    ),
                    onPairedDevice = ClickGarminWidgetRef(
                        receiver = component
                    )
                )
            }
            // The Elnoro and Dexcom widgets always appear, and they take their state from the
            // component, not the store.
            ElnoroWidgetContent(
                component.elnoroState,
                Modifier.fillMaxWidth(),
                ElnoroWidgetIntentRef(component)
            )
            DexcomWidgetContent(
                component.oauthState,
                Modifier.fillMaxWidth(),
                DexcomWidgetIntentRef(component),
            )

        }
    }
}
