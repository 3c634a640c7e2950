/*
 * Renders an onboarding screen from the state stream of an IntentDialogContract and sends user
 * actions back to it. The state sets the background, image, title, description, a row of character
 * boxes, optional footers and a confirm button. Keystrokes go to a hidden text field that forwards
 * them to component.onText, and the boxes show only what the component puts back into the state.
 * Tapping the box row focuses that field and opens the keyboard. The confirm button clears focus
 * and hides the keyboard before calling onConfirm, and double-tapping the image calls onDismiss.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.devicesetup.preview.IntentDialogPreviewProvider
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import onboarding.IntentDialogContract

@OptIn(ExperimentalComposeUiApi::class)
@Preview
@Composable
internal fun OnBoardingContent(
    @PreviewParameter(IntentDialogPreviewProvider::class) component: IntentDialogContract
) {
    // subscribeAsState turns the component's Decompose Value into Compose State, so each new state
    // value recomposes this screen.
    val state by component.value.subscribeAsState()
    // remember keeps one FocusRequester across recompositions. A new instance on each pass would
    // no longer be the one attached to the hidden field.
    val focusRequester = remember { FocusRequester() }
    // The controller can be null, which is why every keyboard call below uses a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    // imePadding is applied last, so the keyboard's inset is padded on top of the 16dp padding and
    // the content stays above the keyboard.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .background(state.backgroundColor.toComposeColor())
            .padding(16.dp)
            .fillMaxSize()
            .imePadding()
    ) {
        Spacer(modifier = Modifier.height(90.dp))
        Image(
            painter = painterResource(state.image.drawableResId),
            contentDescription = null,
            modifier = Modifier
                .pointerInput(Unit) {
                    // Only double taps are handled, so a single tap on the image does nothing.
                    detectTapGestures(
                        onDoubleTap = {
                            component.onDismiss()
                        }
                    )
                }
        )
        Spacer(Modifier.height(16.dp))
        TextFromSpec(state.title)
        Spacer(Modifier.height(62.dp))
        TextFromSpec(state.description, textAlign = TextAlign.Center)

        // The hidden field's value is rebuilt from state on every pass. For example, items with
        // unselected texts "1", "2" and "" give "12". Typed text therefore stays only if onText
        // writes it back into items.
        Box(
            modifier = Modifier.padding(vertical = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Invisible field that takes the keyboard input; the boxes below show its content
            TextField(
                value = state.items.joinToString("") { it.unselected.text },
                onValueChange = component::onText,
                modifier = Modifier.focusRequester(focusRequester).alpha(0f),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { keyboard?.hide() }),
                colors = TextFieldDefaults.textFieldColors(
                    cursorColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = Color.Transparent,
                ),
            )
            // indication = null turns off the ripple, so the invisible click target gives no
            // visual feedback.
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Focus must land on the hidden field for the keyboard's input to reach
                    // onText.
                    focusRequester.requestFocus()
                    keyboard?.show()
                },
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives every box an equal share of the row width after the 8dp gaps,
                // and aspectRatio(1f) makes each box square.
                state.items.forEach { item ->
                    Box(
                        modifier = Modifier.weight(1f, fill = true).aspectRatio(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        // matchParentSize sizes the border and background to the square without
                        // taking part in its measurement. The text is drawn on top of it.
                        Box(
                            modifier = Modifier.matchParentSize()
                                .border(1.dp, item.borderColor.toComposeColor(), RoundedCornerShape(5.dp))
                                .background(item.color.toComposeColor(), RoundedCornerShape(5.dp))
                        )

                        // isSelected is one flag for the whole state, so all boxes switch between
                        // their selected and unselected specs together.
                        TextFromSpec(
                            if (state.isSelected) item.selected else item.unselected,
                            style = TextStyle(textAlign = TextAlign.Center)
                        )
                    }
                }
            }
        }
        state.footer?.let {
            TextFromSpec(it)
        }

        // The weighted spacer takes up the leftover height, which pushes the button and secondary
        // footer to the bottom.
        Spacer(Modifier.weight(1f))

        ButtonFromSpec(
            spec = state.button,
            onClick = {
                focusRequester.freeFocus()
                keyboard?.hide()
                component.onConfirm()
            },
            modifier = Modifier.fillMaxWidth(),
        ) { TextFromSpec(it.textSpec) }

        // Nothing is laid out here when secondaryFooter is null, and the button then sits at the
        // bottom edge.
        state.secondaryFooter?.let {
            Row(
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                TextFromSpec(it)
            }
        }
    }
}
