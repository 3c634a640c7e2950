package develop.store

import app.device.state.DeviceState
import app.elnoro.stream.NativeElnoroService

/**
 * Turns off the sensor's logging; success goes to [onResult], a failure's state to [onError].
 */
internal suspend fun unpairCoroutine(
    elnoroService: NativeElnoroService,
    onResult: (Boolean) -> Unit,
    onError: (DeviceState?) -> Unit,
) {
    elnoroService.disableBbiLog { success, state ->
        if (success) onResult(success) else onError(state)
    }
}
