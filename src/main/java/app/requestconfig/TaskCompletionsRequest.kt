/*
 * Freezes builder settings into a RequestConfig that yields a list of task completions. Each value
 * is read once when the object is constructed. Missing method, params or headers default to GET
 * and empty maps, and a missing path raises an exception.
 */
package app.requestconfig

import app.dto.RemoteTaskCompletion
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

class TaskCompletionsRequest(builder: RequestConfig.RequestConfigBuilder) : RequestConfig<List<RemoteTaskCompletion>> {
    override val isMultipart: Boolean = builder.multipart
    // Multipart payloads are typed directly; everything else is wrapped in the response envelope.
    override val requestType: TypeInfo = if(isMultipart) typeInfo<List<RemoteTaskCompletion>>() else typeInfo<PomeloNetworkResponseBody<List<RemoteTaskCompletion>>>()
    /**
     * Whatever the multipart flag says, the reply is decoded as the paged envelope wrapping the
     * completion list.
     */
    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<List<RemoteTaskCompletion>>>()
    /**
     * GET applies whenever the builder left the method unset.
     */
    override val type: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
    /**
     * The path is the one required builder value, so leaving it out stops construction before any
     * request exists.
     */
    override val path: String = builder.path ?: throw IllegalStateException("should provide path")
    override val body: Any? = builder.body
    override val params: Map<String, Any> = builder.params ?: emptyMap()
    override val headers: Map<String, String> = builder.headers ?: emptyMap()
    override val isNoAuth: Boolean = builder.noAuth
    override val contentType: ContentType = builder.contentType
}
