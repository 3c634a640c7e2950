package usecase

import app.completion2.SuggestionRepository
import app.dto.RemoteAuthTokenInfo
import app.requestconfig.AuthConfig
import app.requestconfig.RefreshTokenConfig
import app.util2.Preferences
import io.ktor.http.HttpStatusCode
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import network.error.ApiError
import network.error.HttpClient

/**
 * The participant's session: sign-in with a login code (as the onboarding's [SuggestionRepository]),
 * the stored tokens' state, and a token refresh at start.
 */
class AuthUseCase(
    private val httpClient: HttpClient,
    private val preferences: Preferences,
) : SuggestionRepository() {

    enum class AuthState { Authed, NeedRefresh, NotAuthed }

    sealed class RefreshException(cause: Throwable) : Exception(cause) {
        /** The backend refused the refresh token: the session is over. */
        class Rejected(cause: Throwable) : RefreshException(cause)
        /** The refresh could not be done now (network, server). */
        class Failed(cause: Throwable) : RefreshException(cause)
    }

    fun authState(): AuthState {
        if (preferences.accessToken == null || preferences.refreshToken == null) return AuthState.NotAuthed
        val now = Clock.System.now()
        val accessExpires = preferences.accessTokenExpires
        val refreshExpires = preferences.refreshTokenExpires
        return when {
            accessExpires != null && accessExpires > now -> AuthState.Authed
            refreshExpires == null || refreshExpires > now -> AuthState.NeedRefresh
            else -> AuthState.NotAuthed
        }
    }

    suspend fun refreshAuth() {
        val refreshToken = preferences.refreshToken ?: throw RefreshException.Rejected(IllegalStateException("no refresh token"))
        try {
            storeTokens(httpClient.request(RemoteAuthTokenInfo::class, RefreshTokenConfig(refreshToken)))
            httpClient.clearAuth()
        } catch (e: ApiError.StatusApiError) {
            if (e.statusCode == HttpStatusCode.Unauthorized || e.statusCode == HttpStatusCode.Forbidden) {
                throw RefreshException.Rejected(e)
            }
            throw RefreshException.Failed(e)
        } catch (e: ApiError) {
            throw RefreshException.Failed(e)
        }
    }

    /** Signs in with the login code the participant typed. */
    override suspend fun save(suggestion: String) {
        try {
            storeTokens(httpClient.request(RemoteAuthTokenInfo::class, AuthConfig(suggestion)))
        } catch (e: ApiError) {
            throw SaveException(e.getDescription())
        }
    }

    /** Drops the client's cached tokens so the next request sends the stored ones. */
    override suspend fun refresh() {
        httpClient.clearAuth()
    }

    private fun storeTokens(info: RemoteAuthTokenInfo) {
        val now = Clock.System.now()
        preferences.setAccessToken(info.accessToken)
        preferences.setAccessTokenExpires(now.plus(info.accessTokenExpiresInSeconds, DateTimeUnit.SECOND))
        preferences.setRefreshToken(info.refreshToken)
        preferences.setRefreshTokenExpires(now.plus(info.refreshTokenExpiresInSeconds, DateTimeUnit.SECOND))
    }
}
