package app.state2

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import wb.j_2

internal class ObservableStateImpl<T : Any>(
    initialValue: T
) : ObservableState<T>() {
    init {
        // Runs before observers and value exist, because initialisers execute in declaration
        // order.
        wb.l_2.a(this)
    }

    private val observers = j_2<T>()

    override var value: T by ObservableValueDelegate(initialValue)

    override fun subscribe(observer: (T) -> Unit) {
        observers.c(observer)
        // Each new subscriber immediately receives the current value.
        observer(value)
    }

    override fun unsubscribe(observer: (T) -> Unit) {
        observers.d(observer)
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
            observers.a(newValue)
        }
    }
}
