/*
 * Forwards each WearableConnectionState from a flow into a TestDeviceStore executor scope as a
 * DeviceStatusUpdated message.
 */
package widgets2

import kotlinx.coroutines.flow.FlowCollector
import app.model.WearableConnectionState
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.TestDeviceStore.Msg
import widgets2.TestDeviceStore.Msg.DeviceStatusUpdated
import widgets2.TestDeviceStore.State

class DeviceStatusCollector<T>(private val emitter: CoroutineExecutorScope<State, Msg, Nothing, Unit>
) : FlowCollector<WearableConnectionState> {
    override suspend fun emit(value: WearableConnectionState) {
        // The text comes from value.name, so a state named Connected gives "Device Connected".
        emitter.dispatch(DeviceStatusUpdated("Device ${value.name}"))
    }

}
