/*
 * Renders the detail screen for one notification from a component's state. The state is observed
 * as Compose state, so the column redraws whenever it changes. User actions go back to the
 * component as intents through dispatchIntent. The system back gesture always sends DismissIntent.
 * The toolbar button sends whatever intent the current state's button carries.
 */
package app.notifications.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import com.ralvilin.components.notifications.NotificationDetailComponent
import com.ralvilin.components.notifications.NotificationDetailStore
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import androidx.compose.ui.text.style.TextOverflow
import app.ui.PomeloToolbar
import app.ui.TextFromSpec
/**
 * Detail screen for a single notification: toolbar followed by three single-row text blocks.
 */
@Composable
fun NotificationDetailContent(component: NotificationDetailComponent) {
    // The handler is registered unconditionally, so back never falls through to default navigation
    // and dismissal always goes through the store.
    BackHandler {
        component.dispatchIntent(NotificationDetailStore.Intent.DismissIntent)
    }

    val state by component.state.subscribeAsState()

    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The intent is read from state when the button is clicked, so the action follows the
        // latest state.
        PomeloToolbar(state.button) {
            component.dispatchIntent(state.button.intent)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp)
        ) {
            TextFromSpec(state.titleText, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp)
        ) {
            TextFromSpec(state.contentText, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }

        // The modifier order differs from the rows above but gives the same full-width row with 16
        // dp side padding.
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
        ) {
            // Unlike title and content, there is no maxLines limit, so a long date can wrap onto
            // several lines.
            TextFromSpec(state.dateText, overflow = TextOverflow.Ellipsis)
        }
    }
}
