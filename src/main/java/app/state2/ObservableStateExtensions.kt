/*
 * Adds delegated-property reads and lifecycle-bound subscription to Decompose values.
 */
package app.state2

import com.arkivanov.decompose.Cancellation
import com.arkivanov.decompose.value.ObserveLifecycleMode as LifecycleObserveMode
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe
import kotlin.reflect.KProperty

/**
 * Lets a Value back a read-only delegated property; each read returns the current value.
 */
public operator fun <T : Any> Value<T>.getValue(
    thisRef: Any?,
    property: KProperty<*>
): T = value

/**
 * Subscribes when the lifecycle reaches the mode's entering event and cancels at its paired
 * leaving event, so with the default START_STOP an observer is active only between onStart and
 * onStop.
 */
public fun <T : Any> Value<T>.observeWithLifecycle(
    lifecycle: Lifecycle,
    mode: LifecycleObserveMode = LifecycleObserveMode.START_STOP,
    observer: (T) -> Unit
) {
    var cancellation: Cancellation? = null
    when (mode) {
        LifecycleObserveMode.CREATE_DESTROY -> lifecycle.subscribe(
            onCreate = { cancellation = subscribe(observer) },
            onDestroy = { cancellation?.cancel() }
        )

        LifecycleObserveMode.START_STOP -> lifecycle.subscribe(
            onStart = { cancellation = subscribe(observer) },
            onStop = { cancellation?.cancel() }
        )

        LifecycleObserveMode.RESUME_PAUSE -> lifecycle.subscribe(
            onResume = { cancellation = subscribe(observer) },
            onPause = { cancellation?.cancel() }
        )
    }
}
