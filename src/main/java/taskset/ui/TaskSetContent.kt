/*
 * Renders a task set screen as a lazy list with a navigation bar, a pinned header and a colored
 * card per subtask, all inside a bottom sheet scaffold. The component's child stack is turned into
 * a PresentType flow by childPresentType. An effect expands or collapses the sheet to match that
 * type. When the user collapses the sheet, component.dismissChildren is scheduled after a short
 * delay. The active child is drawn inside the sheet when the type is Sheet, or over the main list
 * when it is Full. System back and the title row both call component.close.
 */
package taskset.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.palette.TaskSetContentColors
import app.model.Refresher
import app.taskpanel.TaskPanelContent
import app.timer.PresentType
import app.timer.TaskDurationWidget
import app.timer.TaskDurationWidgetStyle
import app.completion.toFlow
import app.ui.toComposeColor
import vm.AppResources
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.taskset.TaskSetComponent
import com.ralvilin.components.taskset.TaskSetComponent.PresentationChild
import com.ralvilin.components.taskset.TaskSetStore.TaskSetHeader
import com.ralvilin.components.taskset.TaskSetStore.TaskSetState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Subscribes to the child stack and draws the active child; an Empty child draws nothing, and a
 * TaskPanel child shows its own component's content.
 */
@Composable
private fun ChildContent(component: TaskSetComponent) {
    val childStack by component.childStack.subscribeAsState()
    val child = childStack.active.instance

    when (child) {
        is PresentationChild.Empty -> {}
        is PresentationChild.TaskPanel -> TaskPanelContent(component = child.component)
    }
}

// Maps the active child of the stack to the way it is presented.
@OptIn(ExperimentalCoroutinesApi::class)
private fun childPresentType(component: TaskSetComponent): Flow<PresentType> =
    component.childStack.toFlow().flatMapLatest { stack ->
        when (stack.active.instance) {
            // Each branch emits exactly one value, and flatMapLatest drops the previous inner flow
            // whenever the stack changes, so the result follows only the newest active child.
            PresentationChild.Empty -> flowOf(PresentType.Empty)
            is PresentationChild.TaskPanel -> flowOf(PresentType.Sheet)
        }
    }

@Composable
@OptIn(ExperimentalMaterialApi::class)
fun TaskSetContent(component: TaskSetComponent) {
    // System back closes the whole task set, the same action as tapping the title row in
    // TopNaviBar.
    BackHandler { component.close() }
    val state by component.state.subscribeAsState()
    val coroutineScope = rememberCoroutineScope()
    // confirmStateChange runs for every requested sheet transition and always returns true, so no
    // transition is ever vetoed. Moving to Collapsed also launches a coroutine in the remembered
    // scope that waits 108 ms and then asks the component to dismiss its children. The callback
    // itself returns immediately.
    val bottomSheetState =
        rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed,
            confirmStateChange = {
                if (it == BottomSheetValue.Collapsed) coroutineScope.launch {
                    delay(108)
                    component.dismissChildren()
                }
                true
            }
        )

    // Keyed on Unit, so the collector starts once while this composable stays in composition.
    // collectLatest cancels an expand or collapse animation that is still running when a newer
    // type arrives.
    LaunchedEffect(Unit) {
        childPresentType(component).collectLatest {
            when (it) {
                PresentType.Sheet -> {
                    // The isCollapsed check skips calling expand when the sheet is already open or
                    // already moving.
                    if (bottomSheetState.isCollapsed) bottomSheetState.expand()
                }

                PresentType.Full, PresentType.Empty -> {
                    // Full and Empty both close the sheet, because neither shows the child inside
                    // it.
                    if (bottomSheetState.isExpanded) bottomSheetState.collapse()
                }
            }
        }
    }

    // The scaffold wraps the same sheet state that the effect and confirmStateChange act on, so
    // their expand and collapse calls drive this scaffold.
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = bottomSheetState)

    BottomSheetScaffold(
        sheetContent = {
            Surface(modifier = Modifier.height(LocalConfiguration.current.screenHeightDp.dp - 60.dp)) {
                // The sheet is the screen height minus 60 dp, so an 800 dp screen gives a 740 dp
                // sheet. Collection starts from Empty, so the child appears in the sheet only
                // after the stack reports a TaskPanel.
                val presentType by childPresentType(component).collectAsState(PresentType.Empty)
                if (presentType == PresentType.Sheet)
                    ChildContent(component)
            }
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
    ) {
        // The main list fills the screen, and the child is layered on top of it only when the type
        // is Full.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0.967f, 0.967f, 0.967f)),
            contentAlignment = Alignment.TopStart
        ) {
            TaskSetMain(state, component)

            val presentType by childPresentType(component).collectAsState(PresentType.Empty)
            if (presentType == PresentType.Full)
                ChildContent(component)
        }
    }
}

/**
 * The first row scrolls away, while stickyHeader keeps TaskInfo pinned at the top during
 * scrolling.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun TaskSetMain(
    state: TaskSetState,
    component: TaskSetComponent
) {
    LazyColumn {
        item { TopNaviBar(state, component) }
        stickyHeader {
            TaskInfo(
                header = state.header,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
        // All cards sit inside a single lazy item, so they are composed together as one Column
        // rather than one by one.
        item {
            TasksListContent(
                state = state,
                component = component,
                modifier = Modifier
                    .background(Color(0.967f, 0.967f, 0.967f))
                    .padding(vertical = 12.dp)
            )
        }
    }
}

@Composable
private fun TasksListContent(
    state: TaskSetState,
    component: TaskSetComponent,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        // Each strip color comes from TaskSetContentColors by position, so the first item uses
        // entry 0 and the third uses entry 2. Tapping a card passes that item to
        // onSubTaskSelected.
        state.items.forEachIndexed { idx, item ->
            SubTaskCard(
                onClick = { component.onSubTaskSelected(item) },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                background = TaskSetContentColors[idx].toComposeColor(),
                title = item.name,
                icon = item.subtitle,
                enabled = item.enabled
            )
        }
    }
}

@Composable
private fun TopNaviBar(
    state: TaskSetState,
    component: TaskSetComponent,
) {
    Row(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
            .background(Color.White)
            .padding(20.dp)
    ) {
        // The arrow, spacer and title form one clickable area that closes the task set.
        Row(modifier = Modifier.clickable { component.close() }) {
            Image(painter = painterResource(id = AppResources.ImageResources.rowArrow.drawableResId), contentDescription = "")
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = state.title, color = Color(0xFF3455F4))
        }
        // The primary button appears only when the state provides one. The weighted spacer pushes
        // it to the far end of the bar.
        state.primaryButton?.let { completionController ->
            Spacer(Modifier.weight(1f))
            // Tapping calls onBackPressed rather than close. The clickable is disabled while
            // isEnabled is false, so taps are then ignored.
            Text(
                text = completionController.text,
                modifier = Modifier.clickable(
                    enabled = completionController.isEnabled,
                    onClick = component::onBackPressed
                ),
                color = Color(0xFF3455F4),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * The passed modifier is applied to each of the three texts separately, not to the Column, so each
 * line gets its own full width, background and padding.
 */
@Composable
private fun TaskInfo(
    header: TaskSetHeader,
    modifier: Modifier = Modifier
) {
    Column {
        Text(text = header.name, modifier = modifier, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 2)
        Row {
            Text(text = header.notes, modifier = modifier, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 2)
        }
        Text(text = header.description, modifier = modifier, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 2)
    }
}

/**
 * Draws a 70 dp rounded card with a colored strip on its left edge, a one-line title and an
 * optional duration widget.
 */
@Composable
fun SubTaskCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    background: Color,
    title: String,
    icon: Refresher<String>? = null,
    enabled: Boolean
) {
    // A disabled card switches the text, card and strip to grey shades, which hides the palette
    // color.
    val textColor = if (enabled) Color.Black else Color(0xFF9C9EAE)
    val cardColor = if (enabled) Color.White else Color(0xFFEBEBEB)
    val stripColor = if (enabled) background else Color(0xFFD4D4D4)
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(70.dp)
            .clickable {
                // The card still takes taps when disabled, but onClick runs only when enabled is
                // true.
                if (enabled)
                    onClick()
            },
        shape = RoundedCornerShape(5.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(stripColor)
        ) {
            // The Row is filled with the strip color. This 8 dp gap leaves that color visible on
            // the left before the card-colored column covers the rest.
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(cardColor)
                    .padding(12.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    maxLines = 1
                )

                // The duration widget is drawn only when a refresher is supplied; otherwise the
                // card shows just the title.
                icon?.let {
                    TaskDurationWidget(
                        refresher = icon,
                        style = TaskDurationWidgetStyle.SMALL
                    )
                }
            }
        }
    }
}
