/*
 * Draws the forced-logout notice from the component's state and returns the button's clicks to it.
 * subscribeAsState turns the component's Value into Compose state, so each new state recomposes
 * the column. Icon, title and message sit at the top in a full-screen column with 16dp gaps, and
 * the button is pushed to the bottom at full width. The screen does not choose what the button
 * does: it sends back whatever intent the state's button spec holds.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import onboarding.ForceLogoutContract
import vm.AppResources

/**
 * The forced-logout notice: icon, title and message, and the button that sends its own intent.
 */
@Composable
fun ForceLogoutWarningContent(component: ForceLogoutContract) {
    // Reading state through the delegate makes this composable recompose whenever the component
    // emits a new value.
    val state by component.value.subscribeAsState()
    // The two padding calls add up, giving 16dp on the sides and bottom and 76dp at the top.
    Column(
        modifier = Modifier
            .background(AppResources.StringResources.color.toComposeColor())
            .padding(16.dp)
            .padding(top = 60.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative to accessibility services; the
        // title and message carry the meaning.
        Image(
            painter = painterResource(state.icon.drawableResId),
            contentDescription = null,
        )
        // Title and message are drawn from their specs, so colour and font come from state, not
        // from this layout.
        TextFromSpec(state.title)
        TextFromSpec(state.message)
        // A weight of 1f takes all height left over in the column, which puts the button at the
        // bottom of the screen.
        Spacer(Modifier.weight(1f))
        // The click sends the intent stored in the button spec, so a new button action only needs
        // a new state, with no change here.
        ButtonFromSpec(
            spec = state.button,
            onClick = { component.onIntent(state.button.intent) },
            modifier = Modifier.fillMaxWidth(),
            content = ForceLogoutWarningSingletons.buttonContent,
        )
    }
}
