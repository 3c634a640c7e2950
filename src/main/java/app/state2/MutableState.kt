package app.state2

/**
 * Callers see only the ObservableState type, never the internal implementation class.
 */
public fun <T : Any> mutableStateOf(initialValue: T): ObservableState<T> =
    ObservableStateImpl(initialValue)
