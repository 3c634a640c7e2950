package app.timer2

import app.completion2.CompletionUseCase
import app.model.Task
import app.status.Event
import com.ralvilin.components.taskpanel.TaskPanelStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.LocalDateTime

internal class TaskPanelPresenter(
    override val taskId: String,
    override val taskFlow: Flow<Task.Questionnaire>,
    override val completionUseCase: CompletionUseCase,
) : TaskPanelInteraction {

    /**
     * No replay or buffer is set, so an action emitted while nothing collects is not kept for
     * later collectors.
     */
    override val panelEvents: MutableSharedFlow<TaskPanelStore.TaskPanelAction> = MutableSharedFlow()

    /**
     * Null means no intent is pending.
     */
    override val tagIntentFlow: MutableStateFlow<Event<TaskPanelStore.TaskPanelIntent>?> =
        MutableStateFlow(null)

    override val startButton: TaskPanelStore.Behavior.ButtonBehavior =
        TaskPanelStore.Behavior.ButtonBehavior(
            label = "Start",
        )

    override val state: TaskPanelStore.Behavior.PanelStyle =
        TaskPanelStore.Behavior.PanelStyle()

    override val startEnd: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)

    override val rData: MutableStateFlow<TaskPanelStore.Selection?> = MutableStateFlow(null)

    override var editTagDialogState: TaskPanelInteraction.EditingDatePickerData? = null

    override val hasActivePanel: Boolean = true

    override var isPanelVisible: Boolean = false
        private set

    override val appBarState: MutableStateFlow<TaskPanelStore.TaskAppBarUiState?> = MutableStateFlow(null)

    /**
     * If startEnd holds null, the emitted action carries null instead of a date.
     */
    override suspend fun confirmDateSelection() {
        // With no buffer, this suspends until current collectors have taken the action.
        panelEvents.emit(
            TaskPanelStore.TaskPanelAction.DateSelected(startEnd.value?.toInstant(TimeZone.currentSystemDefault())),
        )
    }
}
