/*
 * Draws a task panel in Compose from the state of a `TaskPanelComponent` and sends every user
 * action back to that component. `TaskPanelContent` subscribes to the component state and places
 * the same main content in two spots: in a bottom sheet that has no peek height, and in the
 * scaffold body. The body copy is wrapped in a full-screen dialog when the active child of the
 * component's child stack maps to `PresentType.Full`. The main content shows either a stopwatch
 * panel or an action section, depending on whether `state.stopWatch` is set. Date-time, message
 * and confirm dialogs are drawn on top from state fields, and their clicks go through
 * `component.dispatch`.
 */
package app.taskpanel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import questionnaire.ui.QuestionnaireDetailContent
import app.theme.AppTheme
import app.timer.PresentType
import app.timer.TaskDurationWidget
import app.timer.TaskDurationWidgetStyle
import app.completion.toFlow
import app.ui.ButtonFromSpec
import app.ui.CompletionHistoryInfoContent
import app.ui.FullScreenDialog
import app.ui.PomeloIntentDialog
import app.ui.TextFromSpec
import app.ui.readResourceText
import app.ui.toComposeColor
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.commandiron.wheel_picker_compose.WheelDateTimePicker
import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskpanel.TaskPanelStore.DeviceStatusItem
import com.ralvilin.components.taskpanel.TaskPanelStore.StopWatchState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
import app.util2.Either
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Entry point for the panel: it owns the sheet state, ties the sheet's expand and collapse to the
 * component, and draws the dialogs above the scaffold so they are not clipped by the sheet or the
 * body.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TaskPanelContent(
    component: TaskPanelComponent,
) {
    // This prevent system back gesture/button
    BackHandler {
        // Back is routed to the component's close handling, so the component decides what closing
        // means rather than the system popping the screen.
        component.clickClose()
    }
    // `subscribeAsState` turns the component's state into Compose state, so every new state
    // recomposes all the readers below.
    val state by component.state.subscribeAsState()
    val scope = rememberCoroutineScope()
    // `confirmStateChange` always returns true, so no transition is ever vetoed; a collapse (for
    // example, dragging the sheet down) is also reported as a close.
    val sheetState =
        rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed,
            confirmStateChange = {
                if (it == BottomSheetValue.Collapsed) {
                    // `clickClose` runs in a coroutine on the remembered scope rather than
                    // directly inside the state-change callback, which runs while the sheet is
                    // changing state.
                    scope.launch {
                        component.clickClose()
                    }
                }
                true
            },
        )
    // The scaffold state wraps the same `sheetState`, so the collapse hook above applies to the
    // sheet the scaffold draws.
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
    // Keyed on `Unit`, this collector starts once and lives as long as the composable. The sheet
    // starts collapsed, so an `Empty` child, including one present at start, expands it. A `Full`
    // child does not collapse it.
    LaunchedEffect(Unit) {
        // `collectLatest` cancels an expand that is still animating if a newer presentation type
        // arrives first.
        childPresentType(component).collectLatest { presentType ->
            if (presentType == PresentType.Empty) {
                // `expand` suspends until the animation finishes or is cancelled.
                sheetState.expand()
            }
        }
    }

    // With `sheetPeekHeight` at 0 dp, a collapsed sheet is fully hidden, so a collapse looks like
    // the panel closing.
    BottomSheetScaffold(
        sheetContent = {
            TaskPanelMainContent(state, component)
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
    ) {
        // Until the flow emits, the value is `Empty`, so the body first renders inline and only
        // switches to the full-screen dialog after a `QuestionnaireDetail` child is reported.
        val presentType by childPresentType(component).collectAsState(PresentType.Empty)
        // Full presentation (the questionnaire detail child is active) moves the body copy into a
        // full-screen dialog; otherwise it is drawn inline.
        if (presentType == PresentType.Full) {
            FullScreenDialog {
                TaskPanelMainContent(state, component)
            }
        } else {
            TaskPanelMainContent(state, component)
        }
    }
    // The date-time dialog is only composed while `state.dateTimeDialog` is non-null.
    state.dateTimeDialog?.let {
        PomeloIntentDialog(
            it,
            content = { dialog ->
                Column {
                    // Each value the wheel snaps to is dispatched at once through the dialog's
                    // `selectIntent`, so the component sees every snap, not just a final
                    // confirmation.
                    WheelDateTimePicker { snappedDateTime ->
                        component.dispatch(dialog.selectIntent(snappedDateTime.snappedLocalDateTime))
                        null
                    }
                    // Bottom margin below the picker inside the dialog.
                    Spacer(modifier = Modifier.height(40.dp))
                }
            },
            onItemClick = component::dispatch,
        )
    }
    // The message dialog has no custom content; its items are dispatched like the other dialogs'
    // items.
    PomeloIntentDialog(state.messageDialog, onItemClick = component::dispatch)
    // The confirm dialog stacks two titled rows. Each row has a label and a button that dispatches
    // that button's own intent, while `onItemClick` handles the dialog's own items.
    PomeloIntentDialog(
        state.confirmDialog,
        content = { dialog ->
            Column(
                horizontalAlignment = Alignment.Start,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
            ) {
                TextFromSpec(dialog.title)
                Spacer(modifier = Modifier.height(8.dp))
                // The modifier order matters: `clip` comes before `background` so the fill gets
                // the 8 dp rounded corners, and `padding` comes after `background` so the inset
                // stays inside the coloured area.
                Row(
                    modifier =
                        Modifier
                            .height(54.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(dialog.rowBackgroundColor.toComposeColor())
                            .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextFromSpec(dialog.firstLabel)
                    // The weighted spacer takes the leftover width, pushing the button to the end
                    // of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    ButtonFromSpec(
                        dialog.firstButton,
                        onClick = { component.dispatch(dialog.firstButton.intent) },
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                    ) { TextFromSpec(it.textSpec) }
                }
                Spacer(modifier = Modifier.height(32.dp))
                TextFromSpec(dialog.subtitle)
                Spacer(modifier = Modifier.height(8.dp))
                // The second row uses the same 54 dp height, colour and modifier order as the
                // first, so the two rows line up.
                Row(
                    modifier =
                        Modifier
                            .height(54.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(dialog.rowBackgroundColor.toComposeColor())
                            .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextFromSpec(dialog.secondLabel)
                    Spacer(modifier = Modifier.weight(1f))
                    ButtonFromSpec(
                        dialog.secondButton,
                        onClick = { component.dispatch(dialog.secondButton.intent) },
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                    ) { TextFromSpec(it.textSpec) }
                }
                // Bottom margin after the second row.
                Spacer(modifier = Modifier.height(40.dp))
            }
        },
        onItemClick = component::dispatch,
    )
}

/**
 * Shared body for both the sheet and the scaffold content. The header and project info take all
 * height left over from the bottom section, which stays pinned below them. The child stack is
 * rendered after the column as a sibling, so its placement follows the caller's layout.
 */
@Composable
internal fun TaskPanelMainContent(
    state: TaskDetailsState,
    component: TaskPanelComponent,
) {
    // `fillMaxSize` lets the weighted inner column stretch over whatever space the sheet or dialog
    // provides.
    Column(modifier = Modifier.fillMaxSize()) {
        // `weight(1f)` gives this column the height left after the bottom panel is measured, so
        // the bottom panel always stays fully visible.
        Column(
            modifier =
                Modifier
                    .padding(16.dp)
                    .weight(1f),
        ) {
            // Close sits at the start and the optional header button at the end, separated by a
            // weighted spacer.
            Row(verticalAlignment = Alignment.CenterVertically) {
                ButtonFromSpec(
                    state.closeIcon,
                    onClick = component::clickClose,
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                ) { TextFromSpec(it.textSpec) }
                Spacer(modifier = Modifier.weight(1f))
                state.headerButton?.let { button ->
                    ButtonFromSpec(
                        button,
                        onClick = { component.dispatch(button.intent) },
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                    ) { TextFromSpec(it.textSpec) }
                }
            }
            // Project info scrolls on its own, so long descriptions stay inside the weighted area.
            ProjectInfoSection(state)
        }
        // `StopWatchTaskInProgressPanel` returns `Unit`, which is non-null, so the `run` branch
        // runs only when `stopWatch` is null; the two panels are never shown together.
        state.stopWatch?.let {
            StopWatchTaskInProgressPanel(it, component)
        } ?: run {
            TaskActionSection(
                actionSection = state,
                component = component,
            )
        }
    }
    // `Children` renders the active child of the stack. An `Empty` child draws nothing, while a
    // questionnaire detail draws its own content with its child component.
    Children(component.childStack) { child ->
        when (val instance = child.instance) {
            TaskPanelComponent.PresentationChild.Empty -> Unit
            is TaskPanelComponent.PresentationChild.QuestionnaireDetail -> QuestionnaireDetailContent(instance.component)
        }
    }
}

/**
 * Bottom section for a task that is not being timed: an optional device status card, followed by
 * duration, space info and the main action button on a shared background.
 */
@Composable
private fun TaskActionSection(
    actionSection: TaskDetailsState,
    component: TaskPanelComponent,
) {
    Column {
        actionSection.deviceStatusCard?.let {
            DeviceStatusCard(it)
        }
        // The duration area takes the card's background colour so the card and the area read as
        // one block. When there is no card, it falls back to the theme background.
        val deviceStatus = actionSection.deviceStatusCard?.backgroundColor ?: AppTheme.Colors.background

        // Task Duration
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(deviceStatus.toComposeColor()),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
            ) {
                // The duration widget is omitted when `taskDuration` is null.
                actionSection.taskDuration?.let {
                    TaskDurationWidget(it, TaskDurationWidgetStyle.SMALL)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Space info (an icon and text) is optional, but the weighted spacer after it
                    // still keeps the facility map button at the end.
                    actionSection.spaceInfo?.let {
                        Image(painterResource(it.icon.drawableResId), "")
                        Spacer(modifier = Modifier.width(8.dp))
                        TextFromSpec(it.text)
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // The facility map button dispatches its own intent, unlike the bottom button,
                    // which calls a dedicated component method.
                    actionSection.facilityMap?.let { button ->
                        ButtonFromSpec(
                            button,
                            onClick = { component.dispatch(button.intent) },
                            contentPadding = PaddingValues(8.dp),
                        ) { TextFromSpec(it.textSpec) }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The full-width bottom button goes to `clickActionButton` instead of dispatching
                // `bottomButton.intent`.
                ButtonFromSpec(
                    actionSection.bottomButton,
                    onClick = component::clickActionButton,
                    modifier = Modifier.fillMaxWidth(),
                ) { TextFromSpec(it.textSpec) }
                // The 36 dp bottom margin keeps the button clear of the screen edge.
                Spacer(modifier = Modifier.height(36.dp))
            }
        }
    }
}

/**
 * Panel shown while a stopwatch is running. It has an optional status banner, a top bar, a
 * divider, then an animated icon beside the timer, duration and description, all on the stopwatch
 * background colour.
 */
@Composable
private fun StopWatchTaskInProgressPanel(
    stopWatch: StopWatchState,
    component: TaskPanelComponent,
) {
    // The outer background covers the whole panel; the banner paints its own colour over it.
    Box(modifier = Modifier.background(stopWatch.backgroundColor.toComposeColor())) {
        Column {
            // The banner appears only when `deviceStatus` is set. Its 8 dp padding is outside the
            // 38 dp minimum height, so the banner is at least 54 dp tall.
            stopWatch.deviceStatus?.let { deviceStatus ->
                Box(
                    modifier =
                        Modifier
                            .background(stopWatch.deviceStatusBackgroundColor.toComposeColor())
                            .padding(8.dp)
                            .defaultMinSize(minHeight = 38.dp)
                            .fillMaxWidth(),
                ) {
                    TextFromSpec(
                        deviceStatus,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }
            // Top bar with close button
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Close and finish are shown by state flags. They call `onCloseClicked` and
                // `onFinishTaskClicked`, which are separate from the `clickClose` that the back
                // button and sheet collapse use.
                if (stopWatch.isShowCloseIcon) {
                    Box(
                        modifier =
                            Modifier.clickable {
                                component.onCloseClicked()
                            },
                    ) {
                        TextFromSpec(stopWatch.closeIcon)
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                if (stopWatch.shouldShowFinishTaskButton) {
                    // `border` comes before `clickable`, so the tap target matches the outlined
                    // box; the text padding sits inside the white 12 dp outline.
                    Box(
                        modifier =
                            Modifier
                                .border(1.dp, Color.White, RoundedCornerShape(12.dp))
                                .clickable {
                                    component.onFinishTaskClicked()
                                },
                    ) {
                        TextFromSpec(
                            stopWatch.finishTaskButton,
                            modifier = Modifier.padding(8.dp),
                        )
                    }
                }
            }

            // Divider
            Spacer(
                modifier =
                    Modifier
                        .height(0.5.dp)
                        .fillMaxWidth()
                        .background(AppTheme.Colors.divider.toComposeColor()),
            )

            // Center content - Timer and info
            Row {
                // Animation
                stopWatch.animation?.let { animation ->
                    Box(
                        modifier =
                            Modifier
                                .width(160.dp)
                                .height(160.dp)
                                .offset(y = (-12).dp),
                    ) {
                        // The animation box is 160 dp square and shifted 12 dp up. The Lottie
                        // layer is composed only when `shouldPlayAnimation` is true, and it is
                        // drawn first so the icon sits on top of it.
                        if (stopWatch.shouldPlayAnimation) {
                            // The composition JSON is read from the text of `lottieSpec`;
                            // `rememberLottieComposition` keeps the parsed result across
                            // recompositions for the same spec.
                            val composition by rememberLottieComposition(
                                LottieCompositionSpec.JsonString(stopWatch.lottieSpec.readResourceText()),
                            )
                            // Half speed, with `Int.MAX_VALUE` iterations so the animation
                            // effectively loops for as long as it is shown; `FillBounds` stretches
                            // it to the 160 dp box.
                            LottieAnimation(
                                composition,
                                speed = 0.5f,
                                iterations = Int.MAX_VALUE,
                                contentScale = ContentScale.FillBounds,
                            )
                        }
                        // A 104 dp box centred in the 160 dp area leaves a 28 dp ring of animation
                        // visible on each side.
                        Box(
                            modifier =
                                Modifier
                                    .width(104.dp)
                                    .height(104.dp)
                                    .align(Alignment.Center),
                        ) {
                            // The two sides of `Either` carry different icon types, so the
                            // resource id comes from `drawableResId` on the left and from
                            // `resourceId` on the right.
                            when (animation) {
                                is Either.Left -> Image(painterResource(animation.value.drawableResId), "")
                                is Either.Right -> Image(painterResource(animation.value.resourceId), "")
                            }
                            // The optional close-time icon overlays the bottom centre of the 104
                            // dp icon box.
                            stopWatch.closeTimeInfoIcon?.let {
                                Image(
                                    painterResource(it.drawableResId),
                                    "",
                                    modifier = Modifier.align(Alignment.BottomCenter),
                                )
                            }
                        }
                    }
                }
                // The 16 dp gap is kept even when there is no animation, so the text column never
                // touches the edge.
                Spacer(modifier = Modifier.width(16.dp))
                Column(modifier = Modifier.padding(top = 16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The close-time icon is required here, unlike the optional overlay above,
                        // and sits beside the timer text.
                        Image(painterResource(stopWatch.closeTimeInfo.drawableResId), "")
                        Spacer(modifier = Modifier.width(4.dp))
                        TextFromSpec(stopWatch.timerDisplay)
                    }
                    TaskDurationWidget(stopWatch.duration, TaskDurationWidgetStyle.SMALL, false)

                    // Description
                    TextFromSpec(stopWatch.description)
                }
            }
        }
    }
}

/**
 * Scrollable task details: category title, an optional icon with subtitle, optional completion
 * history, a coloured divider, then the description.
 */
@Composable
private fun ProjectInfoSection(state: TaskDetailsState) {
    // The scroll position is remembered for as long as this section stays in composition.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Spacer(modifier = Modifier.height(16.dp))
        TextFromSpec(state.taskCategory.title)
        Spacer(modifier = Modifier.height(5.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Without an icon, the subtitle starts at the row's left edge, with no 8 dp gap.
            state.taskCategory.icon?.let {
                Image(
                    painterResource(it.drawableResId),
                    null,
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
            TextFromSpec(state.taskCategory.subtitle)
        }

        Spacer(modifier = Modifier.height(16.dp))
        // The completion history block is skipped when null, but the spacers around it still leave
        // 16 plus 24 dp between the subtitle and the divider.
        state.taskCategory.completionHistory?.let {
            CompletionHistoryInfoContent(it)
        }
        Spacer(modifier = Modifier.height(24.dp))
        // A 1 dp full-width spacer painted with `dividerColor` serves as the divider line.
        Spacer(
            modifier =
                Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(
                        state.taskCategory.dividerColor.toComposeColor(),
                    ),
        )
        Spacer(modifier = Modifier.height(24.dp))
        TextFromSpec(state.taskCategory.description)
    }
}

/**
 * Card for device status. Its icon layout depends on which side of `Either` the icon is, and a 0.4
 * alpha dims the icon when `isDimmed` is set.
 */
@Composable
fun DeviceStatusCard(deviceStatusCard: DeviceStatusItem) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(deviceStatusCard.backgroundColor.toComposeColor()),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        ) {
            // A left icon keeps its natural size with the badge at its bottom end, followed by a
            // 24 dp gap. A right icon sits centred in a fixed 110 dp square with no trailing gap.
            when (val iconEither = deviceStatusCard.icon) {
                is Either.Left -> {
                    Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                        Image(
                            painterResource(iconEither.value.drawableResId),
                            null,
                            alpha = if (deviceStatusCard.isDimmed) 0.4f else 1.0f,
                        )
                        deviceStatusCard.badge?.let {
                            Image(
                                painterResource(it.drawableResId),
                                "",
                                modifier = Modifier.align(Alignment.BottomEnd),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(24.dp))
                }

                is Either.Right -> {
                    // The badge goes in a 40 dp box aligned bottom-end, with the badge at that
                    // box's top-start. Its corner lands at 110 − 40 = 70 dp from the top and left
                    // of the square.
                    Box(modifier = Modifier.size(110.dp, 110.dp)) {
                        Image(
                            painterResource(iconEither.value.resourceId),
                            null,
                            modifier = Modifier.align(Alignment.Center),
                            alpha = if (deviceStatusCard.isDimmed) 0.4f else 1.0f,
                        )
                        Box(
                            modifier =
                                Modifier
                                    .size(40.dp, 40.dp)
                                    .align(Alignment.BottomEnd),
                        ) {
                            deviceStatusCard.badge?.let {
                                Image(
                                    painterResource(it.drawableResId),
                                    "",
                                    modifier = Modifier.align(Alignment.TopStart),
                                )
                            }
                        }
                    }
                }
            }
            // Title and description stack to the right of the icon.
            Column {
                Row {
                    // The optional title icon is vertically centred against the title, with a 3 dp
                    // gap only when it is present.
                    deviceStatusCard.titleIcon?.let {
                        Image(
                            painterResource(it.drawableResId),
                            null,
                            modifier = Modifier.align(Alignment.CenterVertically),
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                    }
                    TextFromSpec(deviceStatusCard.title)
                }

                Spacer(modifier = Modifier.height(8.dp))

                TextFromSpec(deviceStatusCard.description)
            }
        }
    }
}

// Maps the active presentation child to how the panel is presented.
@OptIn(ExperimentalCoroutinesApi::class)
private fun childPresentType(component: TaskPanelComponent): Flow<PresentType> =
    component.childStack.toFlow().flatMapLatest { stack ->
        when (stack.active.instance) {
            // `flatMapLatest` turns each child-stack emission into a single-value flow, which acts
            // as a map. For example, a `QuestionnaireDetail` child yields `Full`, which puts the
            // body in the full-screen dialog. Returning to `Empty` yields `Empty` again, which
            // expands the sheet once more.
            TaskPanelComponent.PresentationChild.Empty -> flowOf(PresentType.Empty)
            is TaskPanelComponent.PresentationChild.QuestionnaireDetail -> flowOf(PresentType.Full)
        }
    }
