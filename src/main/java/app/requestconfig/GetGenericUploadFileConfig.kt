/*
 * Describes an authenticated request that sends a FileUploadInput and expects a
 * GenericUploadFileUrl in the response. At construction the data class configures a
 * RequestConfigBuilder once and passes it to GenericUploadFileSnapshot. The snapshot freezes path,
 * method, body, headers and the other settings. Every RequestConfig property of the outer class
 * forwards to that snapshot. Unlike the submit configs, no method is chosen on the builder.
 */
package app.requestconfig

import app.model.FileUploadInput
import app.model.GenericUploadFileUrl
import app.requestconfig.RequestConfig.HttpMethod
import app.requestconfig.RequestConfig.RequestConfigBuilder
import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

data class GetGenericUploadFileConfig(
    val genericUploadFileInput: FileUploadInput,
): RequestConfig<GenericUploadFileUrl> {

    /**
     * Because no method call is made here, the request type is whatever method the builder already
     * holds, or GET if it holds none.
     */
    private val delegate: RequestConfig<GenericUploadFileUrl> = GenericUploadFileSnapshot(RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/get_generic_file_upload_url")
        withAuth()
        body(genericUploadFileInput)
        build()
    })

    override val isMultipart: Boolean
        get() = delegate.isMultipart
    override val bodyType: TypeInfo
        get() = delegate.bodyType
    override val responseType: TypeInfo
        get() = delegate.responseType
    override val type: HttpMethod
        get() = delegate.type
    override val path: String
        get() = delegate.path
    override val body: Any?
        get() = delegate.body
    override val params: Map<String, Any>
        get() = delegate.params
    override val headers: Map<String, String>
        get() = delegate.headers
    override val requiresAuth: Boolean
        get() = delegate.requiresAuth
    override val contentType: ContentType
        get() = delegate.contentType

    class GenericUploadFileSnapshot(builder: RequestConfigBuilder): RequestConfig<GenericUploadFileUrl> {

        override val isMultipart: Boolean = builder.multipart
        /**
         * GenericUploadFileUrl flows into both type descriptors. The body type is the bare
         * GenericUploadFileUrl when multipart and is wrapped in the response-body wrapper
         * otherwise. responseType is always the paged wrapper around it.
         */
        override val bodyType: TypeInfo = if (isMultipart) typeInfo<GenericUploadFileUrl>() else typeInfo<PomeloNetworkResponseBody<GenericUploadFileUrl>>()
        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<GenericUploadFileUrl>>()
        override val type = builder.method ?: HttpMethod.GET
        override val path = builder.path ?: throw IllegalStateException("should provide path")
        override val body: Any? = builder.body
        override val params: Map<String, Any> = builder.params ?: emptyMap()
        override val headers: Map<String, String> = builder.headers ?: emptyMap()
        override val requiresAuth: Boolean = builder.withAuth
        override val contentType: ContentType = builder.contentType

    }
}
