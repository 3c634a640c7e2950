/*
 * POSTs a refresh token as JSON, expecting RemoteAuthTokenInfo in reply.
 */
package app.requestconfig

import kotlinx.serialization.Serializable

data class RefreshTokenConfig(
    val refreshToken: String
): RequestConfig<app.dto.RemoteAuthTokenInfo> by RequestConfig.invoke<app.dto.RemoteAuthTokenInfo>({
    path("v1/mobile/participant-refresh-token-submit")
    json()
    body(Body(refreshToken))
    post()
}) {
    // Makes the token serialize as a JSON object with one refreshToken field.
    @Serializable
    data class Body(
        val refreshToken: String
    )
}
