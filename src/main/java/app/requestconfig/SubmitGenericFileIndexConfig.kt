/*
 * Describes the request that reports an uploaded generic file's index, with the single input
 * object as the body. The outer data class hands every RequestConfig member to a private object
 * built from a configured RequestConfig.Builder. Each field is read once, when that object is
 * constructed. Method, params and headers fall back to defaults when they were left unset.
 */
package app.requestconfig

import app.model.GenericUploadFileInputWithUrl
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage
import io.ktor.http.ContentType

data class SubmitGenericFileIndexConfig(
    val genericUploadFileInputWithUrl: GenericUploadFileInputWithUrl
) : RequestConfig<Unit> by SubmitGenericFileIndexRequest(
    RequestConfig.Builder().apply {
        path = "v1/mobile/submit_generic_file_uploaded_index"
        multipart()
        body = genericUploadFileInputWithUrl
        post()
    }
)
{
    private class SubmitGenericFileIndexRequest(builder: RequestConfig.Builder) : RequestConfig<Unit> {
        override val isMultipart: Boolean = builder.multipart
        // Multipart requests read the bare payload; all others read the wrapped response body
        override val requestType: TypeInfo = when(isMultipart){
            true -> typeInfo<Unit>()
            else -> typeInfo<PomeloNetworkResponseBody<Unit>>()
        }
        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()
        /**
         * The whole apply block, including post(), runs before this line reads the builder, so an
         * unset method here means GET.
         */
        override val type: RequestConfig.HttpMethod = builder.method ?: RequestConfig.HttpMethod.GET
        override val path: String = builder.path ?: throw IllegalStateException("should provide path")
        override val body: Any? = builder.body
        /**
         * A null params map becomes an empty map, so callers never see null.
         */
        override val params: Map<String, Any> = builder.params ?: emptyMap()
        override val headers: Map<String, String> = builder.headers ?: emptyMap()
        override val isRetryable: Boolean = builder.isRetryable
        override val contentType: ContentType = builder.contentType
    }
}
