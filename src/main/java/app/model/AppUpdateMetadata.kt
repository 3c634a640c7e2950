/*
 * Holds the minimum and recommended app versions for updates, and can be built from the remote
 * metadata object.
 */
package app.model

import app.dto.RemoteUpdateMetadata
import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateMetadata(
    val minimumVersion: AppVersion,
    val recommendVersion: AppVersion,
) {
    companion object {
        /**
         * Pairs each remote version string with its matching build id, minimum with minimum and
         * recommend with recommend, passing version first and build id second.
         */
        fun fromRemote(remoteUpdateMetadata: RemoteUpdateMetadata): AppUpdateMetadata {
            return AppUpdateMetadata(
                AppVersion(
                    remoteUpdateMetadata.minimumVersion,
                    remoteUpdateMetadata.minimumBuildId
                ),
                AppVersion(
                    remoteUpdateMetadata.recommendVersion,
                    remoteUpdateMetadata.recommendBuildId
                ),
            )
        }
    }
}
