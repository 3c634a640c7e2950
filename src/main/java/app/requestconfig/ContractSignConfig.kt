/*
 * Defines the request settings for the participant contract sign endpoint, whose result type is
 * Unit. A singleton object forwards every RequestConfig member to a private class instance. That
 * instance copies the builder's values once, when the object is first used. The builder here sets
 * the path and marks the call as wrapped and authenticated.
 */
package app.requestconfig

import io.ktor.http.ContentType
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import network.error.PomeloNetworkResponseBody
import network.error.PomeloNetworkResponseBodyWithPage

/**
 * Contract sign request config
 */
object ContractSignConfig : RequestConfig<Unit> by ContractSignRequest(
    RequestConfig.RequestConfigBuilder().apply {
        path("v1/mobile/participant-contract-sign")
        setWrapped()
        setAuthenticated()
    }
)

/**
 * Contract sign request config
 */
private class ContractSignRequest(builder: RequestConfig.RequestConfigBuilder) : RequestConfig<Unit> {

    override val isWrapped = builder.isWrapped

    // Because the call is wrapped, this resolves to the bare Unit type; an unwrapped call would
    // get the PomeloNetworkResponseBody envelope instead.
    override val bodyType = if (isWrapped) typeInfo<Unit>() else typeInfo<PomeloNetworkResponseBody<Unit>>()

    override val responseType: TypeInfo = typeInfo<PomeloNetworkResponseBodyWithPage<Unit>>()

    override val type = builder.type ?: RequestConfig.HttpMethod.GET

    override val path = builder.path ?: error("should provide path")

    override val body: Any? = builder.body

    override val params: Map<String, Any> = builder.params ?: emptyMap()

    override val headers: Map<String, String> = builder.headers ?: emptyMap()

    override val isAuthenticated: Boolean = builder.isAuthenticated

    override val contentType: ContentType = builder.contentType
}
