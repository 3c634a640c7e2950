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
import banner.StatusBanner
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.mainpage.MainPageComponent
import common.ChildPresentType
import app.completion.toFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import status.StatusMessage
import ui.FormattedText
import app.ui.SpacerForStatusBar
import ui.asColor

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainPageContent(
    component: MainPageComponent
) {
    val coroutineScope = rememberCoroutineScope()
    // Dragging the sheet down to Collapsed dismisses the active presentation child, so the sheet
    // and the presentation stack do not drift apart. The callback always returns true, so no state
    // change is ever refused.
    val sheetState = rememberBottomSheetState(
        BottomSheetValue.Collapsed,
        confirmStateChange = { bottomSheetValue ->
            if (bottomSheetValue == BottomSheetValue.Collapsed) {
                // The callback itself is not a coroutine, so dismissal runs in the composition's
                // scope.
                coroutineScope.launch {
                    component.dismissPresentation()
                }
            }
            return@rememberBottomSheetState true
        })

    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    // Keyed on Unit, so this collects for the whole life of the composition. Each expand or
    // collapse suspends until its animation settles before the next emission is handled.
    LaunchedEffect(Unit) {
        component.childPresentType().collect { childPresentType ->
            // Only children shown as a sheet keep the bottom sheet open.
            when (childPresentType) {
                ChildPresentType.Sheet -> sheetState.expand()
                else -> sheetState.collapse()
            }
        }
    }

    BottomSheetScaffold(
        scaffoldState = bottomSheetScaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContent = {
            Surface(
                modifier = Modifier
                    .height((LocalConfiguration.current.screenHeightDp - 60).dp)
            ) {
                TasksSheetContent(mainPageComponent = component)
            }
        }
    ) {
        Box(modifier = Modifier) {

            TasksMainContent(component = component)

            // Starts as Empty, so nothing is drawn over the main content until the stack first
            // emits.
            val childPresentType by component.childPresentType().collectAsState(initial = ChildPresentType.Empty)

            // A full screen child is drawn over the main content.
            if (childPresentType == ChildPresentType.Full) {
                TasksChildContent(component = component)
            }
        }
    }
}

@Composable
private fun TasksChildContent(component: MainPageComponent) {
    // Draws whichever presentation child is active, and is used both inside the sheet and as the
    // full-screen overlay.
    Children(stack = component.presentationStack) { child ->
        PresentationChildContent(child.instance)
    }
}

@Composable
private fun TasksMainContent(component: MainPageComponent) {
    val currentContext = LocalContext.current
    val mainPageState by component.mainPageState.subscribeAsState()
    val statusState by component.statusState.subscribeAsState()
    val deviceState by component.deviceState.subscribeAsState()
    // The banner shows only for Ongoing or Warning messages. A null transition falls back to the
    // status bar spacer.
    val showStatusBanner = statusState.transition?.second is StatusMessage.Ongoing ||
            statusState.transition?.second is StatusMessage.Warning
    val titleColor = mainPageState.titleColor.asColor()

    Column(modifier = Modifier.fillMaxSize()) {
        if (showStatusBanner) {
            Column {
                Box {
                    // This header-colored block sits behind the banner inside the same Box, so the
                    // banner is drawn on top of it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(76.dp)
                            .background(mainPageState.headerColor.asColor())
                    )
                    statusState.transition?.let { transition ->
                        StatusBanner(transition, Modifier.padding(bottom = 8.dp))
                    }
                }
            }
        } else {
            SpacerForStatusBar()
        }

        LazyColumn {
            item(key = "Title") {
                MainPageTitle(component = component, state = mainPageState, titleColor = titleColor)
            }
            item(key = "DeviceWidget") {
                DeviceWidget(
                    component = component,
                    state = mainPageState,
                    deviceState = deviceState,
                    context = currentContext
                )
            }
            // Null tasks add no rows here and show no empty card below. Only a non-null empty list
            // shows the card.
            mainPageState.tasks?.let { tasks ->
                if (tasks.isNotEmpty()) {
                    // Keys come from task ids. Two tasks with the same id would make the list
                    // throw, so ids must be unique.
                    items(tasks, key = { it.id }) { task ->
                        TaskItem(task = task, component = component, state = mainPageState)
                    }
                }
            }
        }

        mainPageState.tasks?.let { tasks ->
            if (tasks.isEmpty()) {
                // weight(1f) makes the empty card take the height left in the column under the
                // list.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = mainPageState.emptyCardColor.asColor(),
                    elevation = 0.dp
                ) {
                    Column(
                        modifier = Modifier
                            .background(mainPageState.emptyCardColor.asColor())
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            mainPageState.emptyTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp),
                            fontSize = 40.sp,
                            textAlign = TextAlign.Center,
                            style = TextStyle.Default
                        )
                        FormattedText(
                            mainPageState.emptySubtitle,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                        FormattedText(
                            mainPageState.emptyDescription,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
private fun MainPageComponent.childPresentType(): Flow<ChildPresentType> {
    // Each stack change is mapped from the active child only. Empty gives Empty, wearable setup
    // and task-set tasks give Full, and every other child gives Sheet.
    return presentationStack.toFlow().flatMapLatest {
        when (it.active.instance) {
            MainPageComponent.PresentationChild.Empty -> flowOf(ChildPresentType.Empty)

            is MainPageComponent.PresentationChild.SetupWearableDevice,
            is MainPageComponent.PresentationChild.TaskSetTask -> flowOf(ChildPresentType.Full)

            else -> flowOf(ChildPresentType.Sheet)
        }
    }
}
