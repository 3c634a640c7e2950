/*
 * Renders a project screen from the component's state stream: a toolbar, then a scrolling list
 * with a description, a divider and grouped info items. Back presses from the system and from the
 * toolbar both go to the component's back handler. URL taps inside info items go to its URL
 * handler. Colors and content are read from the current state on each recomposition.
 */
package ralvilin.project

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.project.ProjectComponent
import app.ui.PomeloToolbar
import app.ui.ProjectInfoItemContent
import app.ui.TextFromSpec
import app.ui.toComposeColor

@Composable
fun ProjectContent(component: ProjectComponent) {
    // The delegated value tracks the subscribed state, so each new state recomposes everything
    // below with its new colors and content.
    val state by component.states.subscribeAsState()
    // System back uses the same callback as the toolbar arrow, so both paths behave alike.
    BackHandler(onBack = component::onBackClicked)
    Column(
        modifier = Modifier
            .background(state.backgroundColor.toComposeColor())
            .fillMaxSize()
    ) {
        PomeloToolbar(state.toolbar, onBack = component::onBackClicked)

        LazyColumn(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp),
        ) {
            item {
                TextFromSpec(
                    spec = state.description,
                    modifier = Modifier.
                    fillMaxWidth()
                )
            }
            item {
                Divider(
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = state.dividerColor.toComposeColor()
                )
            }
            item {
                // All groups share one lazy item, so they are composed together, not lazily per
                // group. An empty infoGroups draws nothing here. With 3 groups, lastIndex is 2, so
                // dividers follow indices 0 and 1 only.
                state.infoGroups.forEachIndexed { index, list ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(24.dp)
                    ) {
                        // Items within one group are spaced 24 dp apart, while groups are
                        // separated by the dividers below.
                        list.forEach { status ->
                            ProjectInfoItemContent(
                                item = status,
                                onClickUrl = component::onUrlClicked
                            )
                        }
                    }

                    // No divider after the last group
                    if (index != state.infoGroups.lastIndex) {
                        Divider(
                            modifier = Modifier.padding(vertical = 20.dp),
                            color = state.dividerColor.toComposeColor()
                        )
                    }
                }
            }
        }
    }
}
