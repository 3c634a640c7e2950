package app.completion2

import app.dto.FetchMetadataResponse
import app.requestconfig.FetchMetadataConfig
import app.util2.Preferences
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.Flow
import network.error.ApiError
import network.error.HttpClient

/**
 * Fetches the joined project's description (v1/mobile/participant-metadata-fetch) and keeps it in
 * [Preferences].
 */
class ProjectDescriptionUseCase(
    private val httpClient: HttpClient,
    private val preferences: Preferences,
) {
    /** The backend no longer accepts this participant for the project (401/403): callers log out. */
    open class SyncException(val error: ApiError) : Exception(error.message, error)

    class SyncError(error: ApiError) : SyncException(error)

    /**
     * Other ApiErrors reach the caller unchanged.
     */
    suspend fun syncProjectDescription() {
        val metadata = try {
            httpClient.request(FetchMetadataResponse::class, FetchMetadataConfig).metadata
        } catch (e: ApiError.StatusApiError) {
            if (e.statusCode == HttpStatusCode.Unauthorized || e.statusCode == HttpStatusCode.Forbidden) {
                throw SyncError(e)
            }
            throw e
        }
        preferences.setProjectName(metadata.projectName)
        preferences.setProjectDescription(metadata)
    }

    suspend fun syncDescription() = syncProjectDescription()

    /** The description stored by the last sync; null before the first. */
    fun getProjectDescription(): FetchMetadataResponse.Metadata? = preferences.getProjectDescription()

    /** The stored description now and again after each sync stores one. */
    fun observeProjectDescription(): Flow<FetchMetadataResponse.Metadata?> = preferences.observeProjectDescription()
}
