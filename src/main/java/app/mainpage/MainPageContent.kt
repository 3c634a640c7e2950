/*
 * Builds the main page screen: a bottom sheet scaffold whose body shows a status banner or
 * status-bar spacer, then a list with a title item, the device widget and one card per task, or a
 * completion card when the task list is empty. The component's child stack is mapped by
 * childPresentType into a PresentType flow. That flow drives two things: a LaunchedEffect expands
 * the sheet for sheet-type children and collapses it otherwise, and full-type children are drawn
 * over the main content through the child stack. Page, connection and device state come from
 * component Values subscribed as Compose state, and clicks go back to the component through its
 * callbacks.
 */
package app.mainpage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.mainpage.MainPageComponent
import app.timer.PresentType
import app.completion.toFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.ui.SpacerForStatusBar
import resources.asColor
import androidx.compose.runtime.rememberUpdatedState
import android.content.Context
import app.ui.TaskCard
import app.ui.TaskCardContentSpec
import app.ui.TaskCardStyle
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.ralvilin.components.mainpage.MainPageStore
import mvi.GarminStore
import widgets.CloudWidget
import widgets.GarminWidgetContent

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainPageContent(
    component: MainPageComponent
) {
    // This scope is cancelled when MainPageContent leaves the composition, so a pending
    // onCloseBottomSheet call launched from it is cancelled as well.
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts collapsed and confirmStateChange accepts every change by returning true.
    // When a change targets Collapsed, for example when the user drags the sheet down, it also
    // launches onCloseBottomSheet so the component learns the sheet was closed.
    val sheetState = rememberBottomSheetState(
        BottomSheetValue.Collapsed,
        confirmStateChange = { bottomSheetValue ->
            if (bottomSheetValue == BottomSheetValue.Collapsed) {
                coroutineScope.launch {
                    component.onCloseBottomSheet()
                }
            }
            return@rememberBottomSheetState true
        })

    // The scaffold wraps the same sheetState, so the expand and collapse calls in the effect below
    // move this scaffold's sheet.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    // Keyed on Unit, this starts once and collects for as long as the screen stays composed.
    // Expand and collapse suspend, and collect handles emissions one at a time, so the next
    // PresentType waits until the current animation call returns.
    LaunchedEffect(Unit) {
        component.childPresentType().collect { childPresentType ->
            // Only children shown as a sheet keep the bottom sheet open.
            when (childPresentType) {
                PresentType.Sheet -> sheetState.expand()
                else -> sheetState.collapse()
            }
        }
    }

    // A peek height of 0 dp hides a collapsed sheet completely. The open sheet is the screen
    // height minus 60 dp, so an 800 dp screen gives a 740 dp sheet with a strip of the main
    // content still visible above it.
    BottomSheetScaffold(
        scaffoldState = bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContent = {
            Surface(
                modifier = Modifier
                    .height((LocalConfiguration.current.screenHeightDp - 60).dp)
            ) {
                MainPageSheetContent(component).renderSheetContent()
            }
        }
    ) {
        // TasksMainContent is composed first in this Box, so a full-screen child composed after it
        // lies on top.
        Box(modifier = Modifier) {

            TasksMainContent(component = component)

            // The initial value is Empty, so no full-screen child is drawn before the child stack
            // flow emits its first value.
            val childPresentType by component.childPresentType().collectAsState(initial = PresentType.Empty)

            // A full screen child is drawn over the main content.
            if (childPresentType == PresentType.Full) {
                TasksChildContent(component = component)
            }
        }
    }
}

@Composable
internal fun TasksChildContent(component: MainPageComponent) {
    // Children renders the active entry of childStack. It is called here only while the present
    // type is Full.
    Children(stack = component.childStack) { child ->
        ComposableSingletons.childContent(child)
    }
}

@Composable
private fun TasksMainContent(component: MainPageComponent) {
    val currentContext = LocalContext.current
    // Each subscribeAsState recomposes this function whenever its Value changes.
    val mainPageState by component.taskStoreState.subscribeAsState()
    val statusState by component.connectionStatusState.subscribeAsState()
    val deviceState by component.garminState.subscribeAsState()
    // The banner shows only while the connectivity or Bluetooth side has something to say. A null
    // state falls back to the status bar spacer.
    val showStatusBanner = statusState.cloudWidgetState?.let { it.first != null || it.second != null } == true
    val titleColor = mainPageState.accentColor.asColor()

    Column(modifier = Modifier.fillMaxSize()) {
        if (showStatusBanner) {
            Column {
                Box {
                    // This 76 dp accent-coloured strip comes first in the Box, so the CloudWidget
                    // is drawn over it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(76.dp)
                            .background(mainPageState.accentColor.asColor())
                    )
                    statusState.cloudWidgetState?.let { transition ->
                        CloudWidget(transition, Modifier.padding(bottom = 8.dp))
                    }
                }
            }
        } else {
            SpacerForStatusBar()
        }

        // The LazyColumn has no weight, which lets the empty-state Surface below take the
        // remaining height with weight(1f).
        LazyColumn {
            // Fixed keys for the title and device items keep their item state when the task rows
            // around them change.
            item(key = "Title") {
                // rememberUpdatedState hands the title item a State object that always holds the
                // latest mainPageState.
                with(TasksMainContentItem(rememberUpdatedState(mainPageState), component, titleColor)) { renderTasksItem() }
            }
            item(key = "DeviceWidget") {
                DeviceWidget(
                    component = component,
                    state = mainPageState,
                    deviceState = deviceState,
                    context = currentContext
                )
            }
            // A null taskList shows neither task cards nor the completion card. An empty list
            // skips this block and shows the completion card below instead.
            mainPageState.taskList?.let { tasks ->
                if (tasks.isNotEmpty()) {
                    // Rows are keyed by taskId, so each row keeps its identity and item state when
                    // tasks are added, removed or reordered.
                    items(tasks, key = { it.taskId }) { task ->
                        TaskItem(task = task, component = component, state = mainPageState)
                    }
                }
            }
        }

        mainPageState.taskList?.let { tasks ->
            if (tasks.isEmpty()) {
                // Inside the outer Column, weight(1f) stretches the card over the height left
                // below the list.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = mainPageState.backgroundColor.asColor(),
                    elevation = 0.dp
                ) {
                    Column(
                        modifier = Modifier
                            .background(mainPageState.backgroundColor.asColor())
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The emoji and both texts come from the store state, so this composable
                        // holds no copy of its own.
                        Text(
                            mainPageState.celebrationEmoji,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp),
                            fontSize = 40.sp,
                            textAlign = TextAlign.Center,
                            style = TextStyle.Default
                        )
                        TextFromSpec(
                            mainPageState.greatJobText,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                        TextFromSpec(
                            mainPageState.completedText,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * The device widget row: the Garmin widget with its clicks handed to the component, and
 * Bluetooth settings for a retry. Nothing shows while the store has no widget state.
 */
@Composable
private fun DeviceWidget(
    component: MainPageComponent,
    state: MainPageStore.State,
    deviceState: GarminStore.State,
    context: Context,
) {
    deviceState.garminWidgetState?.let { widgetState ->
        GarminWidgetContent(
            state = widgetState,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            onSetUpDevice = JalneDexClickRef(component),
            onPairedDevice = GarminWidgetClickRef(component),
            onUnexpectedError = ConnectionTroubleShootClickRef(component),
            onRetry = BluetoothSettingsLauncher(context),
        )
    }
}

/** One task row: a task card in the task's accent colour; a click opens the task. */
@Composable
private fun TaskItem(task: MainPageStore.State.TaskState, component: MainPageComponent, state: MainPageStore.State) {
    // Only the accent colour comes from the task. The border and background colours come from the
    // page state, so all cards share them.
    TaskCard(
        contentSpec = TaskCardContentSpec(
            nameSpec = task.titleText,
            scheduleIcon = task.avatar,
            scheduleSpec = task.scheduleText,
            taskSetInProgressSpec = task.inProgressText,
            completionHistoryInfo = task.progressInfo,
            progress = task.progress,
        ),
        onClick = { component.onTaskClicked(task.taskId) },
        style = TaskCardStyle(
            accentColor = task.accentColor.toComposeColor(),
            borderColor = state.dimmedColor.asColor(),
            backgroundColor = state.backgroundColor.asColor(),
        ),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/**
 * Maps each child stack value to one PresentType: Empty maps to Empty, SetupWearableDevice and
 * TaskSetTask map to Full, and any other child maps to Sheet. Every inner flow is a single flowOf
 * value, so flatMapLatest emits exactly one PresentType per stack emission. If the stack changes
 * quickly, only the newest mapping matters. Full children are drawn over the page and Sheet
 * children open the bottom sheet.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun MainPageComponent.childPresentType(): Flow<PresentType> {
    return childStack.toFlow().flatMapLatest {
        when (it.active.instance) {
            MainPageComponent.PresentationChild.Empty -> flowOf(PresentType.Empty)

            is MainPageComponent.PresentationChild.SetupWearableDevice,
            is MainPageComponent.PresentationChild.TaskSetTask -> flowOf(PresentType.Full)

            else -> flowOf(PresentType.Sheet)
        }
    }
}
