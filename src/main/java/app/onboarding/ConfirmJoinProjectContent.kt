/*
 * Draws the confirm-join screen from a component's observed state and sends user actions back to
 * that component. The state is collected once, and on each recomposition its build functions yield
 * the info items and the join button spec. The screen is a scrolling column holding a bordered
 * card with the project info items, a divider, a consent checkbox row and the join button. Link
 * taps, checkbox taps and button clicks go to the component's onLinkClicked, onGotIt and onDone.
 */
package app.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.status.ProjectInfoItem
import app.ui.ButtonFromSpec
import app.ui.ProjectInfoItemContent
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import onboarding.ConfirmJoinProjectComponent

@Composable
fun ConfirmJoinProjectContent(component: ConfirmJoinProjectComponent) {
    // The delegated read turns the component's state stream into Compose state, so any new state
    // emission recomposes the whole screen.
    val state by component.states.subscribeAsState()

    // rememberScrollState keeps the scroll position across recompositions, and the page background
    // colour comes from state.buttonText.
    Column(
        modifier = Modifier
            .background(state.buttonText.toComposeColor())
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // The two padding calls stack, so the card sits 66dp below the top (16 + 50) and 16dp
        // above the bottom.
        Surface(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .padding(top = 50.dp)
                .background(state.footer.backgroundColor.toComposeColor())
                .fillMaxWidth(),
            shape = RoundedCornerShape(5.dp),
            border = BorderStroke(
                1.dp,
                color = state.footer.borderColor.toComposeColor()
            )
        ) {
            Column(
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 16.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // buildFormItems runs again on every recomposition, and each item's link taps
                    // are forwarded to the component.
                    for (item in state.buildFormItems()) {
                        ProjectInfoItemContent(
                            item = item,
                            onClickUrl = component::onLinkClicked,
                            modifier = Modifier
                                .padding(horizontal = 20.dp)
                                .let {
                                    // Only Name items get an extra 8dp below them, so the gap
                                    // after a Name is 32dp (24 spacing + 8) and 24dp after every
                                    // other item.
                                    when (item) {
                                        is ProjectInfoItem.Name -> it.padding(bottom = 8.dp)
                                        else -> it
                                    }
                                }
                        )
                    }
                }
                // The divider uses the same colour as the card's border.
                Divider(
                    modifier = Modifier.padding(top = 48.dp, bottom = 16.dp),
                    color = state.footer.borderColor.toComposeColor()
                )
                // This column spaces the consent row and the join button 16dp apart.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The new checked value is ignored, so the box only changes when the
                        // component publishes a different checkBoxChecked after onGotIt.
                        Checkbox(
                            checked = state.checkBoxChecked,
                            onCheckedChange = { component.onGotIt() },
                            colors = CheckboxDefaults.colors(
                                checkedColor = state.titleText.toComposeColor(),
                                uncheckedColor = state.subtitleText.toComposeColor(),
                            )
                        )
                        TextFromSpec(state.consentDialog)
                    }
                    // The button's spec is rebuilt from state each time, and clicks always go to
                    // clickJoin. The trailing lambda draws the spec's label.
                    ButtonFromSpec(
                        spec = state.buildJoinButton(),
                        onClick = component::onDone,
                        modifier = Modifier.fillMaxSize(),
                    ) { TextFromSpec(it.textSpec) }
                }
            }
        }
    }
}
