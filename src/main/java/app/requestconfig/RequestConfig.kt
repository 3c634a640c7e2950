package app.requestconfig

import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

// Config read from a builder; the caller's reified type gives the response types.
@PublishedApi
internal class UntypedRequestConfig(
    builder: RequestConfig.RequestConfigBuilder,
    plainType: TypeInfo,
    wrappedType: TypeInfo,
    pagedType: TypeInfo,
): RequestConfig<Any> {
    override val isWrapped: Boolean = builder.isWrapped

    // Wrapped (raw) responses are read as they come, others inside a response body.
    override val bodyType: TypeInfo = if (isWrapped) {
        plainType
    } else {
        wrappedType
    }

    /**
     * Always the paged wrapper, whatever isWrapped is.
     */
    override val responseType: TypeInfo = pagedType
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

/**
 * What one request sends and how its response is read. The configs in this package spell the
 * same setting in several ways (method/type, bodyType/requestType, isWrapped/isMultipart for a
 * response read without the PomeloNetworkResponseBody envelope, isAuthenticated/requiresAuth/
 * isNoAuth/isRetryable/cacheable for a bearer token sent with the first attempt); each spelling
 * falls back to the others, and the client reads [type], [bodyType], [responseType],
 * [isRawResponse] and [isAuthenticated].
 */
interface RequestConfig<T> {
    enum class HttpMethod { GET, POST, PATCH, DELETE }

    val path: String
    val method: HttpMethod get() = HttpMethod.GET
    val type: HttpMethod get() = method
    val body: Any? get() = null
    val params: Map<String, Any> get() = emptyMap()
    val headers: Map<String, String> get() = emptyMap()
    val contentType: ContentType get() = ContentType.Application.Json

    /** Paged envelope type, read by requestPageWithConfig. */
    val responseType: TypeInfo
    val requestType: TypeInfo get() = responseType
    /** Type a single (unpaged) response is read as. */
    val bodyType: TypeInfo get() = requestType

    val isWrapped: Boolean get() = false
    val isMultipart: Boolean get() = false
    val isRawResponse: Boolean get() = isWrapped || isMultipart

    val requiresAuth: Boolean get() = false
    val isNoAuth: Boolean get() = false
    val isRetryable: Boolean get() = false
    val cacheable: Boolean get() = false
    val isAuthenticated: Boolean get() = requiresAuth || isNoAuth || isRetryable || cacheable

    open class RequestConfigBuilder {
        var path: String? = null
        var body: Any? = null
        var params: Map<String, Any>? = null
        var headers: Map<String, String>? = null
        var method: HttpMethod? = null
        var contentType: ContentType = ContentType.Application.Json
        private var raw = false
        private var auth = false

        val httpMethod: HttpMethod? get() = method
        val type: HttpMethod? get() = method
        val isWrapped: Boolean get() = raw
        val multipart: Boolean get() = raw
        val isMultipart: Boolean get() = raw
        val isSecure: Boolean get() = raw
        val isAuthenticated: Boolean get() = auth
        val withAuth: Boolean get() = auth
        val noAuth: Boolean get() = auth
        val isRetryable: Boolean get() = auth
        val followRedirects: Boolean get() = auth
        val cacheable: Boolean get() = auth

        fun path(value: String) { path = value }
        fun body(value: Any?) { body = value }
        fun post() { method = HttpMethod.POST }
        fun contentType(): ContentType = contentType
        fun json() { contentType = ContentType.Application.Json }
        fun setJsonContent() = json()
        fun multipart() { raw = true }
        fun setWrapped() { raw = true }
        fun setUnwrapped() { raw = false }
        fun setAuthenticated() { auth = true }
        fun withAuth() = setAuthenticated()
        fun authorize() = setAuthenticated()
        fun authenticated() = setAuthenticated()
        fun build(): RequestConfigBuilder = this
    }

    class Builder : RequestConfigBuilder()

    companion object {
        inline operator fun <reified T> invoke(configure: RequestConfigBuilder.() -> Unit): RequestConfig<T> {
            @Suppress("UNCHECKED_CAST")
            return UntypedRequestConfig(
                RequestConfigBuilder().apply(configure),
                typeInfo<T>(),
                typeInfo<PomeloNetworkResponseBody<T>>(),
                typeInfo<PomeloNetworkResponseBodyWithPage<T>>(),
            ) as RequestConfig<T>
        }
    }
}
