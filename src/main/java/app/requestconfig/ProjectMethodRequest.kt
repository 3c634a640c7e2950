/*
 * Copies builder settings into a fixed RequestConfig for the single project method result, and the
 * copy is made only once. Unset method, params and headers become GET and empty maps. Construction
 * stops with an exception if no path was set.
 */
package app.requestconfig

import app.dto.RemoteProjectMethod
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

class ProjectMethodRequest(
        builder: RequestConfig.RequestConfigBuilder
) : RequestConfig<RemoteProjectMethod> {
    override val isMultipart: Boolean = builder.multipart
    // Multipart payloads are typed directly; everything else is wrapped in the response envelope.
    override val requestType: TypeInfo =
            if (isMultipart) typeInfo<RemoteProjectMethod>() else typeInfo<PomeloNetworkResponseBody<RemoteProjectMethod>>()
    /**
     * Unlike requestType, the response type does not depend on multipart and is always the paged
     * envelope.
     */
    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<RemoteProjectMethod>>()
    /**
     * A builder without a method makes this a GET request.
     */
    override val type: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
    /**
     * Throwing here means the FetchProjectMethodConfig object fails on first access if its builder
     * lacks a path.
     */
    override val path: String = builder.path ?: throw IllegalStateException("should provide path")
    override val body: Any? = builder.body
    override val params: Map<String, Any> = builder.params ?: emptyMap()
    override val headers: Map<String, String> = builder.headers ?: emptyMap()
    override val isNoAuth: Boolean = builder.noAuth
    override val contentType: ContentType = builder.contentType
}
