/*
 * Fetches the remote task completion list with one request and hands it to the repository for
 * storage, with the whole body run inside transformToSharedSQLiteException.
 */
package app.completion2

import app.dto.RemoteTaskCompletion
import app.requestconfig.FetchTaskCompletionsConfig
import app.util2.transformToSharedSQLiteException
import kotlin.coroutines.cancellation.CancellationException
import network.error.ApiError
import network.error.HttpClient
import repository.CompletionRepository

class ProjectCompletionSync(
    private val httpClient: HttpClient,
    private val completionRepository: CompletionRepository
) {
    @Throws(CancellationException::class, ApiError::class, InitializationError::class)
    suspend fun syncTaskCompletions() = transformToSharedSQLiteException {
        val items = httpClient.request<FetchTaskCompletionsConfig, List<RemoteTaskCompletion>>(
            FetchTaskCompletionsConfig
       )
       // Only the storage step is guarded here, so failures from the request above never reach
       // this catch and only repository exceptions become InitializationError.
       try {
           completionRepository.addRemoteCompletions(items)
       } catch (e: Exception) {
           throw InitializationError(e)
       }
    }

    data class InitializationError(
        val wrapped: Exception
    ) : Exception()
}
