/*
 * Makes a binder's start and stop follow an Essenty lifecycle; the imported binder and mode types
 * are used under local aliases.
 */
package lifecycle

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.binder.Binder as LifecycleComponent
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode as LifecycleMode

// Starts and stops the component on the pair of lifecycle events selected by mode.
fun LifecycleComponent.bindLifecycle(lifecycle: Lifecycle, mode: LifecycleMode): LifecycleComponent {
    // For START_STOP and RESUME_PAUSE these events can recur, so start and stop may each be called
    // more than once.
    when (mode) {
        LifecycleMode.CREATE_DESTROY -> lifecycle.subscribe(onCreate = this::start, onDestroy = this::stop)
        LifecycleMode.START_STOP -> lifecycle.subscribe(onStart = this::start, onStop = this::stop)
        LifecycleMode.RESUME_PAUSE -> lifecycle.subscribe(onResume = this::start, onPause = this::stop)
    }
    // Returns the receiver so the call can be chained.
    return this
}
