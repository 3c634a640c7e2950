/*
 * Adapts a questionnaire task to the TaskPanelInteraction contract. The constructor values are
 * exposed under the interface's names. Dialog, filter and date-picker state are held in state
 * flows that start at null. Both button paths emit one OpenQuestionnaire action built from the
 * currently selected date-time.
 */
package app.timer2

import app.completion2.CompletionUseCase
import app.model.Task
import app.status.DialogSpec
import com.ralvilin.components.taskpanel.TaskPanelStore
import com.ralvilin.components.taskpanel.model.button.ActionButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.LocalDateTime

internal class TaskPanelPresenter(
    val taskId: String,
    val taskFlow: Flow<Task.Questionnaire>,
    val completionUseCase: CompletionUseCase,
) : TaskPanelInteraction {
    /**
     * These three are getters over the constructor properties, so callers always get the exact
     * objects the presenter was built with.
     */
    override val panelKey get() = taskId
    override val scheduleFlow get() = taskFlow
    override val panelRepository get() = completionUseCase

    /**
     * With no replay and no buffer, emit suspends until every current collector has taken the
     * action, and an action emitted while nobody collects is lost.
     */
    override val panelEvents: MutableSharedFlow<TaskPanelStore.TaskPanelAction> = MutableSharedFlow()

    override val actionFlow: MutableStateFlow<DialogSpec<TaskPanelStore.TaskPanelIntent>?> =
        MutableStateFlow(null)

    override val panelBehavior: TaskPanelStore.Buttons.StartButton =
        TaskPanelStore.Buttons.StartButton(
            text = "Start",
        )

    override val panelStyle: ActionButton =
        ActionButton()

    override val selectedTypeFlow: MutableStateFlow<TaskPanelStore.DatePickerType?> = MutableStateFlow(null)

    override val datetimeFlow: MutableStateFlow<LocalDateTime?> = MutableStateFlow(null)

    override val filterFlow: MutableStateFlow<TaskPanelStore.ConfirmDialogState?> = MutableStateFlow(null)

    override var editingDatePicker: TaskPanelInteraction.EditingDatePickerData? = null

    /**
     * The first flag is fixed at true, and the second starts false and can only be changed from
     * inside this class.
     */
    override val hasActivePanel: Boolean = true

    override var isPanelVisible: Boolean = false
        private set

    /**
     * If datetimeFlow holds null, the emitted action carries null instead of a date.
     */
    // The questionnaire panel's action button opens the questionnaire, as commitEdit does
    override suspend fun actionButtonClicked() = commitEdit()

    /**
     * Reads datetimeFlow only at the moment of the call, and converts the local date-time in the
     * device's current default zone, so the same wall-clock value gives different instants on
     * devices set to different zones.
     */
    override suspend fun commitEdit() {
        panelEvents.emit(
            TaskPanelStore.TaskPanelAction.OpenQuestionnaire(datetimeFlow.value?.toInstant(TimeZone.currentSystemDefault())),
        )
    }
}
