/*
 * Draws the tasks screen: a scrolling list of tasks under a bottom-sheet scaffold whose body also
 * hosts full-screen child screens. The component's presentation stack decides what is shown.
 * childPresentType maps the active child to Empty, Sheet or Full. TasksContent collects that
 * mapping to drive the sheet and to overlay Full children on the main content. Collapsing the
 * sheet starts a delayed closeTaskPanel on the component, which is how the sheet and the stack
 * stay in step.
 */
package app.tasks

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberUpdatedState
import app.mainpage.MainPageSheetEffect
import app.timer.PresentType
import app.ui.TaskCard
import app.ui.TaskCardContentSpec
import app.ui.TaskCardStyle
import app.ui.TextFromSpec
import app.ui.toComposeColor
import app.jalnedex.WearableDeviceSetupRouterContent
import app.taskpanel.TaskPanelContent
import com.ralvilin.components.tasks.TasksStore
import kotlinx.coroutines.delay
import ralvilin.project.ProjectContent
import taskhistory2.TaskHistoryContent
import taskset.ui.TaskSetContent
import app.completion.toFlow
import app.widget.CloudWidgetState
import widgets.CloudWidget
import widgets.DataUploadWidgetContent
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.tasks.TasksComponent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import vm.AppResources

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TasksContent(component: TasksComponent) {
    // Coroutines launched here are tied to this composition and are cancelled when TasksContent
    // leaves it, which also cancels a pending delayed close.
    val scope = rememberCoroutineScope()

    val sheetState = rememberBottomSheetState(
        initialValue = BottomSheetValue.Collapsed,
        confirmStateChange = {
            if (it == BottomSheetValue.Collapsed) {
                // confirmStateChange is not a suspend function, so the delayed close needs its own
                // coroutine. The lambda always returns true, so no sheet change is ever refused.
                scope.launch {
                    bottomSheetDelayEffect(component)
                }
            }
            true
        }
    )

    // The scaffold shares the same sheetState that the collapse hook and MainPageSheetEffect act
    // on.
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    // Keyed on Unit, this effect starts once per entry into composition and is not restarted by
    // recomposition. It hands each PresentType to the effect built for this sheet state.
    LaunchedEffect(key1 = Unit) {
        childPresentType(component).collect {
            MainPageSheetEffect(sheetState)(it)
        }
    }

    // With sheetPeekHeight 0 a collapsed sheet is fully hidden. The sheet is the screen height
    // minus 60dp, so an 800dp screen gives a 740dp sheet.
    BottomSheetScaffold(
        sheetContent = {
            Surface(
                modifier = Modifier.height((LocalConfiguration.current.screenHeightDp - 60).dp)
            ) {
                // The sheet content always renders the active child, whatever its PresentType.
                TasksChildContent(component)
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        content = {
            Box(contentAlignment = Alignment.TopStart) {
                TasksMainContent(component)

                // Until the flow emits, the value is Empty, so no full-screen child is drawn on
                // the first frame.
                val presentType by childPresentType(component).collectAsState(PresentType.Empty)

                // Drawn after TasksMainContent in the same Box, a Full child sits on top of the
                // task list.
                if (presentType == PresentType.Full) {
                    TasksChildContent(component)
                }
            }
        }
    )
}

@Composable
private fun TasksChildContent(component: TasksComponent) {
    // Children renders the active entry of the stack. The Empty child draws nothing, which leaves
    // the sheet blank.
    Children(
        stack = component.presentationStack
    ) {
        when (val child = it.instance) {
            is TasksComponent.PresentationChild.TaskHistory -> TaskHistoryContent(child.component)
            TasksComponent.PresentationChild.Empty -> {}
            is TasksComponent.PresentationChild.Project -> ProjectContent(child.component)
            is TasksComponent.PresentationChild.SetupWearableDevice -> WearableDeviceSetupRouterContent(child.component)
            is TasksComponent.PresentationChild.TaskPanel -> TaskPanelContent(child.component)
            is TasksComponent.PresentationChild.TaskSetTask -> TaskSetContent(child.component)
        }
    }
}

/**
 * Builds the list in a fixed order: a status-bar spacer, the title, the header, the history row,
 * then either the task rows or a completion footer. It overlays an optional header strip on top.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TasksMainContent(component: TasksComponent) {
    // subscribeAsState turns each component value into Compose state, so any change recomposes
    // this function.
    val taskState by component.taskState.subscribeAsState()
    val uploadState by component.uploadState.subscribeAsState()
    val garminState by component.garminState.subscribeAsState()

    // While an upload shows, or the cloud widget has a banner to draw, the header overlay below is
    // drawn on top of the list.
    val gradientHeight = if (uploadState.uploadState == null && taskState.cloudWidgetState?.toList().orEmpty().none { it is CloudWidgetState.Banner }) false else true

    Box(contentAlignment = Alignment.TopStart) {
        // The list background comes from the task state, and TaskItem uses the same colour for
        // each card's background.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(taskState.backgroundColor.toComposeColor())
        ) {

            // As a sticky header, the spacer stays pinned at the top, so scrolled rows never slide
            // under the status bar.
            stickyHeader(key = "spaceForStatusBar") {
                Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
            }

            item(key = "projectTitle") {
                ProjectTitle(taskState)
            }

            item(key = "projectInfo&DeviceWidget") {
                // Wrapping the values with rememberUpdatedState lets the lambda read the latest
                // state. The returned lambda is then invoked with this item's LazyItemScope.
                TasksHeaderLambda(rememberUpdatedState(taskState), component, rememberUpdatedState(garminState))(this)
            }

            item(key = "tasksBar") {
                TasksHistoryRowLambda(component, rememberUpdatedState(taskState))(this)
            }

            // A null task list adds neither task rows nor the footer; only an empty list shows the
            // footer.
            taskState.taskList?.let {
                if (it.isNotEmpty()) {
                    // Keys must be unique within the LazyColumn, because Compose throws on
                    // duplicate keys. Two tasks with the same id would clash.
                    items(it, key = TaskKeySelector, contentType = { _ ->
                        "taskItem"
                    }) { item ->
                        TaskItem(
                            item = item,
                            taskState = taskState,
                            onClick = TaskItemClickAction(component, item)::selectTask,
                        )
                    }
                } else {
                    // The footer gets both the outer Box scope, via this@Box, and the item scope.
                    item(
                        key = "tasksCompleted"
                    ) {
                        TasksFooterLambda(this@Box, rememberUpdatedState(taskState))(this)
                    }
                }
            }
        }
        // The overlay is a 76dp strip in the title colour, with the upload widget and the optional
        // cloud widget drawn over it.
        if (gradientHeight) {
            Column {
                Box(contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(76.dp)
                            .background(taskState.titleColor.toComposeColor())
                    )
                    DataUploadWidgetContent(
                        component.uploadState,
                        component::handleDataUploadWidgetIntent
                    )
                    // The cloud widget is shown only when there is a connection state to show.
                    taskState.cloudWidgetState?.let {
                        CloudWidget(it, Modifier.padding(bottom = 20.dp))
                    }
                }
                Spacer(modifier = Modifier)
            }
        }
    }
}

// Collapsing the sheet closes the task panel shown in it, after a short delay; cancelling the
// calling coroutine during the delay skips the close.
private suspend fun bottomSheetDelayEffect(component: TasksComponent) {
    delay(108)
    component.closeTaskPanel()
}

@Composable
private fun ProjectTitle(state: TasksStore.State) {
    // The title is padded 16dp on every side.
    TextFromSpec(spec = state.projectTitle, modifier = Modifier.padding(16.dp))
}

/** One task row: a task card in the task's accent colour. */
@Composable
private fun TaskItem(item: TasksStore.State.TaskState, taskState: TasksStore.State, onClick: () -> Unit) {
    // The card's background matches the list background, and its border colour comes from
    // AppResources.
    TaskCard(
        contentSpec = TaskCardContentSpec(
            nameSpec = item.nameText,
            scheduleIcon = item.icon,
            scheduleSpec = item.scheduleText,
            taskSetInProgressSpec = item.inProgressText,
            completionHistoryInfo = item.completionTime,
            progress = item.progress,
        ),
        onClick = onClick,
        style = TaskCardStyle(
            accentColor = item.accentColor.toComposeColor(),
            borderColor = AppResources.StringResources.subtitleColor.toComposeColor(),
            backgroundColor = taskState.backgroundColor.toComposeColor(),
        ),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

// Maps the active presentation child to how it is shown: nothing, in the bottom sheet, or full screen.
@OptIn(ExperimentalCoroutinesApi::class)
private fun childPresentType(component: TasksComponent): Flow<PresentType> =
    component.presentationStack.toFlow().flatMapLatest { stack ->
        when (stack.active.instance) {
            // flatMapLatest drops the previous mapping whenever the stack changes, and each branch
            // emits a single value. Only TaskPanel uses the sheet. Because this when is an
            // expression, a new child type will not compile until it is given a PresentType here.
            TasksComponent.PresentationChild.Empty -> flowOf(PresentType.Empty)
            is TasksComponent.PresentationChild.TaskPanel -> flowOf(PresentType.Sheet)
            is TasksComponent.PresentationChild.Project,
            is TasksComponent.PresentationChild.SetupWearableDevice,
            is TasksComponent.PresentationChild.TaskHistory,
            is TasksComponent.PresentationChild.TaskSetTask -> flowOf(PresentType.Full)
        }
    }
