/*
 * Creates an observable value backed by the local implementation.
 */
package app.state2

import com.arkivanov.decompose.value.MutableValue as ObservableState

public fun <T : Any> mutableStateOf(initialValue: T): ObservableState<T> =
    ObservableStateImpl(initialValue)
