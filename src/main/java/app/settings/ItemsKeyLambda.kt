/*
 * Turns a row index into the key that keySelector gives for that element of items.
 */
package app.settings

import kotlin.jvm.internal.Lambda

class ItemsKeyLambda(
    val keySelector: (Any?) -> Any,
    val items: List<Any?>,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(index: Any?): Any =
        keySelector.invoke(items[(index as Number).toInt()])
}
