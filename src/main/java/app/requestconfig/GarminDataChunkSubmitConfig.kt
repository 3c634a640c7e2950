/*
 * Builds the POST request that uploads a batch of Garmin V3 records as one chunk. The list passed
 * in becomes the request body through the builder. The builder's values are then copied into an
 * anonymous RequestConfig stored in delegate, and each property override reads from it. Since
 * delegate is fixed at construction, a config always describes the list it was created with.
 */
package app.requestconfig

import app.dto.RemoteGarminRecordV3
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

/**
 * Equality and hashing of this data class depend only on the list, compared element by element
 * through List.equals, so configs built from equal lists are equal even though each holds its own
 * delegate.
 */
data class GarminDataChunkSubmitConfig(
        val garminChunkDataRecord: List<RemoteGarminRecordV3>
) : RequestConfig<Unit> {
    private val delegate: RequestConfig<Unit> = RequestConfig.RequestConfigBuilder().apply {
        path("v3/mobile/participant-garmin-data-chunk-submit")
        post()
        body(garminChunkDataRecord)
        build()
    }.let { builder ->
        object : RequestConfig<Unit> {
            override val isMultipart: Boolean = builder.isMultipart
            // raw payload when the flag is set, otherwise wrapped in the response envelope
            override val bodyType: TypeInfo =
                if (isMultipart) typeInfo<Unit>() else typeInfo<PomeloNetworkResponseBody<Unit>>()
            override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()
            // A missing method from the builder yields GET, while a missing path on the next line
            // aborts construction with IllegalStateException.
            override val method: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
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
