/*
 * Adds a map operator to Decompose Value that returns a derived value.
 */
package flow.map

import com.arkivanov.decompose.value.Value

fun <T : Any, R : Any> Value<T>.map(mapper: (T) -> R): Value<R> {
    return MappedFlow(this, mapper)
}
