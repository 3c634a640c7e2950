package app.completion2

import app.model.Task
import app.requestconfig.TaskRecordUploadConfig
import connectivity.ConnectivityStatusObserver
import connectivity.isNetworkConnected
import kotlin.coroutines.cancellation.CancellationException
import logging.AppLogger
import network.error.ApiError
import network.error.HttpClient
import repository.CompletionRepository

/**
 * Uploads the finished task completions not yet sent (v2/mobile/participant-record-submit), with
 * the answers of questionnaire completions, and marks them uploaded once the request succeeds.
 * [requestDataUpload] then asks for the upload of the recorded data that belongs to them.
 */
class UploadTaskCompletionUseCase(
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val httpClient: HttpClient,
    private val completionRepository: CompletionRepository,
    private val requestDataUpload: () -> Unit,
) {
    suspend fun getPendingCount(): Long = completionRepository.getUnUploadedCompletionCount()

    // Offline nothing is sent; the completions stay queued for the next call. A refused or failed
    // request (ApiError) is logged and leaves them queued too: the callers launch this bare.
    @Throws(CancellationException::class)
    suspend fun uploadTaskCompletions() {
        if (isNetworkConnected(connectivityStatusObserver).not()) return
        val tasks = completionRepository.fetchAllUnUploadedCompletions()
        if (tasks.isEmpty()) return

        // Keyed by completion id: one answer list per section of the questionnaire.
        val answers = tasks.filterIsInstance<Task.Questionnaire>().flatMap { task ->
            task.completions.map { it.id to completionRepository.fetchCompletionsByTask(task.id, it.id) }
        }.toMap()
        try {
            httpClient.request(Unit::class, TaskRecordUploadConfig(tasks, answers))
        } catch (e: ApiError) {
            AppLogger.logger.error("Upload task completions failed ${e.description}", e)
            return
        }

        completionRepository.markCompletionsUploaded(tasks.flatMap { task -> task.completions.map { it.id } })
        requestDataUpload()
    }
}
