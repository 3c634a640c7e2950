/*
 * Renders the task child content only while the component's child presentation type is Sheet; any
 * other type leaves the sheet body empty.
 */
package app.mainpage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.timer.PresentType
import com.ralvilin.components.mainpage.MainPageComponent

class MainPageSheetContent(private val component: MainPageComponent) {

    @Composable
    fun renderSheetContent() {
        // Empty is the initial value, so nothing renders until the flow emits Sheet.
        val presentType = component.childPresentType().collectAsState(PresentType.Empty)
        if (presentType.readSheetValue() == PresentType.Sheet) {
            TasksChildContent(component = component)
        }
    }

    private fun State<PresentType>.readSheetValue(): PresentType = value
}
