package app.completion2

import app.dto.RemoteProjectMethod
import app.dto.ScheduleItem
import app.mapping.toMetricSet
import app.model.GarminTaskSpec
import app.requestconfig.FetchProjectMethodConfig
import app.util2.Preferences
import kotlinx.serialization.json.Json
import network.error.ApiError
import network.error.HttpClient
import network.error.UnknownRequestError
import repository.TaskRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetches the project's tasks (v1/mobile/participant-project-method-fetch) and stores them, with the
 * project id, whether the project asks for the Garmin Connect link, and the wrist-device task's spec.
 */
class ProjectTasksUseCase(
    private val httpClient: HttpClient,
    private val taskRepository: TaskRepository,
) {
    private val preferences = Preferences()

    /** The fetched and stored tasks; null when the backend gave no answer (UnknownRequestError); any other ApiError reaches the caller. */
    @Throws(ApiError::class, CancellationException::class)
    suspend fun fetchTasks(): List<ScheduleItem>? {
        val method = try { httpClient.request(RemoteProjectMethod::class, FetchProjectMethodConfig) } catch (e: UnknownRequestError) { return null }
        taskRepository.saveTasks(method.taskList)
        preferences.setProjectId(method.projectId)
        preferences.setGarminSetupRequested(method.garminConnectEnable)
        preferences.setTaskSpecSource(method.taskList.filterIsInstance<ScheduleItem.GarminDeviceItem>().firstOrNull()
            ?.let { Json.encodeToString(GarminTaskSpec.serializer(), it.content.toMetricSet()) })
        return method.taskList
    }

    @Throws(ApiError::class, CancellationException::class)
    suspend fun getProjectTasks(): List<ScheduleItem>? = fetchTasks()
}
