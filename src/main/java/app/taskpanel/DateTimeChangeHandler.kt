/*
 * Turns a picked date and time into an UpdateDueDate intent for the dialog's task.
 */
package app.taskpanel

import com.ralvilin.components.taskpanel.TaskPanelComponent
import com.ralvilin.components.taskpanel.TaskPanelStore
import java.time.LocalDateTime

class DateTimeChangeHandler(
    private val component: TaskPanelComponent,
    private val state: TaskPanelStore.TaskDialogState
) {
    /**
     * Sends the month as its number, 1 to 12, from month.value. Seconds and nanoseconds of the
     * picked time are dropped.
     */
    fun onDateSelected(it: LocalDateTime) {
        component.dispatch(
            TaskPanelStore.TaskPanelIntent.UpdateDueDate(
                taskId = state.taskId,
                year = it.year,
                monthOfYear = it.month.value,
                dayOfMonth = it.dayOfMonth,
                hour = it.hour,
                minute = it.minute,
            )
        )
    }
}
