/*
 * Draws one lazy-list row of the main page: a title on the left and, on the right, a pill-shaped
 * button wired to openTaskHistory and two small circle-backed buttons wired to openNotifications
 * and openSettings. All content comes from the store state, so the row recomposes when it changes.
 */
package app.mainpage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.ralvilin.components.mainpage.MainPageComponent
import com.ralvilin.components.mainpage.MainPageStore
import androidx.compose.ui.geometry.Size

class TasksMainContentItem(
    private val state: State<MainPageStore.State>,
    private val component: MainPageComponent,
    private val backgroundColor: Color,
) {

    /**
     * Member extension on LazyItemScope, so callers must invoke it inside a lazy list item with an
     * instance of this class in scope.
     */
    @Composable
    fun LazyItemScope.renderTasksItem() {
        val stateValue = state.value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(Color.Transparent),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title's background is the state's accent color converted to a Compose color.
            TextFromSpec(stateValue.title, Modifier.background(stateValue.accentColor.toComposeColor()))
            Row(modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                // RoundedCornerShape(50) is a percentage, so on this 123 by 43 dp button each
                // corner rounds to 21.5 dp, giving a pill shape.
                ButtonFromSpec(
                    stateValue.historySection,
                    component::openTaskHistory,
                    Modifier.width(123.dp).height(43.dp),
                    RoundedCornerShape(50),
                    PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    TextFromSpec(stateValue.historySection.textSpec)
                }
                // The tasks circle overhangs 11 dp to its left, leaving 11 dp of visible space
                // after the history button.
                Spacer(modifier = Modifier.width(22.dp))
                // Circle drawn behind the icon button
                ButtonFromSpec(
                    stateValue.tasksTab,
                    component::openNotifications,
                    Modifier.size(22.dp).drawBehind { drawCircle(backgroundColor, size.minDimension) },
                ) {}
                // Each circle's radius is the full minimum dimension, so a 22 dp button gets a 44
                // dp circle reaching 11 dp past each edge; this 26 dp gap therefore leaves 4 dp
                // between the two circles.
                Spacer(modifier = Modifier.width(26.dp))
                ButtonFromSpec(
                    stateValue.settingsTab,
                    component::openSettings,
                    Modifier.size(22.dp).drawBehind { drawCircle(backgroundColor, size.minDimension) },
                    RoundedCornerShape(0.dp),
                ) {}
                Spacer(modifier = Modifier.width(6.dp))
            }
        }
    }
}
