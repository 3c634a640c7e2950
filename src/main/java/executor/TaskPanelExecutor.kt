package executor

import app.completion2.CompletionUseCase
import app.completion2.TaskUseCase
import app.elnoro.stream.TaskStatusInspectService
import app.model.Task
import app.timer2.ElnoroLogDataTaskInteractor
import app.timer2.ElnoroTaskPanelModel
import app.timer2.GarminTaskPanelModel
import app.timer2.TaskPanelInteraction
import app.timer2.TaskPanelPresenter
import app.timer2.TimerTaskInteractor
import app.timer2.TodoTaskInteractor
import interactor.TaskInteractor
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Picks the panel interaction of a task by the kind of the task as stored now; the interaction
 * then follows that task in the database.
 */
class TaskPanelExecutor(
    private val taskUseCase: TaskUseCase,
    private val completionUseCase: CompletionUseCase,
    private val taskStatusInspectService: TaskStatusInspectService,
) : TaskInteractor {

    override suspend fun interactionFor(taskId: String): TaskPanelInteraction {
        // One flow is read once here and also passed on, so each interactor collects it again to
        // follow later updates.
        val tasks = taskUseCase.observeTask(taskId)
        // first() suspends until the task is emitted; any kind not listed below throws
        // IllegalArgumentException, naming the class and the id.
        return when (val task = tasks.first()) {
            is Task.Todo -> TodoTaskInteractor(taskId, tasks.map { it as? Task.Todo }, completionUseCase)
            is Task.StopWatchTimer -> TimerTaskInteractor(taskId, tasks.map { it as? Task.StopWatchTimer }, completionUseCase)
            is Task.Questionnaire -> TaskPanelPresenter(taskId, tasks.filterIsInstance(), completionUseCase)
            is Task.StopWatchElnoroLogData ->
                ElnoroLogDataTaskInteractor(taskId, tasks.filterIsInstance(), completionUseCase, taskStatusInspectService)
            is Task.StopWatchElnoroStreamData ->
                ElnoroTaskPanelModel(taskId, tasks.filterIsInstance(), completionUseCase, taskStatusInspectService)
            is Task.StopWatchGarminStreamAcc ->
                GarminTaskPanelModel(taskId, tasks.filterIsInstance(), completionUseCase, taskStatusInspectService)
            else -> throw IllegalArgumentException("No task panel for ${task::class.simpleName} $taskId")
        }
    }
}
