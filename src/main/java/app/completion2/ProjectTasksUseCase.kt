package app.completion2

import app.dto.RemoteProjectMethod
import app.dto.ScheduleItem
import app.requestconfig.FetchProjectMethodConfig
import network.error.ApiError
import network.error.HttpClient
import repository.TaskRepository
import kotlin.coroutines.cancellation.CancellationException

/** Fetches the project's tasks (v1/mobile/participant-project-method-fetch) and stores them. */
class ProjectTasksUseCase(
    private val httpClient: HttpClient,
    private val taskRepository: TaskRepository,
) {
    /** The fetched and stored tasks; an ApiError reaches the caller. */
    @Throws(ApiError::class, CancellationException::class)
    suspend fun fetchTasks(): List<ScheduleItem>? {
        val method = httpClient.request(RemoteProjectMethod::class, FetchProjectMethodConfig)
        taskRepository.saveTasks(method.taskList)
        return method.taskList
    }

    @Throws(ApiError::class, CancellationException::class)
    suspend fun getProjectTasks(): List<ScheduleItem>? = fetchTasks()
}
