/*
 * Android version guidance read from JSON; each of the four values may be JSON null.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteUpdateMetadata(
    @SerialName("recommendedVersionAndroid")
    val recommendVersion: String?,
    @SerialName("recommendedBuildIdAndroid")
    val recommendBuildId: String?,
    @SerialName("minimumVersionAndroid")
    val minimumVersion: String?,
    @SerialName("minimumBuildIdAndroid")
    val minimumBuildId: String?
)
