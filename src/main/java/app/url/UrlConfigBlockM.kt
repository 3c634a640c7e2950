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
        // A is passed a value read from url after B runs, so these calls keep this order.
        url.A(url.o().k())
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) = configureUrl(p1 as URLBuilder, p2 as URLBuilder)
}
