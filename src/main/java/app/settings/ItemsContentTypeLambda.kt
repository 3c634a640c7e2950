/*
 * Maps a row index to its element in items and returns contentTypeSelector's result for that
 * element.
 */
package app.settings

import kotlin.jvm.internal.Lambda

class ItemsContentTypeLambda(
    val contentTypeSelector: (Any?) -> Any?,
    val items: List<Any?>,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(index: Any?): Any? =
        contentTypeSelector.invoke(items[(index as Number).toInt()])
}
