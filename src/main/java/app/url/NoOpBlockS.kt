package app.url

import io.ktor.client.request.HttpRequestBuilder
import kotlin.jvm.internal.Lambda

/**
 * Does nothing, but the cast still throws for any argument that is not HttpRequestBuilder.
 */
object NoOpBlockS : Lambda<Any?>(1), (Any?) -> Any? {
    fun configure(service: HttpRequestBuilder) {
    }

    override fun invoke(value: Any?) = configure(value as HttpRequestBuilder)
}
