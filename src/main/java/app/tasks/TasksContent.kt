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
import app.theme.toColor
import app.timer.TimerState
import app.completion.toFlow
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

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TasksContent(component: TasksComponent) {
    val scope = rememberCoroutineScope()

    val sheetState = rememberBottomSheetState(
        initialValue = BottomSheetValue.Collapsed,
        confirmValueChange = {
            if (it == BottomSheetValue.Collapsed) {
                // Any move to Collapsed, including a user swipe, launches bottomSheetDelayEffect.
                // The lambda always returns true, so no change is ever vetoed.
                scope.launch {
                    bottomSheetDelayEffect(component)
                }
            }
            true
        }
    )

    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    // The Unit key starts this once for the composable's lifetime. The sheet then follows every
    // later presentation change without restarting.
    LaunchedEffect(key1 = Unit) {
        childPresentType(component).collect {
            sheetStateEffect(sheetState, it)
        }
    }

    BottomSheetScaffold(
        sheetContent = {
            Surface(
                modifier = Modifier.height((LocalConfiguration.current.screenHeightDp - 60).dp)
            ) {
                TasksChildContent(component)
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        content = {
            Box(contentAlignment = Alignment.TopStart) {
                TasksMainContent(component)

                // Until the first value arrives this reads Empty, so a full-screen child is not
                // drawn on the first frame. Full children are drawn over the main content, while
                // Sheet children appear only in the bottom sheet.
                val presentType by childPresentType(component).collectAsState(TimerState.Empty)

                if (presentType == TimerState.Full) {
                    TasksChildContent(component)
                }
            }
        }
    )
}

@Composable
private fun TasksChildContent(component: TasksComponent) {
    Children(
        stack = component.presentationStack
    ) {
        when (val child = it.instance) {
            is TasksComponent.PresentationChild.TaskHistory -> TaskHistoryContent(child.component)
            // Empty renders nothing, leaving the main content visible.
            TasksComponent.PresentationChild.Empty -> {}
            is TasksComponent.PresentationChild.Project -> ProjectsContent(child.component)
            is TasksComponent.PresentationChild.SetupWearableDevice -> SetupWearableDeviceContent(child.component)
            is TasksComponent.PresentationChild.TaskPanel -> TaskPanelContent(child.component)
            is TasksComponent.PresentationChild.TaskSetTask -> TaskSetTaskContent(child.component)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TasksMainContent(component: TasksComponent) {
    val taskState by component.taskState.subscribeAsState()
    val uploadState by component.uploadState.subscribeAsState()
    val garminState by component.garminState.subscribeAsState()

    // When this is true, the header overlay below is drawn on top of the list.
    val gradientHeight = if (uploadState.uploadState == null && taskState.readMoreButton == null to null) false else true

    Box(contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(taskState.backgroundColor.toColor())
        ) {

            // Being sticky, the status-bar spacer stays pinned, so scrolled rows never slide under
            // the status bar.
            stickyHeader(key = "spaceForStatusBar") {
                Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
            }

            item(key = "projectTitle") {
                ProjectTitle(taskState)
            }

            item(key = "projectInfo&DeviceWidget") {
                ProjectInfoBlock(taskState, component, garminState)
            }

            item(key = "tasksBar") {
                TasksBar(component, taskState)
            }

            // A null list adds no rows after the tasks bar, while an empty list shows the
            // completed footer instead.
            taskState.taskList?.let {
                if (it.isNotEmpty()) {
                    // Keys must be unique within the LazyColumn, because Compose throws on
                    // duplicate keys. Two tasks with the same task and start would clash.
                    items(it, key = { item ->
                        "${item.task}_${item.start}"
                    }, contentType = { _ ->
                        "taskItem"
                    }) { item ->
                        val taskIndex = it.indexOf(item)
                        TaskItem(
                            item = item,
                            taskState = taskState,
                            timerState = component.timerState,
                            setTimerUiState = component::setTimerUiState,
                            onEditButtonClicked = {
                                component.onAction(Tasks.Action.TaskSetTaskMode(taskIndex))
                            },
                            onDeleteTask = {
                                component.onAction(Tasks.Action.DeleteTask(item.timelineActivityID))
                            },
                            last = it.size.dec() == taskIndex
                        )
                    }
                } else {
                    item(
                        key = "tasksCompleted"
                    ) {
                        FooterContent(taskState, Modifier.align(Alignment.Center))
                    }
                }
            }
        }
        // This is declared after the list in the same Box, so the overlay draws on top of the
        // list.
        if (gradientHeight) {
            Column {
                Box(contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(76.dp)
                            .background(taskState.titleColor.toColor())
                    )
                    DataUploadWidgetContent(
                        component.uploadState,
                        component::handleDataUploadWidgetIntent
                    )
                    // The cloud widget is shown only when a read-more button is present.
                    taskState.readMoreButton?.let {
                        CloudWidget(it, Modifier.padding(bottom = 20.dp))
                    }
                }
                Spacer(modifier = Modifier)
            }
        }
    }
}

// Maps the active presentation child to how it is shown: nothing, in the bottom sheet, or full screen.
@OptIn(ExperimentalCoroutinesApi::class)
private fun childPresentType(component: TasksComponent): Flow<TimerState> =
    component.presentationStack.toFlow().flatMapLatest { stack ->
        when (stack.active.instance) {
            TasksComponent.PresentationChild.Empty -> flowOf(TimerState.Empty)
            is TasksComponent.PresentationChild.TaskPanel -> flowOf(TimerState.Sheet)
            is TasksComponent.PresentationChild.Project,
            is TasksComponent.PresentationChild.SetupWearableDevice,
            is TasksComponent.PresentationChild.TaskHistory,
            is TasksComponent.PresentationChild.TaskSetTask -> flowOf(TimerState.Full)
        }
    }
