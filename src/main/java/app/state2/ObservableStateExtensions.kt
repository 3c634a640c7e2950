package app.state2

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe
import kotlin.reflect.KProperty

/**
 * Lets a Value back a read-only `by` property; every read returns the current value.
 */
public operator fun <T : Any> Value<T>.getValue(
    thisRef: Any?,
    property: KProperty<*>
): T = value

public fun <T : Any> Value<T>.observeWithLifecycle(
    lifecycle: Lifecycle,
    mode: LifecycleObserveMode = LifecycleObserveMode.START_STOP,
    observer: (T) -> Unit
) {
    // Each mode subscribes on entering a state and unsubscribes on the matching exit, so observer
    // reattaches on every cycle.
    when (mode) {
        LifecycleObserveMode.CREATE_DESTROY -> lifecycle.subscribe(
            onCreate = { subscribe(observer) },
            onDestroy = { unsubscribe(observer) }
        )

        LifecycleObserveMode.START_STOP -> lifecycle.subscribe(
            onStart = { subscribe(observer) },
            onStop = { unsubscribe(observer) }
        )

        LifecycleObserveMode.RESUME_PAUSE -> lifecycle.subscribe(
            onResume = { subscribe(observer) },
            onPause = { unsubscribe(observer) }
        )
    }
}
