package widgets2

import kotlinx.coroutines.flow.FlowCollector
import app.model.ConnectionState2
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.TestDeviceStore.Msg2
import widgets2.TestDeviceStore.Msg2.DeviceStatusUpdated
import widgets2.TestDeviceStore.State

class DeviceStatusCollector<T>(private val emitter: CoroutineExecutorScope<State, Msg2, Nothing, Unit>
) : FlowCollector<ConnectionState2> {
    /**
     * Each connection state becomes one status line. A state named X gives "Device X".
     */
    override suspend fun emit(value: ConnectionState2) {
        emitter.dispatch(DeviceStatusUpdated("Device ${value.name}"))
    }

}
