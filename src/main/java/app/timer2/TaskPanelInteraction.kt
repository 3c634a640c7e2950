/*
 * Builds a task detail panel's state as a reactive flow. Mutable flows hold the pending dialog
 * intent, the selected date picker type, the chosen date-time and a confirm dialog, and these are
 * combined with the task flow into one TaskDetailsState. Opening a picker stores an
 * EditingDatePickerData and sets the selected type, so the state then carries a dialog. Committing
 * copies the stored date-time into datetimeFlow and clears the type, while cancelling only clears
 * the type. Dispatch methods emit dialog specs or null into actionFlow, and the default action
 * into panelEvents.
 */
package app.timer2

import app.completion2.CompletionUseCase
import app.model.Refresher
import app.model.ProjectTask
import app.model.toPeriodLabel
import app.status.DialogSpec
import app.status.StatusIcon
import app.status.SyncStatus
import app.util2.DateTimePatternFormatter
import com.ralvilin.components.taskpanel.SaveCompleteDialogBuilder
import com.ralvilin.components.taskpanel.TaskPanelStore
import com.ralvilin.components.taskpanel.TaskPanelStore.ConfirmDialogState
import com.ralvilin.components.taskpanel.TaskPanelStore.DatePickerType
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskHeader
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelAction
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskDetailsState
import com.ralvilin.components.taskpanel.TaskPanelStore.TaskPanelIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.datetime.LocalDateTime

interface TaskPanelInteraction {
    val panelRepository: CompletionUseCase
    val panelKey: String
    val panelBehavior: TaskPanelStore.Buttons
    val panelStyle: TaskPanelStore.Buttons
    val panelEvents: MutableSharedFlow<TaskPanelAction>
    val actionFlow: MutableStateFlow<DialogSpec<TaskPanelIntent>?>
    val scheduleFlow: Flow<ProjectTask?>
    val selectedTypeFlow: MutableStateFlow<DatePickerType?>
    val datetimeFlow: MutableStateFlow<LocalDateTime?>
    val filterFlow: MutableStateFlow<ConfirmDialogState?>
    /**
     * Holds the picked value between openDatePicker and commitEdit; while it is null, a commit
     * closes the picker but leaves datetimeFlow unchanged.
     */
    var editingDatePicker: EditingDatePickerData?
    val isPanelVisible: Boolean
    val hasActivePanel: Boolean
    // Takes the picked date into datetime and closes the picker (resetEditingDatePicker below)
    suspend fun commitEdit() = resetEditingDatePicker()
    suspend fun actionButtonClicked()

    suspend fun dispatchFirstAction() {
        actionFlow.emit(SaveCompleteDialogBuilder.firstAction())
    }

    suspend fun dispatchSecondAction() {
        actionFlow.emit(SaveCompleteDialogBuilder.secondAction())
    }

    suspend fun dispatchThirdAction() {
        actionFlow.emit(SaveCompleteDialogBuilder.thirdAction())
    }

    suspend fun clearSelection() {
        selectedTypeFlow.value = null
    }

    suspend fun resetEditingDatePicker() {
        selectedTypeFlow.value = null
        val picker = editingDatePicker
        // The picker data is not cleared here, so a second commit applies the same date-time
        // again.
        picker?.let { datetimeFlow.value = it.datetime }
    }

    suspend fun refreshPanel() {
        panelRepository.removeCompletion(panelKey)
    }

    suspend fun dispatchNullAction() {
        actionFlow.emit(null)
    }

    suspend fun dispatchDefaultAction() {
        panelEvents.emit(TaskPanelStore.TaskPanelAction.Default)
    }

    /**
     * Every read builds a new combined flow. It emits nothing until scheduleFlow has emitted, then
     * once per change of any of the five inputs. The icon and action badge are set only while
     * hasActivePanel is true. With no datetime, the badge is an empty TaskActionItem.
     */
    val defaultPanelStateFlow: Flow<TaskDetailsState>
        get() = combine(scheduleFlow.filterNotNull(), actionFlow, selectedTypeFlow, datetimeFlow, filterFlow) { task, intent, type, datetime, filter ->
            var badge: TaskPanelStore.TaskActionItem? = null
            var status: StatusIcon? = null
            if (hasActivePanel) {
                status = TaskPanelStore.StatusIcons.create()
                badge = datetime?.let { dt ->
                    TaskPanelStore.TaskActionItem(DateTimePatternFormatter("hh:mm a MMM d").format(dt))
                } ?: TaskPanelStore.TaskActionItem()
            }
            // Visibility, style and sync status come from buildPanelState and survive the copy.
            // The local badge fills the action field, while the state's own badge field depends
            // only on task.isHidden.
            task.buildPanelState().copy(
                intent = intent,
                icon = status,
                action = badge,
                dialog = type?.let { TaskPanelStore.TaskDialogState(panelKey, it) },
                confirmDialog = filter,
                badge = if (task.isHidden) TaskPanelStore.TaskBadge.Hidden.create() else null
            )
        }

    /**
     * Gives a status only for a hidden task whose toPeriodLabel is non-null. A visible task, or a
     * hidden one without a label, gives null, and buildPanelState then marks the panel Hidden.
     */
    fun ProjectTask.resolveRefreshTrigger(): SyncStatus? {
        return if (isHidden) {
            toPeriodLabel()?.let { createRefreshTrigger(it) }
        } else null
    }

    val panelStateFlow: Flow<TaskDetailsState?>
        get() = defaultPanelStateFlow

    fun createRefreshTrigger(refresher: Refresher<String>): SyncStatus {
        return SyncStatus.Normal(refresher)
    }

    /**
     * The LocalDateTime constructor rejects invalid fields, for example month 2 with day 30, by
     * throwing. This happens before editingDatePicker or the selected type is touched, so a failed
     * call leaves the panel as it was.
     */
    fun openDatePicker(type: DatePickerType, year: Long, month: Long, day: Long, hour: Long, minute: Long) {
        LocalDateTime(
            year.toInt(),
            month.toInt(),
            day.toInt(),
            hour.toInt(),
            minute.toInt()
        ).let { datetime ->
            EditingDatePickerData(datetime, type).let { editingDatePicker = it }
        }
        // The picker's dialog shows while a type is selected
        setSelectedType(type)
    }

    /**
     * For example, a hidden task with a period label gets a Normal status, Visibility.Shown and
     * panelStyle. Any other task gets a null status, Visibility.Hidden and panelBehavior.
     */
    fun ProjectTask.buildPanelState(): TaskDetailsState {
        val status = resolveRefreshTrigger()
        return TaskDetailsState(
            header = TaskHeader(this),
            syncStatus = status,
            visibility = if(status!=null) TaskPanelStore.Visibility.Shown else TaskPanelStore.Visibility.Hidden,
            style = if(status!=null) panelStyle else panelBehavior
        )
    }

    // The names the store calls for the behaviour above
    fun getPanelStateUpdates() = panelStateFlow.filterNotNull()

    /**
     * Clears the dialog intent, so the next combined state has a null intent.
     */
    suspend fun syncPanelState() = dispatchNullAction()

    /**
     * Unlike commitEdit, this and dismissDatePicker only close the picker; datetimeFlow keeps its
     * earlier value and editingDatePicker keeps the picked one.
     */
    suspend fun cancelEdit() = clearSelection()

    suspend fun dismissDatePicker() = clearSelection()

    // OK of OkCancelDialogBuilder: closes the dialog and the picker; the panel shows the task as stored
    suspend fun reloadPanel() {
        // Two separate flow writes, so the combined flow may emit a state between them with the
        // intent cleared but the picker still open.
        dispatchNullAction()
        clearSelection()
    }

    // Drops a picked time not yet committed; the task itself is followed from the database
    suspend fun refreshLocalData() {
        // After this, commitEdit still closes the picker but no longer changes datetimeFlow.
        editingDatePicker = null
    }

    /**
     * Not suspending, so openDatePicker, which is a plain function, can call it.
     */
    fun setSelectedType(type: DatePickerType?) {
        selectedTypeFlow.value = type
    }

    /**
     * Pairs the picked date-time with the picker type it was opened for.
     */
    data class EditingDatePickerData(
        val datetime: LocalDateTime,
        val type: DatePickerType
    )
}
