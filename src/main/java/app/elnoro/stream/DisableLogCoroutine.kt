package app.elnoro.stream

import app.device.state.DeviceState
import app.model.PairedElnoroDevice

/**
 * Coroutine body used while disabling log data: connects first when [gbgPairing] is set,
 * otherwise reports success right away.
 */
suspend fun disableLogCoroutine(
    service: NativeElnoroService,
    gbgPairing: Boolean,
    device: PairedElnoroDevice,
    callback: (Boolean, DeviceState?) -> Unit
) {
    // With pairing, connect reports the outcome; without it, success is reported at once with a
    // null state.
    if (gbgPairing) {
        service.deviceOperation.connect(device.serial, callback)
    } else {
        callback.invoke(true, null)
    }
}
