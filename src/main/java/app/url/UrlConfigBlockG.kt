/*
 * Sets the first URLBuilder's protocol to HTTPS without touching the port, so any port set earlier
 * stays as it was.
 */
package app.url

import kotlin.jvm.internal.Lambda
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol

object UrlConfigBlockG : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    fun configureUrl(
        url: URLBuilder,
        it: URLBuilder,
    ) {
        url.protocol = URLProtocol.HTTPS
    }

    override fun invoke(
        url: Any?,
        it: Any?,
    ) = configureUrl(url as URLBuilder, it as URLBuilder)
}
