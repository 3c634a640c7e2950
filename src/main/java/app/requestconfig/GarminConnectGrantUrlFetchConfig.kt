/*
 * Provides the fixed POST request configuration that fetches a Garmin Connect grant URL, with
 * GarminConnectGrantUrlBody as the typed result. Because this is a singleton object, its delegate
 * is assembled once, when the object is first initialized. The builder receives a path and method,
 * its values are copied into an anonymous RequestConfig, and every override below forwards to that
 * copy. No body is set, so the request carries whatever body the builder holds by default.
 */
package app.requestconfig

import app.dto.GarminConnectGrantUrlBody
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

object GarminConnectGrantUrlFetchConfig : RequestConfig<GarminConnectGrantUrlBody> {
    private val delegate: RequestConfig<GarminConnectGrantUrlBody> = RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/participant-garmin-connect-grant-url-fetch")
        post()
        build()
    }.let { builder ->
        object : RequestConfig<GarminConnectGrantUrlBody> {
            override val isMultipart: Boolean = builder.isMultipart
            // raw payload when the flag is set, otherwise wrapped in the response envelope
            override val bodyType: TypeInfo =
                if (isMultipart) typeInfo<GarminConnectGrantUrlBody>()
                else typeInfo<PomeloNetworkResponseBody<GarminConnectGrantUrlBody>>()
            // Here the result type sits inside the paged envelope, while bodyType uses it raw or
            // inside the unpaged envelope depending on isMultipart.
            override val responseType: TypeInfo =
                typeInfo<PomeloNetworkResponseBodyWithPage<GarminConnectGrantUrlBody>>()
            override val method: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
            // A null path throws IllegalStateException during object initialization, which on the
            // JVM surfaces as ExceptionInInitializerError on first access to this object.
            override val path: String = checkNotNull(builder.path) { "should provide path" }
            override val body: Any? = builder.body
            override val params: Map<String, Any> = builder.params ?: emptyMap()
            override val headers: Map<String, String> = builder.headers ?: emptyMap()
            override val isRetryable: Boolean = builder.isRetryable
            override val contentType: ContentType = builder.contentType
        }
    }

    override val headers: Map<String, String>
        get() = delegate.headers
    override val responseType: TypeInfo
        get() = delegate.responseType
    override val isMultipart: Boolean
        get() = delegate.isMultipart
    override val bodyType: TypeInfo
        get() = delegate.bodyType
    override val isRetryable: Boolean
        get() = delegate.isRetryable
    override val body: Any?
        get() = delegate.body
    override val contentType: ContentType
        get() = delegate.contentType
    override val params: Map<String, Any>
        get() = delegate.params
    override val method: RequestConfig.HttpMethod
        get() = delegate.method
    override val path: String
        get() = delegate.path
}
