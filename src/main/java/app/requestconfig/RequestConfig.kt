package app.requestconfig

import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

// Config read from a builder, with the response type left as Any.
private class UntypedRequestConfig(builder: RequestConfig.RequestConfigBuilder): RequestConfig<Any> {
    override val authenticated: Boolean = builder.authenticated

    // Authenticated responses are read unwrapped, others inside a response body.
    override val bodyType: TypeInfo = if (authenticated) {
        typeInfo<Any>()
    } else {
        typeInfo<PomeloNetworkResponseBody<Any>>()
    }

    /**
     * Always the paged wrapper, whatever authenticated is.
     */
    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Any>>()
    /**
     * Defaults to GET when the builder set no method.
     */
    override val type: RequestConfig.HttpMethod = builder.httpMethod ?: RequestConfig.HttpMethod.GET
    /**
     * Throws IllegalStateException when no path was set, so every config must name one.
     */
    override val path: String = builder.path ?: error("should provide path")

    override val body: Any? = builder.body
    /**
     * Missing params and headers become empty maps, never null.
     */
    override val params: Map<String, Any> = builder.params ?: emptyMap()
    override val headers: Map<String, String> = builder.headers ?: emptyMap()
    override val cacheable: Boolean = builder.cacheable

    override val contentType: ContentType = builder.contentType
}
