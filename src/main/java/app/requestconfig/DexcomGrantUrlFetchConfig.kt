/*
 * Describes the authenticated, wrapped request that fetches a Dexcom grant URL, decoded as
 * DexcomGrantUrlBody. The public object builds its settings once through RequestConfigBuilder and
 * forwards all RequestConfig members to a private class. That class reads each builder field and
 * fills any gaps with defaults.
 */
package app.requestconfig

import app.dto.DexcomGrantUrlBody
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

object DexcomGrantUrlFetchConfig : RequestConfig<DexcomGrantUrlBody> by DexcomGrantUrlFetchRequest(
    RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/participant-dexcom-grant-url-fetch")
        setWrapped()
        setAuthenticated()
    }
)

private class DexcomGrantUrlFetchRequest(builder: RequestConfig.RequestConfigBuilder) : RequestConfig<DexcomGrantUrlBody> {

    override val isWrapped: Boolean = builder.isWrapped

    override val bodyType = if (isWrapped) typeInfo<DexcomGrantUrlBody>() else typeInfo<PomeloNetworkResponseBody<DexcomGrantUrlBody>>()

    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<DexcomGrantUrlBody>>()

    override val type = builder.type ?: RequestConfig.HttpMethod.GET

    // A null path throws IllegalStateException while the object is first initialized; the builder
    // above sets a path, so this branch is not taken.
    override val path = builder.path ?: error("should provide path")

    override val body: Any? = builder.body

    override val params: Map<String, Any> = builder.params ?: emptyMap()

    override val headers: Map<String, String> = builder.headers ?: emptyMap()

    override val isAuthenticated: Boolean = builder.isAuthenticated

    override val contentType: ContentType = builder.contentType
}
