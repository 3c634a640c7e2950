/*
 * Emits Starting, then subscribes the streams configured for the task, emitting StartFailed if
 * subscribing throws a DeviceState.
 */
package app.elnoro.stream

import app.device.state.DeviceState
import app.model.StreamTask
import kotlinx.coroutines.CoroutineScope

class StartStreamDataTaskCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val task: StreamTask,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            service.streamState.emit(StreamState.Starting)
            service.subscribeConfiguredStreams(task.config)
        } catch (e: DeviceState) {
            service.streamState.emit(StreamState.StartFailed)
        }
    }
}
