/*
 * Describes an authenticated POST that submits one query-event object and expects no payload back.
 * The outer data class configures a RequestConfigBuilder once, at construction, and hands it to
 * the nested snapshot. The snapshot copies every builder field into fixed properties. Each
 * RequestConfig property of the outer class then reads from that snapshot, so the builder is never
 * consulted again.
 */
package app.requestconfig

import app.dto.RemoteGarminQueryEvent
import app.requestconfig.RequestConfig.HttpMethod
import app.requestconfig.RequestConfig.RequestConfigBuilder
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

/**
 * Equality and hashing use only queryEventList, because delegate is declared in the class body
 * rather than in the constructor.
 */
data class GarminQueryEventListSubmitConfig(val queryEventList: RemoteGarminQueryEvent): RequestConfig<Unit> {
    /**
     * apply returns the builder itself, so the configured builder is what the snapshot reads from.
     */
    private val delegate: RequestConfig<Unit> = QueryEventListSubmitSnapshot(RequestConfig.RequestConfigBuilder().apply {
        path("v2/mobile/participant-garmin-device-query-event-list-submit")
        post()
        withAuth()
        body(queryEventList)
        build()
    })

    override val path: String
        get() = delegate.path
    override val type: HttpMethod
        get() = delegate.type
    override val params: Map<String, Any>
        get() = delegate.params
    override val body: Any?
        get() = delegate.body
    override val bodyType: TypeInfo
        get() = delegate.bodyType
    override val responseType: TypeInfo
        get() = delegate.responseType
    override val headers: Map<String, String>
        get() = delegate.headers
    override val requiresAuth: Boolean
        get() = delegate.requiresAuth
    override val isMultipart: Boolean
        get() = delegate.isMultipart
    override val contentType: ContentType
        get() = delegate.contentType


    class QueryEventListSubmitSnapshot(builder: RequestConfigBuilder): RequestConfig<Unit> {

        override val isMultipart: Boolean = builder.multipart
        /**
         * When the builder is multipart, the body type is plain Unit; otherwise it is the
         * response-body wrapper around Unit. responseType is the paged wrapper in both cases.
         */
        override val bodyType: TypeInfo = if (isMultipart) typeInfo<Unit>() else typeInfo<PomeloNetworkResponseBody<Unit>>()
        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()
        /**
         * Falls back to GET only when the builder holds no method.
         */
        override val type = builder.method ?: HttpMethod.GET
        override val path = builder.path ?: throw IllegalStateException("should provide path")
        override val body: Any? = builder.body
        override val params: Map<String, Any> = builder.params ?: emptyMap()
        override val headers: Map<String, String> = builder.headers ?: emptyMap()
        override val requiresAuth: Boolean = builder.withAuth
        override val contentType: ContentType = builder.contentType
    }
}
