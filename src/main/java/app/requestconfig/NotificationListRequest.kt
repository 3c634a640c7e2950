/*
 * Turns a filled builder into a fixed RequestConfig for the notification list, reading each
 * setting once at construction time. If the method, params or headers are absent, they fall back
 * to GET and empty maps. A missing path throws instead.
 */
package app.requestconfig

import app.dto.RemoteNotification
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

class NotificationListRequest(builder: RequestConfig.RequestConfigBuilder) : RequestConfig<List<RemoteNotification>> {
    override val isMultipart: Boolean = builder.multipart
    // Multipart payloads are typed directly; everything else is wrapped in the response envelope.
    override val requestType: TypeInfo = if(isMultipart) typeInfo<List<RemoteNotification>>() else typeInfo<PomeloNetworkResponseBody<List<RemoteNotification>>>()
    /**
     * The response is always expected as the paged envelope around the list, whether or not the
     * request is multipart.
     */
    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<List<RemoteNotification>>>()
    /**
     * Only a builder with no method falls back to GET, even when a body such as the page number is
     * set.
     */
    override val type: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
    /**
     * Fails at construction time, so a delegating config without a path throws as soon as it is
     * created.
     */
    override val path: String = builder.path ?: throw IllegalStateException("should provide path")
    override val body: Any? = builder.body
    override val params: Map<String, Any> = builder.params ?: emptyMap()
    override val headers: Map<String, String> = builder.headers ?: emptyMap()
    override val isNoAuth: Boolean = builder.noAuth
    override val contentType: ContentType = builder.contentType
}
