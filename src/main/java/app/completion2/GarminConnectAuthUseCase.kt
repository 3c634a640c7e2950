/*
 * Links a Garmin Connect account through a redirect, with getAuthURL and completeLink working as
 * in the Dexcom flow. It also adds read-only checks of the Garmin link and setup state kept in
 * preferences.
 */
package app.completion2

import logging.AppLogger
import app.requestconfig.GarminConnectGrantUrlFetchConfig
import app.dto.GarminConnectGrantUrlBody
import app.util2.Preferences
import network.error.HttpClient

class GarminConnectAuthUseCase(
    private val preference: Preferences,
    private val pomeloHttpClient: HttpClient,
) : AuthUseCase {
    override val authUrl = AUTH_URL

    override suspend fun completeLink(url: String): Boolean {
        val parsed = ResponseParser.parse(url)
        val isSuccessful = parsed.params()["success"]?.toBoolean() ?: false
        // A missing error parameter becomes an empty string, so the log entry and
        // GarminConnectLinkError then carry no detail.
        val errorText = parsed.params()["error"] ?: ""

        return if (isSuccessful) {
            preference.setGarminLinked(true)
            true
        } else {
            AppLogger.logger.error(
                subject = "encounter error when trying to link garmin account: $errorText",
                error = GarminConnectLinkError(errorText)
            )
            false
        }
    }

    data class GarminConnectLinkError(val error: String): Throwable(error)

    override suspend fun getAuthURL(): String {
        return pomeloHttpClient.fetch(GarminConnectGrantUrlBody::class, GarminConnectGrantUrlFetchConfig).url
    }

    fun needsLinking(): Boolean {
        // True only when a link request has been recorded but no link token is stored yet.
        return preference.hasGarminLinkRequest() && preference.getGarminLinkToken() == null
    }

    fun isPendingSetup(): Boolean {
        // Unset preference values count as false in both checks, so with nothing stored this
        // returns false.
        return isSetupRequested() && !isSetupComplete()
    }

    fun isSetupComplete(): Boolean {
        return preference.getGarminSetupComplete() ?: false
    }

    fun isSetupRequested(): Boolean {
        return preference.getGarminSetupRequested() ?: false
    }

    companion object {
        const val AUTH_URL = "sampleapp://garmin.connect/auth"
    }
}
