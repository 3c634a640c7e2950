/*
 * Describes the request that submits a list of stream records. The constructor's list is fed into
 * a RequestConfig.Builder, and every RequestConfig member is delegated to a private object copied
 * from that builder. Because the delegate is built in the constructor, each instance gets its own
 * path, body and method values. Those values are fixed once the apply block has finished.
 */
package app.requestconfig

import app.dto.RemoteStreamRecordV3
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage
import io.ktor.http.ContentType

internal data class StreamRecordSubmitConfigV3(
    val streamRecords: List<RemoteStreamRecordV3>,
): RequestConfig<Unit> by StreamRecordSubmitRequest( RequestConfig.Builder().apply {
    path = "v3/mobile/participant-stream-data-submit"
    multipart()
    body = streamRecords
    post()
} )
{
    companion object {
        /**
         * Plain factory: the list becomes the request body as given, and an empty list is not
         * rejected here.
         */
        fun create(dataList: List<RemoteStreamRecordV3>) : StreamRecordSubmitConfigV3 {
            return StreamRecordSubmitConfigV3(streamRecords = dataList)
        }
    }

    private class StreamRecordSubmitRequest(builder: RequestConfig.Builder): RequestConfig<Unit>{
        override val isMultipart: Boolean = builder.multipart

        // Multipart requests read the bare payload; all others read the wrapped response body
        override val requestType: TypeInfo = when(isMultipart){
            true -> typeInfo<Unit>()
            else -> typeInfo<PomeloNetworkResponseBody<Unit>>()
        }
        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()
        /**
         * Falls back to GET when the builder's method was never set.
         */
        override val type: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
        /**
         * Throws when no path was set, which also stops the outer config from being created.
         */
        override val path: String = builder.path ?: throw IllegalStateException("should provide path")
        override val body: Any? = builder.body
        override val params: Map<String, Any> = builder.params ?: emptyMap()
        override val headers: Map<String, String> = builder.headers ?: emptyMap()
        override val isRetryable: Boolean = builder.isRetryable
        override val contentType: ContentType = builder.contentType

    }
}
