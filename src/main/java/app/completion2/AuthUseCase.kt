package app.completion2

/**
 * Links the participant's account at an outside service through its OAuth grant page
 * (GarminConnectAuthUseCase, DexcomAuthUseCase): [getAuthURL] asks the backend for the page, and
 * the redirect that comes back to [authUrl] is checked by [completeLink].
 */
interface AuthUseCase {
    /** The app link the grant page redirects to. */
    val authUrl: String

    /** True when the redirect [url] reports the link made. */
    suspend fun completeLink(url: String): Boolean

    suspend fun getAuthURL(): String
}
