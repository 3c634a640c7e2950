/*
 * Links a Dexcom account through a redirect. getAuthURL asks the HTTP client for a grant URL to
 * open. completeLink later reads the callback URL's query parameters and, on success, marks the
 * account linked in preferences; otherwise it logs the error text and reports failure.
 */
package app.completion2

import logging.AppLogger
import app.requestconfig.DexcomGrantUrlFetchConfig
import app.dto.DexcomGrantUrlBody
import app.util2.Preferences
import network.error.HttpClient

class DexcomAuthUseCase(
    private val preference: Preferences,
    private val pomeloHttpClient: HttpClient,
) : AuthUseCase {
    override val authUrl = AUTH_URL

    override suspend fun completeLink(url: String): Boolean {
        val parsed = ResponseParser.parse(url)
        // A missing success value counts as failure, and so does any value other than "true":
        // toBoolean accepts "true" in any letter case and nothing else.
        val isSuccessful = parsed.params()["success"]?.toBoolean() ?: false
        val errorText = parsed.params()["error"] ?: ""

        return if (isSuccessful) {
            preference.setDexcomLinked(true)
            true
        } else {
            AppLogger.logger.error(
                subject = "encounter error when trying to link dexcom account: $errorText",
                error = DexcomLinkError(errorText)
            )
            false
        }
    }

    data class DexcomLinkError(val error: String): Throwable(error)

    override suspend fun getAuthURL(): String {
        return pomeloHttpClient.fetch(DexcomGrantUrlBody::class, DexcomGrantUrlFetchConfig).url
    }

    companion object {
        const val AUTH_URL = "sampleapp://dexcom/auth"
    }
}
