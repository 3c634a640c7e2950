/*
 * Reads device info once from the Garmin service and dispatches it into a TestDeviceStore executor
 * scope as a DeviceInfoUpdated message.
 */
package widgets2

import app.elnoro.stream.GarminService
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import widgets2.TestDeviceStore.Msg
import widgets2.TestDeviceStore.State

suspend fun fetchDeviceInfo(
    service: GarminService,
    emitter: CoroutineExecutorScope<State, Msg, Nothing, Unit>
) {
    // If this call throws, the exception reaches the caller and nothing is dispatched.
    val deviceInfo = service.readDeviceInfo()
    emitter.dispatch(Msg.DeviceInfoUpdated(deviceInfo))

}
