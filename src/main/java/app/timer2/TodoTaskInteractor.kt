package app.timer2

import app.completion2.CompletionUseCase
import app.model.Task
import app.status.StatusEvent
import com.ralvilin.components.taskpanel.model.DatePickerType
import com.ralvilin.components.taskpanel.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelIntent
import com.ralvilin.components.taskpanel.model.TaskPanelState
import com.ralvilin.components.taskpanel.model.button.ActionButton
import com.ralvilin.components.taskpanel.model.button.CompleteButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * Todo task interactor.
 *
 * @property panelKey Id of the task shown in the panel.
 * @property taskFlow Live todo feed.
 * @property panelRepository Use case used to record task completions.
 * @property panelBehavior Complete button shown on the panel.
 * @property panelStyle Action button shown on the panel.
 * @property selectedTypeFlow Selected picker flow.
 * @property selectedTimeFlow Time picked for the completion, if any.
 * @property isPanelVisible Whether the panel is currently open.
 */
internal class TodoTaskInteractor(
    taskId: String,
    override val taskFlow: Flow<Task.Todo?>,
    completionUseCase: CompletionUseCase,
) : TaskPanelInteraction {
    override val panelKey: String = taskId
    override val panelBehavior: CompleteButton = CompleteButton(actionText = "Mark as Complete")
    override val panelStyle: ActionButton = ActionButton()
    override val selectedTypeFlow: MutableStateFlow<DatePickerType?> = MutableStateFlow(null)
    override val isPanelVisible: Boolean = true
    override val isPanelSynced: Boolean = false
    override var editingDatePicker: TaskPanelInteraction.EditingDatePickerData? = null
    /**
     * No replay or buffer, so emitting suspends until collectors take the value, and values
     * emitted with no collectors are lost.
     */
    override val panelEvents: MutableSharedFlow<TaskPanelAction> = MutableSharedFlow()
    override val actionFlow: MutableStateFlow<StatusEvent<TaskPanelIntent>?> = MutableStateFlow(null)
    /**
     * Stays null until a time is picked, so a click without a pick takes the in-progress path.
     */
    override val selectedTimeFlow: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)
    override val panelStateFlow: MutableStateFlow<TaskPanelState?> = MutableStateFlow(null)
    override val panelRepository: CompletionUseCase = completionUseCase

    override suspend fun actionButtonClicked() {
        val todo = taskFlow.first() ?: return
        // A picked time is converted with the device's current time zone
        val timestamp = selectedTimeFlow.value?.let { it.toInstant(TimeZone.currentSystemDefault()) }
        if (timestamp != null) {
            panelRepository.addTaskDirectCompletedCompletion(todo, timestamp)
        } else {
            panelRepository.addTaskInProgressCompletion(todo)
        }
        // Runs only after one of the two completions above has been requested.
        dispatchSecondAction()
    }
}
