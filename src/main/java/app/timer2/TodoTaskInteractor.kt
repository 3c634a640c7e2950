package app.timer2

import app.completion2.CompletionUseCase
import app.model.Task
import app.status.DialogSpec
import com.ralvilin.components.taskpanel.TaskPanelStore.ConfirmDialogState
import com.ralvilin.components.taskpanel.TaskPanelStore.DatePickerType
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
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
 * @property datetimeFlow Time picked for the completion, if any.
 * @property isPanelVisible Whether the panel is currently open.
 */
internal class TodoTaskInteractor(
    taskId: String,
    val taskFlow: Flow<Task.Todo?>,
    completionUseCase: CompletionUseCase,
) : TaskPanelInteraction {
    override val panelKey: String = taskId
    override val scheduleFlow get() = taskFlow
    override val panelBehavior: CompleteButton = CompleteButton(actionText = "Mark as Complete")
    override val panelStyle: ActionButton = ActionButton()
    override val selectedTypeFlow: MutableStateFlow<DatePickerType?> = MutableStateFlow(null)
    override val isPanelVisible: Boolean = true
    override val hasActivePanel: Boolean = false
    override var editingDatePicker: TaskPanelInteraction.EditingDatePickerData? = null
    /**
     * No replay or buffer, so emitting suspends until collectors take the value, and values
     * emitted with no collectors are lost.
     */
    override val panelEvents: MutableSharedFlow<TaskPanelAction> = MutableSharedFlow()
    override val actionFlow: MutableStateFlow<DialogSpec<TaskPanelIntent>?> = MutableStateFlow(null)
    /**
     * Stays null until a time is picked, so a click without a pick completes the to-do now.
     */
    override val datetimeFlow: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)
    override val panelRepository: CompletionUseCase = completionUseCase
    override val filterFlow: MutableStateFlow<ConfirmDialogState?> = MutableStateFlow(null)

    override suspend fun actionButtonClicked() {
        val todo = taskFlow.first() ?: return
        // A picked time is converted with the device's current time zone
        val timestamp = datetimeFlow.value?.let { it.toInstant(TimeZone.currentSystemDefault()) }
        if (timestamp != null) {
            panelRepository.addTaskDirectCompletedCompletion(todo, timestamp)
        } else {
            // A to-do's completions are direct ones: they always carry a completion date.
            panelRepository.addTaskDirectCompletedCompletion(todo)
        }
        // Runs only after one of the two completions above has been requested.
        dispatchSecondAction()
    }
}
