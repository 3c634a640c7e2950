/*
 * Holds a value that notifies its observers after every assignment, even when the new value equals
 * the old one.
 */
package app.state2

import com.arkivanov.decompose.Cancellation
import com.arkivanov.decompose.value.MutableValue as ObservableState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ObservableStateImpl<T : Any>(
    initialValue: T
) : ObservableState<T>() {
    // Replaced as a whole on each change, so notifying walks a snapshot.
    private var observers = emptySet<(T) -> Unit>()

    override var value: T by ObservableValueDelegate(initialValue)

    /**
     * Adds the observer and calls it at once with the current value, so a new subscriber never
     * waits for a change; the returned Cancellation removes it again.
     */
    override fun subscribe(observer: (T) -> Unit): Cancellation {
        observers += observer
        observer(value)
        return object : Cancellation {
            override fun cancel() = unsubscribe(observer)
        }
    }

    fun unsubscribe(observer: (T) -> Unit) {
        observers -= observer
    }

    /**
     * Compares with equals, not identity; e.g. with value 3, compareAndSet(3, 4) stores 4 and
     * notifies, then compareAndSet(3, 5) returns false and changes nothing.
     */
    override fun compareAndSet(expect: T, update: T): Boolean {
        if (value != expect) return false
        value = update
        return true
    }

    private inner class ObservableValueDelegate(
        initialValue: T
    ) : ObservableProperty<T>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: T,
            newValue: T
        ) {
            observers.forEach { it(newValue) }
        }
    }
}
