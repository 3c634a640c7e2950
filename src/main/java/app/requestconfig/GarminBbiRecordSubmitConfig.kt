/*
 * Describes one POST request that submits a single Garmin BBI record to the participant endpoint.
 * The constructor record is handed to a RequestConfigBuilder along with the path and method. Every
 * builder value is then copied into an anonymous RequestConfig held in delegate, and each override
 * below reads straight from it. The delegate is built once per instance at construction, so later
 * reads see that snapshot, not the builder.
 */
package app.requestconfig

import app.dto.RemoteGarminBBIData
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

/**
 * As a data class, equals, hashCode and toString cover only garminBBIRecord, and delegate,
 * declared in the body, takes no part, so two configs with equal records compare equal.
 */
data class GarminBbiRecordSubmitConfig(
        val garminBBIRecord: RemoteGarminBBIData
) : RequestConfig<Unit> {

        private val delegate: RequestConfig<Unit> = RequestConfig.RequestConfigBuilder().apply {
                path("v2/mobile/participant-record-submit-garmin-bbi")
                post()
                body(garminBBIRecord)
                build()
        }.let { builder ->
                object : RequestConfig<Unit> {
                        override val isMultipart: Boolean = builder.isMultipart
                        // raw payload when the flag is set, otherwise wrapped in the response envelope
                        override val bodyType: TypeInfo =
                                if (isMultipart) typeInfo<Unit>() else typeInfo<PomeloNetworkResponseBody<Unit>>()
                        // Unlike bodyType, the response type is the paged envelope whatever
                        // isMultipart says.
                        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()
                        // A null method from the builder becomes GET rather than failing.
                        override val method: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
                        // A null path fails construction with IllegalStateException carrying this
                        // message, so a missing path() call shows up when the config is created,
                        // not when it is sent.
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
