/*
 * Renders a debug screen from a DebugComponent: DebugContent reads the component's model state and
 * draws a toolbar, a scrolling list of result items with optional action buttons, and then a retry
 * button or status text picked by the action state. Clicks are passed on as intents through
 * component.dispatch, and the toolbar back action calls component.close. TechDetailsContent wraps
 * DebugContent, sends system back presses to the same close call, and layers ForceQueryDialog on
 * top, fed by the separate queryModel state.
 */
package app.debug

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ButtonFromSpec
import app.ui.ForceQueryDialog
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import widgets2.DebugComponent
import widgets2.DebugSupportStore

@Composable
fun DebugContent(
    component: DebugComponent
) {
    // subscribeAsState turns the component's model into Compose state, so each new model value
    // recomposes this whole screen.
    val state by component.model.subscribeAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(state.primaryStyle.toComposeColor()),
        verticalArrangement = Arrangement.Top,
    ) {
        PomeloToolbar(state.backEvent, onBack = component::close)

        Column(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each item draws a title, its content, an optional button and a closing divider; with
            // an empty list only the action area below is drawn.
            state.buildResultItems().forEach { item ->
                Column {
                    TextFromSpec(spec = item.buildTitleText())
                    TextFromSpec(spec = item.buildContentText())

                    // A button is drawn only when buttonSpec is non-null and its isEnabled is
                    // true, so a disabled spec hides the button instead of greying it out, which
                    // is why enabled is fixed to true below.
                    item.buttonSpec?.takeIf { it.isEnabled }?.let {button->
                        Spacer(Modifier.height(16.dp))
                        // The border and the background both use the style's contentColor, so the
                        // button reads as one filled pill.
                        Button(
                            onClick = {
                                component.dispatch(button.intent)
                            },
                            modifier = Modifier
                                .height(43.dp),
                            enabled = true,
                            shape = CircleShape,
                            border = BorderStroke(1.dp, button.style.contentColor.toComposeColor()),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = button.style.contentColor.toComposeColor()
                            ),
                            contentPadding = PaddingValues(horizontal = 16.dp)
                        ) {
                            TextFromSpec(spec = button.textSpec)
                        }

                        Spacer(Modifier.height(16.dp))
                    }

                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = state.secondaryStyle.toComposeColor(),
                        thickness = 1.dp
                    )
                }
            }

            // Only RetryButton and Status draw anything; any other action state leaves this area
            // empty.
            when (val actionState = state.actionState) {
                is DebugSupportStore.State.ActionState.RetryButton -> {
                    ButtonFromSpec(
                        spec = actionState.retryButton,
                        onClick = {
                            component.dispatch(actionState.retryButton.intent)
                        }
                    ) { TextFromSpec(it.textSpec) }
                }

                is DebugSupportStore.State.ActionState.Status -> {
                    TextFromSpec(spec = actionState.text)
                }

                else -> {}
            }
        }
    }
}

@Composable
fun TechDetailsContent(component: DebugComponent) {
    val state by component.queryModel.subscribeAsState()

    // System back presses call the same close as the toolbar's back action.
    BackHandler(onBack = component::close)

    // The Box draws ForceQueryDialog after DebugContent, so the dialog sits on top of the screen.
    Box(
        modifier = Modifier
    ) {
        DebugContent(component)

        ForceQueryDialog(state)
    }
}
