package widgets2

import app.elnoro.stream.GarminService
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.DeviceStore.Event2
import widgets2.DeviceStore.State

suspend fun fetchDeviceInfo(
    service: GarminService,
    emitter: CoroutineExecutorScope<State, Event2, Nothing, Unit>
) {
    // One read gives one event. If the read throws, nothing is emitted.
    val deviceInfo = service.readDeviceInfo()
    emitter.dispatch(Event2.DeviceInfoUpdated(deviceInfo))

}
