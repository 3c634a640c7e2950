/*
 * Creates a nested state dispatcher under a key of this StateKeeper, restoring from and saving
 * into that key. It drops the registration on lifecycle destroy, and with a null lifecycle the key
 * stays registered.
 */
package app.state

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher

fun StateKeeper.registerStateKeeper(
    key: String,
    lifecycle: Lifecycle?,
): StateKeeperDispatcher {
    val dispatcher =
        StateKeeperDispatcher(
            savedState = consume(key, SerializableContainer.serializer()),
        )

    // The lambda defers saving, so the dispatcher's state is collected only when the parent saves.
    register(key, SerializableContainer.serializer()) { dispatcher.save() }
    lifecycle?.subscribe(
        object : Lifecycle.Callbacks {
            override fun onDestroy() {
                this@registerStateKeeper.unregister(key)
            }
        },
    )

    return dispatcher
}
