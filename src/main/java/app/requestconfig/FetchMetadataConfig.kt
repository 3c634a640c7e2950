/*
 * Configures the authenticated, wrapped request for participant metadata, decoded as
 * FetchMetadataResponse. Each member of the object forwards to a private class instance whose vals
 * are computed once from the builder at construction.
 */
package app.requestconfig

import app.dto.FetchMetadataResponse
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

object FetchMetadataConfig : RequestConfig<FetchMetadataResponse> by FetchMetadataRequest(
    RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/participant-metadata-fetch")
        setWrapped()
        setAuthenticated()
    }
)

private class FetchMetadataRequest(builder: RequestConfig.RequestConfigBuilder) : RequestConfig<FetchMetadataResponse> {

    override val isWrapped: Boolean = builder.isWrapped

    override val bodyType = if (isWrapped) typeInfo<FetchMetadataResponse>() else typeInfo<PomeloNetworkResponseBody<FetchMetadataResponse>>()

    // Whatever isWrapped is, the response type stays the paged envelope around
    // FetchMetadataResponse.
    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<FetchMetadataResponse>>()

    // The builder above sets no method, so this request goes out as GET.
    override val type = builder.type ?: RequestConfig.HttpMethod.GET

    override val path = builder.path ?: error("should provide path")

    override val body: Any? = builder.body

    // Params and headers fall back to empty maps when the builder leaves them null, so callers can
    // iterate them without null checks.
    override val params: Map<String, Any> = builder.params ?: emptyMap()

    override val headers: Map<String, String> = builder.headers ?: emptyMap()

    override val isAuthenticated: Boolean = builder.isAuthenticated

    override val contentType: ContentType = builder.contentType
}
