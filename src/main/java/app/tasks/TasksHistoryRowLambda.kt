/*
 * Renders the lazy list row above the tasks: the store's tasks header text on the left and a
 * view-history button on the right. SpaceBetween pushes them apart, and both are centered
 * vertically. Clicking the button calls clickTaskHistory on the component through
 * ClickTaskHistoryRef.
 */
package app.tasks

import androidx.compose.foundation.layout.Arrangement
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
import com.ralvilin.components.tasks.TasksComponent
import com.ralvilin.components.tasks.TasksStore

/**
 * Compose lambda for Tasks history row
 *
 * Shows the tasks header title and View History button
 */
internal class TasksHistoryRowLambda internal constructor(
    private val component: TasksComponent,
    private val state: State<TasksStore.State>
) : @Composable (LazyItemScope) -> Unit  {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The padding calls add up: 16 dp on all sides, then 8 dp more on top, giving 24 dp at the
        // top.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            TextFromSpec(
                spec = state.value.tasksHeader
            )
            // A new ClickTaskHistoryRef is created on each recomposition, and its bound method
            // reference becomes the click handler.
            ButtonFromSpec(
                spec = state.value.viewHistoryButton,
                onClick = ClickTaskHistoryRef(component)::onClickTaskHistory,
                content = TasksContentComposables.buttonLambda
            )
        }
    }
}
