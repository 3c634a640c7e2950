package app.state2

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ObservableStateImpl<T : Any>(
    initialValue: T
) : ObservableState<T>() {
    // Replaced as a whole on each change, so notifying walks a snapshot.
    private var observers = emptySet<(T) -> Unit>()

    override var value: T by ObservableValueDelegate(initialValue)

    override fun subscribe(observer: (T) -> Unit) {
        observers += observer
        // Each new subscriber immediately receives the current value.
        observer(value)
    }

    override fun unsubscribe(observer: (T) -> Unit) {
        observers -= observer
    }

    private inner class ObservableValueDelegate(
        initialValue: T
    ) : ObservableProperty<T>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: T,
            newValue: T
        ) {
            // Fires on every assignment, even when newValue equals oldValue.
            observers.forEach { it(newValue) }
        }
    }
}
