/*
 * Describes the participant-authentication request that sends a login code and expects a
 * RemoteAuthTokenInfo. AuthConfig creates one RequestConfigImpl when it is constructed, using a
 * builder set to POST the serializable Body to the authenticate path. Every RequestConfig property
 * then forwards to that instance. RequestConfigImpl copies the builder's values into its own
 * fields and fills absent ones with defaults; its bodyType depends on the secure flag, so field
 * order matters.
 */
package app.requestconfig

import app.dto.RemoteAuthTokenInfo
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.Serializable
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage
import io.ktor.http.ContentType

/**
 * Equality and hashCode come from loginCode alone, because delegate is declared in the class body.
 */
data class AuthConfig(val loginCode: String) : RequestConfig<RemoteAuthTokenInfo> {

    /**
     * Request payload; it carries loginCode as a named field of the body.
     */
    @Serializable
    data class Body(
        val loginCode: String
    )

    /**
     * This is built eagerly, so a missing path would throw while AuthConfig itself is being
     * constructed; here a path is always set.
     */
    private val delegate: RequestConfig<RemoteAuthTokenInfo> = with(RequestConfig.RequestConfigBuilder()) {
        path("v2/mobile/participant-authenticate")
        post()
        body(Body(loginCode))
        /**
         * This is the result of the with block, and it reads the builder only at this point, so
         * every setter call above must come first.
         */
        RequestConfigImpl(this)
    }

    /**
     * Each override reads the delegate on access; its values stay fixed once the delegate exists.
     */
    override val headers: Map<String, String> get() = delegate.headers

    override val bodyType: TypeInfo
        get() = delegate.bodyType

    override val isWrapped: Boolean get() = delegate.isWrapped

    override val responseType: TypeInfo
        get() = delegate.responseType

    override val isAuthenticated: Boolean get() = delegate.isAuthenticated

    override val body: Any? get() = delegate.body

    override val contentType: ContentType get() = delegate.contentType

    override val params: Map<String, Any> get() = delegate.params

    override val type: RequestConfig.HttpMethod get() = delegate.type

    override val path: String get() = delegate.path


    internal class RequestConfigImpl(
        builder: RequestConfig.RequestConfigBuilder
    ) :
        RequestConfig<RemoteAuthTokenInfo> {

        // Must stay above bodyType, whose initializer reads it through isWrapped. Moved
        // below, it would still read false.
        private val secure: Boolean = builder.isSecure

        // Secure requests yield the plain payload; others come wrapped in a response body.
        override val bodyType: TypeInfo =
            if (isWrapped) {
                typeInfo<RemoteAuthTokenInfo>()
            } else {
                typeInfo<PomeloNetworkResponseBody<RemoteAuthTokenInfo>>()
            }

        override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<RemoteAuthTokenInfo>>()

        /**
         * When the builder has no method set, the request falls back to GET.
         */
        private val httpMethod: RequestConfig.HttpMethod = builder.httpMethod ?: RequestConfig.HttpMethod.GET

        /**
         * Throws during construction when no path was given, because there is no default path.
         */
        private val urlPath: String = builder.path ?: throw IllegalStateException("should provide path")

        private val requestBody: Any? = builder.body

        /**
         * Absent params and headers become empty maps, so the getters below never return null.
         */
        private val requestParams: Map<String, Any> = builder.params ?: emptyMap()

        private val requestHeaders: Map<String, String> = builder.headers ?: emptyMap()

        private val followRedirects: Boolean = builder.followRedirects

        private val requestContentType: ContentType = builder.contentType()

        override val isWrapped: Boolean get() = secure

        /**
         * The type of the request to execute.
         */
        override val type: RequestConfig.HttpMethod get() {
            return httpMethod
        }

        /**
         * The url path.
         */
        override val path: String get() {
            return urlPath
        }

        /**
         * body of _your_ request.
         */
        override val body: Any? get() {
            return requestBody
        }

        /**
         * A set of key value pairs sent with the request.
         */
        override val params: Map<String, Any> get() {
            return requestParams
        }

        /**
         * request Headers
         */
        override val headers: Map<String, String> get() {
            return requestHeaders
        }

        /**
         * The content type to send the body in.
         */
        override val contentType: ContentType get() {
            return requestContentType
        }
        override val isAuthenticated: Boolean get() {
            return followRedirects
        }
    }
}
