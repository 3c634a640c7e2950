/*
 * Provides one shared description of the request that fetches force-update metadata, typed to
 * return RemoteUpdateMetadata. Because it is an object, its delegate is built once, on first
 * access. That delegate comes from a builder given a path, multipart() and post(), but no body.
 */
package app.requestconfig

import app.dto.RemoteUpdateMetadata
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage
import io.ktor.http.ContentType

internal object UpdateMetadataConfig: RequestConfig<RemoteUpdateMetadata> by
UpdateMetadataRequest( RequestConfig.Builder().apply {
    path = "v1/mobile/force-update-metadata-fetch"
    multipart()
    post()
} ) {

    private class UpdateMetadataRequest(builder: RequestConfig.Builder) : RequestConfig<RemoteUpdateMetadata>{
        override val isMultipart: Boolean = builder.multipart
        // Multipart requests read the bare payload; all others read the wrapped response body
        override val requestType: TypeInfo = when(isMultipart){
            true -> typeInfo<RemoteUpdateMetadata>()
            else -> typeInfo<PomeloNetworkResponseBody<RemoteUpdateMetadata>>()
        }
        /**
         * Uses the same RemoteUpdateMetadata type argument as requestType, so both types describe
         * the same payload inside the paged wrapper.
         */
        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<RemoteUpdateMetadata>>()
        override val type: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
        override val path: String = builder.path ?: throw IllegalStateException("should provide path")
        /**
         * No body is assigned in the builder, so this holds whatever value the builder starts
         * with.
         */
        override val body: Any? = builder.body
        override val params: Map<String, Any> = builder.params ?: emptyMap()
        override val headers: Map<String, String> = builder.headers ?: emptyMap()
        override val isRetryable: Boolean = builder.isRetryable
        override val contentType: ContentType = builder.contentType
    }
}
