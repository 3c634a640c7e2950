/*
 * Renders the terms-of-service screen from the component's observed state: title and message at
 * the top, then a full-width agree button that calls the component's onAgreeClicked; all colours
 * and text come from state specs.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.toComposeColor
import onboarding.AgreeTOSComponent

@Composable
fun AgreeTOSContent(component: AgreeTOSComponent) {
    // Subscribes to the component's state stream, so each new state recomposes this screen.
    val state by component.states.subscribeAsState()
    // Background precedes padding, so the colour also fills the margins; the top inset totals 16 +
    // 60 = 76 dp.
    Column(
        modifier = Modifier
            .background(state.styles.toComposeColor())
            .padding(16.dp)
            .padding(top = 60.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TextFromSpec(
            spec = state.termsTitle,
        )
        TextFromSpec(
            spec = state.agreeMessage,
        )
        // Weighted spacer takes the Column's leftover height, pushing the button down to the
        // bottom.
        Spacer(Modifier.weight(1f))
        ButtonFromSpec(
            spec = state.agreeButton,
            onClick = component::onAgreeClicked,
            modifier = Modifier.fillMaxWidth(),
            content = AgreeTOSContentSingletons.buttonContent,
        )
    }
}
