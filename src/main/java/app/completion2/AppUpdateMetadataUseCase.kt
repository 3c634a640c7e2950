/*
 * Decides whether the installed app must update, should update or is current by comparing its
 * local version with update metadata read from preferences. When a network connection is reported,
 * fresh metadata is first fetched over HTTP and saved, so the comparison sees it. If the fetch
 * fails with an ApiError, the error is logged and any earlier saved metadata is used instead.
 * Release builds get the short version string and other builds get the full one.
 */
package app.completion2

import app.dto.RemoteUpdateMetadata
import logging.AppLogger
import app.model.AppUpdateMetadata
import app.model.AppVersion
import app.requestconfig.UpdateMetadataConfig
import app.util2.AppConfig
import app.util2.BuildType
import app.util2.Preferences
import connectivity.ConnectivityStatusObserver
import connectivity.isNetworkConnected
import network.error.ApiError
import network.error.HttpClient

class AppUpdateMetadataUseCase(
    private val preference: Preferences,
    private val httpClient: HttpClient,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
) {
    suspend fun fetchUpdateType(): UpdateType {
        if (isNetworkConnected(connectivityStatusObserver)) {
            try {
                val remoteMetadata = httpClient.request(RemoteUpdateMetadata::class, requestConfig = UpdateMetadataConfig)
                // Saving before reading back means a failed fetch still falls back to whatever
                // metadata was stored earlier.
                preference.saveUpdateMetadata(AppUpdateMetadata.fromRemote(remoteMetadata))
            } catch (e: ApiError) {
                // Only ApiError is caught here; any other exception propagates to the caller.
                AppLogger.error("sync remote update metadata failed: ${e.description}", e)
            }
        }

        return AppVersion(
            versionCode = AppConfig.versionName,
            buildCode = AppConfig.buildNumber,
        ).let { localVersion ->
            preference.loadUpdateMetadata()?.let { updateMetadata ->
                val isRelease = AppConfig.buildType == BuildType.Release
                // The minimum check runs first, so if the local version is below both minimum and
                // recommended, the result is ForceUpdate. A null from this when and missing
                // metadata both end as UpToDate.
                when {
                    updateMetadata.minimumVersion > localVersion -> UpdateType.UpdatePrompt.ForceUpdate(
                        versionString = if (isRelease) {
                            updateMetadata.minimumVersion.shortVersionString
                        } else {
                            updateMetadata.minimumVersion.fullVersionString
                        }
                    )
                    updateMetadata.recommendVersion > localVersion -> UpdateType.UpdatePrompt.RecommendUpdate(
                        versionString = if (isRelease) {
                            updateMetadata.recommendVersion.shortVersionString
                        } else {
                            updateMetadata.recommendVersion.fullVersionString
                        }
                    )
                    else -> null
                }
            } ?: UpdateType.UpToDate
        }
    }

    sealed interface UpdateType {

        object UpToDate : UpdateType

        sealed interface UpdatePrompt : UpdateType {

            /**
             * This is the target version text that fetchUpdateType chose for display.
             */
            val versionString: String

            data class ForceUpdate(override val versionString: String) : UpdatePrompt

            data class RecommendUpdate(override val versionString: String) : UpdatePrompt
        }
    }
}
