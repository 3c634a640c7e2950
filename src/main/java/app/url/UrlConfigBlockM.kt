package app.url

import kotlin.jvm.internal.Lambda
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

object UrlConfigBlockM : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    fun configureUrl(
        url: URLBuilder,
        it: URLBuilder,
    ) {
        url.protocol = URLProtocol.HTTPS
        // The port is read from the protocol set above, so these lines keep this order.
        url.port = url.protocol.defaultPort
    }

    override fun invoke(
        url: Any?,
        it: Any?,
    ) = configureUrl(url as URLBuilder, it as URLBuilder)
}
