/*
 * Draws the questionnaire detail screen with Compose from the state of a Decompose component.
 * QuestionnaireDetailContent subscribes to that state and builds a header, a progress bar, a list
 * holding every page, a bottom navigation bar and an intent dialog. Each entry of the state's
 * items goes to PageContent, which picks a layout by page type: a content page with an options,
 * text or date-like input, or an error page. User actions flow back only through the component's
 * methods and its dispatch of intents. The screen itself keeps no state; pageIndex, progress and
 * the button specs all come from the component.
 */
package questionnaire.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.timer.listStateByBindIndex
import app.ui.PomeloIntentDialog
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.questionnaire.QuestionnaireDetailComponent
import app.questionnaire.QuestionnaireDetailStore
import vm.AppResources

/**
 * Draws a single page. The callbacks are passed straight through, and the page stores nothing.
 * onIntent defaults to a no-op, so a date-like page shown by a caller that omits it sends no
 * intents.
 */
@Composable
fun PageContent(
    page: QuestionnaireDetailStore.State.Page,
    onClickContinue: () -> Unit,

    onTypedText: (String) -> Unit,
    onClickOK: () -> Unit,
    onClickOption: (Int, Int) -> Unit,

    onIntent: (QuestionnaireDetailStore.Intent) -> Unit = {},
) {

    // Only ContentPage and ErrorPage draw anything. Any other page type leaves its list item
    // empty.
    when (page) {
        is QuestionnaireDetailStore.State.Page.ContentPage -> {
            // The column has no fill modifier of its own. It relies on the surrounding full-size
            // item box to bound its height, so that the weighted input below can take the leftover
            // space.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Title row, 30dp below the top. The subtitle badge, if any, follows the title on
                // the same line.
                Row(modifier = Modifier.padding(top = 30.dp)) {
                    Text(
                        text = page.text,
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // With no subtitle there is no gap and no badge. The badge's fill and border
                    // colors both come from the subtitle spec and share the same 5dp corner shape,
                    // so the border traces the fill exactly.
                    page.subtitle?.let {
                        Spacer(modifier = Modifier.width(6.dp))
                        Row(
                            modifier = Modifier
                                .background(it.color.toComposeColor(), RoundedCornerShape(5.dp))
                                .border(1.dp, it.borderColor.toComposeColor(), RoundedCornerShape(5.dp)),
                            verticalAlignment = Alignment.Bottom
                        ) {
                            TextFromSpec(
                                it.text,
                                Modifier.padding(horizontal = 5.dp, vertical = 2.dp)
                            )
                        }
                    }
                }

                // The description sits 11dp under the title row, for every content page type.
                TextFromSpec(
                    page.description,
                    Modifier.padding(top = 11.dp)
                )

                // This inner when picks the input by the concrete ContentPage subtype. Options and
                // text inputs take weight 1f, so they stretch over the height left between the
                // description and the continue button or its spacer.
                when (page) {
                    is QuestionnaireDetailStore.State.Page.ContentPage.Options -> {
                        // onClickOption passes two ints straight to the component's clickOption.
                        // Their meaning is defined there, not here.
                        QuestionnaireQuestionOptionsContent(
                            page,
                            modifier = Modifier.weight(1f),
                            onClickOption = onClickOption,
                        )
                    }

                    is QuestionnaireDetailStore.State.Page.ContentPage.TextPage -> {
                        // Each text change goes to onTypedText, which the screen wires to
                        // component::onTextChanged.
                        QuestionnaireQuestionTextContent(
                            modifier = Modifier.weight(1f),
                            page = page,
                            onTextChanged = onTypedText
                        )
                    }

                    is QuestionnaireDetailStore.State.Page.ContentPage.DateLikePage -> {
                        // Unlike the other two inputs, this one gets no weight, so it only takes
                        // the height it measures. It reports through onIntent rather than a
                        // dedicated callback.
                        QuestionnaireDetailDatePickerInputContent(onIntent = onIntent, dateLikePicker = page)
                    }

                    else -> {}
                }

                // Without a continue button, a 72dp spacer takes its place. That matches the
                // button's 48dp height plus 12dp padding above and below, so the input keeps the
                // same height either way.
                page.continueButton?.let {
                    // This button calls onClickOK, not onClickContinue. The screen wires both to
                    // onNextClicked, so pressing it acts like the bottom Next button.
                    Button(
                        onClick = onClickOK,
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF3455F4))
                    ) {
                        // The success icon is drawn before the label, which is indented 7dp from
                        // it.
                        Image(painter = painterResource(AppResources.ImageResources.successIcon.drawableResId), contentDescription = "")
                        Text(
                            text = it.text,
                            modifier = Modifier.padding(start = 7.dp),
                            color = Color.White,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } ?: Spacer(modifier = Modifier.height(72.dp))
            }
        }

        is QuestionnaireDetailStore.State.Page.ErrorPage -> {
            // An error page has no title row or description here. The whole page is drawn by
            // QuestionnaireSectionTitleContent, and its continue action is onClickContinue.
            QuestionnaireSectionTitleContent(page, onClickContinue)
        }

        else -> {}
    }
}

/**
 * Builds the full screen from the component. Every part reads from the same subscribed state, and
 * every click calls a component method.
 */
@Composable
fun QuestionnaireDetailContent(component: QuestionnaireDetailComponent) {
    // subscribeAsState turns the component's state into Compose State. Each state.value read below
    // makes this function recompose when the component publishes a new state.
    val state = component.state.subscribeAsState()

    // The outer Box lets the intent dialog, its last child, lie over the column. Otherwise the
    // dialog would take a slot in the column's vertical layout.
    Box {
        Column(modifier = Modifier.fillMaxSize()) {

            // Header bar, 56dp high. The title takes weight 1f, which pushes the discard button to
            // the right edge.
            Row(
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFF6F6F6)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    state.value.title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
                // The button's label comes from discardButton, but a click calls onBackClicked.
                TextButton(
                    onClick = component::onBackClicked,
                    modifier = Modifier.padding(end = 8.dp)
                ) {
                    Text(
                        state.value.discardButton.text,
                        color = Color(0xFF3455F4),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Progress bar: filled part weighted by the progress, the rest by what remains
            Row(
                modifier = Modifier
                    .height(6.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFEBEBEB))
            ) {
                // Compose requires a weight above zero. The extra 0.01 on the spacer keeps its
                // weight positive when progress reaches 1. For example, progress 0.25 gives 0.25 /
                // (0.25 + 0.76), about 24.8% of the width filled, and progress 1 fills 1 / 1.01,
                // about 99%.
                Box(
                    modifier = Modifier
                        .background(Color(0xFF9AABFF))
                        .fillMaxHeight()
                        .weight(state.value.progress)
                )
                Spacer(modifier = Modifier.weight(1.01f - state.value.progress))
            }

            // With weight 1f, this area takes whatever height remains after the 56dp header, the
            // 6dp progress bar and the 90dp bottom bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(0xFFF6F6F6))
            ) {
                // A pageIndex of -1 means no list is built, and this area stays an empty grey box.
                if (state.value.pageIndex != -1) {
                    // The list state is taken from listStateByBindIndex with the current
                    // pageIndex. Since scrolling is off, this state is the only thing that brings
                    // the chosen page into view.
                    val listState = listStateByBindIndex(state.value.pageIndex)
                    // Pages are changed with the buttons below, not by scrolling
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        userScrollEnabled = false
                    ) {
                        val items = state.value.items
                        // Every page sits in the list at once, one item per page. Only the list
                        // state decides which one is visible.
                        // Each item takes the list's whole size, so it is one whole page and
                        // the page's weighted input has the height the rest leaves.
                        items(items) { page ->
                            Box(modifier = Modifier.fillParentMaxSize()) {
                                // onClickContinue and onClickOK both map to onNextClicked. So an
                                // error page's continue, a page's own continue button and the
                                // bottom Next button all move forward the same way.
                                PageContent(
                                    page = page,
                                    onClickContinue = component::onNextClicked,
                                    onTypedText = component::onTextChanged,
                                    onClickOK = component::onNextClicked,
                                    onClickOption = component::clickOption,
                                    onIntent = component::dispatch,
                                )
                            }
                        }
                    }
                }
            }

            // Bottom bar, 90dp high, with a 14dp elevation that sets it off from the grey page
            // area above it.
            Surface(
                modifier = Modifier
                    .height(90.dp)
                    .fillMaxWidth()
                    .background(Color.White),
                elevation = 14.dp
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Previous and Next form one segmented control: two 68x48 buttons and a 0.5dp
                    // divider inside one bordered row. Each button rounds only its outer corners,
                    // so together they match the row's 5dp border.
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .border(0.5.dp, Color(0xFF9C9EAE), RoundedCornerShape(5.dp))
                    ) {
                        // Elevation is zero in every state, so the button stays flat inside the
                        // shared border. The disabled background is also white, so a disabled
                        // button keeps the same background.
                        Button(
                            onClick = { component.onPreviousClicked() },
                            modifier = Modifier.size(68.dp, 48.dp),
                            enabled = state.value.previousButton.isEnabled,
                            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                            shape = RoundedCornerShape(topStart = 5.dp, bottomStart = 5.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White,
                                disabledBackgroundColor = Color.White
                            ),
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            // Both the label and the enabled flag come from previousButton in the
                            // state, so the component decides when going back is allowed.
                            Text(text = state.value.previousButton.text)
                        }
                        Box(
                            modifier = Modifier
                                .width(0.5.dp)
                                .fillMaxHeight()
                                .background(Color(0xFF9C9EAE))
                        )
                        // Mirrors the Previous button. Its label and enabled flag come from
                        // nextButton, and a click calls onNextClicked.
                        Button(
                            onClick = { component.onNextClicked() },
                            modifier = Modifier.size(68.dp, 48.dp),
                            enabled = state.value.nextButton.isEnabled,
                            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                            shape = RoundedCornerShape(topEnd = 5.dp, bottomEnd = 5.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White,
                                disabledBackgroundColor = Color.White
                            ),
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            Text(text = state.value.nextButton.text)
                        }
                    }
                    // This flexible spacer pushes the bottom action, if any, to the right edge of
                    // the bar.
                    Spacer(modifier = Modifier.weight(1f))
                    // With a null bottomAction, nothing appears to the right. Both the Secondary
                    // and Primary variants call requestSubmit and take their enabled flag and
                    // label from action.button. They differ only in look: Secondary is a white
                    // button with a blue border, Primary is solid blue.
                    state.value.bottomAction?.let { action ->
                        when (action) {
                            is QuestionnaireDetailStore.State.BottomAction.Secondary -> {
                                Button(
                                    onClick = { component.requestSubmit() },
                                    modifier = Modifier.height(48.dp),
                                    enabled = action.button.isEnabled,
                                    border = BorderStroke(1.dp, Color(0xFF3455F4)),
                                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                                    contentPadding = PaddingValues(horizontal = 20.dp)
                                ) {
                                    Text(text = action.button.text)
                                }
                            }

                            is QuestionnaireDetailStore.State.BottomAction.Primary -> {
                                Button(
                                    onClick = { component.requestSubmit() },
                                    modifier = Modifier.height(48.dp),
                                    enabled = action.button.isEnabled,
                                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF3455F4)),
                                    contentPadding = PaddingValues(horizontal = 20.dp)
                                ) {
                                    Text(text = action.button.text)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // The dialog is drawn from the state's intents. A clicked item is sent to
        // component::dispatch, the same path the date-like input uses.
        PomeloIntentDialog(
            state.value.intents,
            onItemClick = component::dispatch
        )
    }
}
