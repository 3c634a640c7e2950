/*
 * Builds an authenticated JSON request that posts a device token and the platform's device type to
 * the push-device path, with a Unit result.
 */
package app.requestconfig

import app.util2.AppConfig
import kotlinx.serialization.Serializable

data class UploadFCMTokenConfig(
    val token: String,
) : RequestConfig<Unit> by RequestConfig({
    setAuthenticated()
    path("v1/mobile/participant-push-device-set")
    setJsonContent()
    body(Body(token, AppConfig.platform.deviceType))
}) {

    @Serializable
    data class Body(
        val deviceToken: String,
        val deviceType: String,
    )
}
