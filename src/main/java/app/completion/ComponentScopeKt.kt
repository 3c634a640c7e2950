package app.completion

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

// Scope on the main dispatcher that is cancelled when the lifecycle is destroyed
fun LifecycleOwner.componentScope(): CoroutineScope {
    // Main.immediate runs work at once when already on the main thread.
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    lifecycle.subscribe(
        object : Lifecycle.Callbacks {
            // A cancelled scope cannot be reused, so launches after destroy do nothing.
            override fun onDestroy() {
                scope.cancel()
            }
        }
    )
    return scope
}
