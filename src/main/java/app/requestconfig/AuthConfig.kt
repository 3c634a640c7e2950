package app.requestconfig

import app.dto.RemoteAuthTokenInfo
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.Serializable
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage
import io.ktor.http.ContentType

data class AuthConfig(val loginCode: String) : RequestConfig<RemoteAuthTokenInfo> {

    @Serializable
    data class Body(
        val loginCode: String
    )

    /**
     * Built once when AuthConfig is created. Every override forwards here, so only loginCode
     * varies between instances.
     */
    private val delegate: RequestConfig<RemoteAuthTokenInfo> = with(RequestConfig.RequestConfigBuilder<RemoteAuthTokenInfo>()) {
        path("v2/mobile/participant-authenticate")
        post()
        /**
         * Wrapping the code in Body serializes it as an object with a loginCode field, not a bare
         * string.
         */
        body(Body(loginCode))
        RequestConfigImpl(this)
    }

    override fun getHeaders(): Map<String, String> = delegate.getHeaders()

    override val requestType: TypeInfo
        get() = delegate.requestType

    override fun isSecure(): Boolean = delegate.isSecure()

    override val responseType: TypeInfo
        get() = delegate.responseType

    override fun isFollowRedirects(): Boolean = delegate.isFollowRedirects()

    override fun getBody(): Any? = delegate.getBody()

    override fun getContentType(): ContentType = delegate.getContentType()

    override fun getParams(): Map<String, Any> = delegate.getParams()

    override fun getType(): RequestConfig.HttpMethod = delegate.getType()

    override fun getPath(): String = delegate.getPath()


    internal class RequestConfigImpl(
        builder: RequestConfig.RequestConfigBuilder<RemoteAuthTokenInfo>
    ) :
        RequestConfig<RemoteAuthTokenInfo> {

        // Must stay above responseType, whose initializer reads it through isSecure(). Moved
        // below, it would still read false.
        private val secure: Boolean = builder.isSecure

        // Secure requests yield the plain payload; others come wrapped in a response body.
        override val responseType: TypeInfo =
            if (isSecure()) {
                typeInfo<RemoteAuthTokenInfo>()
            } else {
                typeInfo<PomeloNetworkResponseBody<RemoteAuthTokenInfo>>()
            }

        override val requestType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<RemoteAuthTokenInfo>>()

        // Falls back to GET when the builder holds no method.
        private val httpMethod: RequestConfig.HttpMethod = builder.httpMethod ?: RequestConfig.HttpMethod.GET

        // Throws while AuthConfig is being constructed if no path was set.
        private val urlPath: String = builder.path ?: throw IllegalStateException("should provide path")

        private val requestBody: Any? = builder.body

        // A missing map becomes empty, so getParams and getHeaders never return null.
        private val requestParams: Map<String, Any> = builder.params ?: emptyMap()

        private val requestHeaders: Map<String, String> = builder.headers ?: emptyMap()

        private val followRedirects: Boolean = builder.followRedirects

        private val requestContentType: ContentType = builder.contentType()

        override fun isSecure(): Boolean = secure

        /**
         * The type of the request to execute.
         */
        override fun getType(): RequestConfig.HttpMethod {
            return httpMethod
        }

        /**
         * The url path.
         */
        override fun getPath(): String {
            return urlPath
        }

        /**
         * body of _your_ request.
         */
        override fun getBody(): Any? {
            return requestBody
        }

        /**
         * A set of key value pairs sent with the request.
         */
        override fun getParams(): Map<String, Any> {
            return requestParams
        }

        /**
         * request Headers
         */
        override fun getHeaders(): Map<String, String> {
            return requestHeaders
        }

        /**
         * The content type to send the body in.
         */
        override fun getContentType(): ContentType {
            return requestContentType
        }
        override fun isFollowRedirects(): Boolean {
            return followRedirects
        }
    }
}
