/*
 * Accepts a String and does nothing, but a non-String argument throws ClassCastException.
 */
package app.settings

import kotlin.jvm.internal.Lambda

object NoOpStringConsumer : Lambda<Any?>(1), (Any?) -> Any? {
    fun consume(it: String) {
    }

    override fun invoke(value: Any?) = consume(value as String)
}
