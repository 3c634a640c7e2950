/*
 * Waits 108 milliseconds, then shows the task panel's empty route. It must run in a coroutine.
 */
package app.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelComponent
import kotlinx.coroutines.delay

class BottomSheetDelayEffect(
    private val component: TaskPanelComponent,
) {
    suspend operator fun invoke() {
        delay(108)
        component.showEmptyRoute()
    }
}
