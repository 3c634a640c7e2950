package app.elnoro.stream

import app.device.state.DeviceState
import app.model.PairedElnoroDevice
import apimodel.LoggingConfig

/**
 * Starts pairing and forwards the result to the provided callback.
 */
suspend fun enableLogInnerCoroutine(
    service: NativeElnoroService,
    device: PairedElnoroDevice,
    loggingConfig: LoggingConfig,
    callback: (Boolean, DeviceState?) -> Unit
) {
    // The pairing outcome goes straight to the caller's callback, with no handling here.
    service.deviceOperation.pairDevice(device.serial, loggingConfig, callback)
}
