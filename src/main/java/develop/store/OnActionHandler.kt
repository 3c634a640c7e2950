/*
 * Writes each value from the service's device status flow into State.connectionStatus. It is a
 * function over the executor scope and a Unit action, so it can be passed wherever such a handler
 * is expected.
 */
package develop.store

import app.elnoro.stream.NativeElnoroService
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class OnActionHandler(
    private val elnoroService: NativeElnoroService,
) : (CoroutineExecutorScope<DeviceDevelopStore.State, DeviceDevelopStore.State, Nothing, Unit>, Unit) -> Unit {
    override fun invoke(
        onAction: CoroutineExecutorScope<DeviceDevelopStore.State, DeviceDevelopStore.State, Nothing, Unit>,
        action: Unit,
    ) {
        with(onAction) {
            // launchIn(this) ties collection to this launched coroutine's scope, and each emission
            // copies the current state() so other fields are kept.
            launch {
                // Mirror every device status change into the state
                elnoroService
                    .observeDeviceStatus()
                    .onEach { v ->
                        dispatch(state().copy(connectionStatus = v))
                    }.launchIn(this)
            }
        }
    }
}
