package app.url

import hp.g_2
import kotlin.jvm.internal.Lambda

/**
 * Does nothing, but the cast still throws for any argument that is not g_2.
 */
object NoOpBlockK : Lambda<Any?>(1), (Any?) -> Any? {
    fun configure(service: g_2) {
    }

    override fun invoke(value: Any?) = configure(value as g_2)
}
