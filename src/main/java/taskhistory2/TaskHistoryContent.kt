/*
 * Renders a task history screen from the state observed on a TaskHistoryComponent: a title, then
 * day sections that each list completion cards, with subtask cards nested beneath their parent.
 * State reaches a single LazyColumn through subscribeAsState. User actions go back only through
 * component callbacks. The back gesture and the toolbar close button both call clickBack, and card
 * buttons dispatch the intent their button carries. Card colors come partly from the state and
 * partly from fixed values supplied by TaskCompletionItem.
 */
package taskhistory2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.AppToolbar
import app.ui.TextFromSpec
import app.ui.ButtonFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import taskhistory.TaskHistoryComponent
import taskhistory.TaskHistoryStore

@Composable
fun TaskHistoryContent(
    component: TaskHistoryComponent
) {

    // Because the state is read through a delegate, each new state emitted by the component
    // recomposes this screen.
    val state by component.state.subscribeAsState()

    // System back goes to the same clickBack as the toolbar close button, so both ways of leaving
    // share one handler.
    BackHandler(
        onBack = component::clickBack
    )

    Column(
        modifier = Modifier
            .background(
                state.backgroundColor.toComposeColor()
            )
            .fillMaxSize()
    ) 
    {
        AppToolbar(
            backgroundColor = state.toolbarColor,
            closeButtonTapped = component::clickBack
        )

        // The two padding calls stack, giving 20dp on top and 16dp on each side.
        LazyColumn(
            modifier =
                Modifier
                    .padding(
                        top = 20.dp
                    )
                    .padding(
                        horizontal = 16.dp
                    )
        ) 
        {
            // The title and its 24dp gap share one lazy item, so they always scroll together.
            item {
                TextFromSpec(
                    spec = state.title
                )

                Spacer(
                    modifier = 
                        Modifier.height(
                            height = 24.dp
                        )
                )
            }

            // Each day group emits one header item, one lazy item per top-level completion and a
            // trailing 16dp spacer item. A group with an empty taskCompletions list still yields
            // its header and spacer. No keys are given, so items are identified by position.
            state.sections.forEach { section ->

                item {
                    SectionHeader(
                        section = section
                    )
                }

                // Subtasks are not separate lazy items: each card composes its own subtasks inside
                // the same item.
                items(
                    items = section.taskCompletions,
                ) { taskCompletion ->

                    TaskCompletionItem(
                        taskCompletion = taskCompletion,
                        intentHandler = component::dispatch
                    )
                }

                item {
                    TaskSpacer()
                }
            }
        }
    }
}

/**
 * The outer row is painted with the completion's own color, but the inner column paints
 * backgroundColor over everything after the 6dp spacer. Only a 6dp strip at the left edge shows
 * the completion color.
 */
@Composable
fun TaskHistoryTaskCompletionCard(
    taskCompletion: TaskHistoryStore.TaskWithCompletion,
    borderColor: Color,
    backgroundColor: Color,
    intentHandler: (TaskHistoryStore.Intent) -> Unit
) {

    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .border(
                    width = 1.dp,
                    borderColor
                )
                .background(
                    taskCompletion
                        .backgroundColor
                        .toComposeColor()
                )
    ) {
        Spacer(
            modifier = Modifier.width(6.dp)
        )

        Column(
            modifier = 
                Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
                    .padding(
                        horizontal = 10.dp,
                        vertical = 12.dp
                    ),
            verticalArrangement =
                Arrangement.spacedBy(8.dp)
        ) {
            TextFromSpec(
                spec = taskCompletion.title
            )

            Row(
                horizontalArrangement =
                    Arrangement.SpaceBetween
            ) {
                TextFromSpec(
                    spec =
                        taskCompletion
                            .subtitle
                )

                // The button is optional, and when it is null the row shows only the subtitle. A
                // click sends the button's own intent to intentHandler, which is
                // component::dispatch for top-level cards.
                taskCompletion.button
                    ?.let { button ->

                        ButtonFromSpec(
                            spec =
                                button,
                            onClick =
                                { intentHandler(button.intent) }
                        ) {
                            ButtonArrowIcon()
                        }
                    }
            }
        }
    }

    // This 8dp gap follows the card itself, before its subtasks, so every card at every depth adds
    // its own gap below it.
    Spacer(
        modifier = Modifier.height(8.dp)
    )

    // Subtask completions are indented and drawn with the same card, recursively
    taskCompletion.subtaskCompletions.forEach { subtaskCompletion ->

        Row (
            modifier =
                Modifier
                    .fillMaxWidth()
        )
        {
            Spacer(
                modifier =
                    Modifier.width(32.dp)
            )

            // Every nesting level adds another 32dp indent because the recursive call sits inside
            // this row. Colors and handler pass down unchanged, so depth is limited only by the
            // data.
            TaskHistoryTaskCompletionCard(
                taskCompletion =
                    subtaskCompletion,
                borderColor =
                    borderColor,
                backgroundColor =
                    backgroundColor,
                intentHandler =
                    intentHandler
            )
        }
    }
}

@Composable
private fun SectionHeader(
    section: TaskHistoryStore.DayGroup
) {
    TextFromSpec(
        spec = section.title
    )

    Spacer(
        modifier = Modifier.height(12.dp)
    )
}

@Composable
private fun TaskCompletionItem(
    taskCompletion: TaskHistoryStore.TaskWithCompletion,
    intentHandler: (TaskHistoryStore.Intent) -> Unit
) {
    // The light gray border and white fill are the same for every card, so only the left strip
    // varies per completion.
    TaskHistoryTaskCompletionCard(
        taskCompletion = taskCompletion,
        borderColor = Color(0xFFEBEBEB),
        backgroundColor = Color.White,
        intentHandler = intentHandler
    )
}

@Composable
private fun TaskSpacer() {
    // Separates one day section from the next header.
    Spacer(
        modifier = Modifier.height(16.dp)
    )
}

@Composable
private fun ButtonArrowIcon() {
    // A null contentDescription marks the arrow as decorative for accessibility services.
    Icon(
        imageVector = Icons.Filled.KeyboardArrowRight,
        contentDescription = null
    )
}
