package app.completion2

import app.model.Itemized
import app.model.ProjectTask
import database.TaskType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import model.QuestionnaireForm
import repository.TaskRepository

/** The project's stored tasks as the screens and services read them. */
class TaskUseCase(
    private val taskRepository: TaskRepository,
) {
    fun observeTasks(taskType: TaskType): Flow<List<ProjectTask>> = taskRepository.observeTasksByType(taskType)

    fun tasksOfType(taskType: TaskType): Flow<List<ProjectTask>> = taskRepository.observeTasksByType(taskType)

    /** True while at least one enabled task of any of the given types is stored. */
    fun observeHasTasks(taskTypes: List<TaskType>): Flow<Boolean> =
        combine(taskTypes.map { taskRepository.observeHasValidTaskByType(it) }) { hasTasks -> hasTasks.any { it } }

    fun observeInProgressTasks(taskType: TaskType): Flow<List<ProjectTask>> =
        taskRepository.observeInProgressTasksByType(taskType)

    fun observeTask(taskId: String): Flow<ProjectTask> = taskRepository.observeTask(taskId)

    /** The sub-tasks of a task set. */
    fun observeItems(taskId: String): Flow<List<Itemized>> = taskRepository.observeSubTasks(taskId)

    suspend fun taskList(): List<ProjectTask> = taskRepository.observeTasks().first()

    /** A questionnaire task's sections and questions with the answers stored so far. */
    suspend fun questionnaireForm(taskId: String): QuestionnaireForm = taskRepository.fetchQuestionnaireForm(taskId)
}
