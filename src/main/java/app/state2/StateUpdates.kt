/*
 * Replaces the value with a reducer's result computed from it.
 */
package app.state2

import com.arkivanov.decompose.value.MutableValue as ObservableState

fun <T : Any> ObservableState<T>.update(reducer: (T) -> T) {
    value = reducer(value)
}
