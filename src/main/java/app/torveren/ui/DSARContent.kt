/*
 * Draws the DSAR screen from the component's store state: a toolbar above a scrolling column with
 * two text blocks. Both the system back gesture and the toolbar's back action call clickBack.
 */
package app.torveren.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.torveren.DSARComponent
import app.torveren.DSARStore
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
import app.ui.toComposeColor

@Composable
fun DSARContent(component: DSARComponent) {
    // The subscribed state is read through delegation, so each new state from the store recomposes
    // this function.
    val state: DSARStore.State by component.state.subscribeAsState()

    BackHandler {
        component.clickBack()
    }

    // The screen's background colour comes from state.resources, not from a fixed theme colour.
    Column(Modifier.fillMaxWidth().background(state.resources.toComposeColor()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PomeloToolbar(state.submitFlow, onBack = component::clickBack)

        // Only this inner column scrolls, and the toolbar sits outside it, so it stays pinned at
        // the top.
        Column(Modifier.padding(top = 20.dp).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            TextFromSpec(spec = state.emailDraft)
            TextFromSpec(spec = state.buildEmailBody())
        }
    }
}
