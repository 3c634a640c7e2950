/*
 * Holds request settings for the Garmin device support endpoint, whose result is a map from String
 * keys to RemoteGarminDeviceSupport. Unlike the other configs here, the builder marks this one
 * unwrapped and does not call setAuthenticated, so authentication follows the builder's default.
 * The private class copies these values when the object is first accessed.
 */
package app.requestconfig

import app.dto.RemoteGarminDeviceSupport
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

object FetchGarminDeviceSupportConfig : RequestConfig<Map<String, RemoteGarminDeviceSupport>> by FetchGarminDeviceSupportRequest(
    RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/garmin-device-support")
        setUnwrapped()
    }
)

private class FetchGarminDeviceSupportRequest(builder: RequestConfig.RequestConfigBuilder) : RequestConfig<Map<String, RemoteGarminDeviceSupport>> {
    override val isWrapped = builder.isWrapped

    // Since this call is unwrapped, the body type is the PomeloNetworkResponseBody envelope around
    // the map, not the bare map.
    override val bodyType = if (isWrapped) typeInfo<Map<String, RemoteGarminDeviceSupport>>() else typeInfo<PomeloNetworkResponseBody<Map<String, RemoteGarminDeviceSupport>>>()

    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Map<String, RemoteGarminDeviceSupport>>>()

    override val type = builder.type ?: RequestConfig.HttpMethod.GET

    override val path = builder.path ?: error("should provide path")

    override val body: Any? = builder.body

    override val params: Map<String, Any> = builder.params ?: emptyMap()

    override val headers: Map<String, String> = builder.headers ?: emptyMap()

    override val isAuthenticated: Boolean = builder.isAuthenticated

    override val contentType: ContentType = builder.contentType
}
