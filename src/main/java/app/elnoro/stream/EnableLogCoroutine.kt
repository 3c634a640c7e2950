package app.elnoro.stream

import app.device.state.DeviceState
import app.model.PairedElnoroDevice
import apimodel.LoggingConfig

/**
 * Coroutine body used while enabling log data: connects first when [gbgPairing] is set,
 * otherwise pairs the device with the logging configuration directly.
 */
suspend fun enableLogCoroutine(
    service: NativeElnoroService,
    gbgPairing: Boolean,
    device: PairedElnoroDevice,
    loggingConfig: LoggingConfig,
    callback: (Boolean, DeviceState?) -> Unit
) {
    if (gbgPairing) {
        // EnableLogCallback pairs with the same config once connect reports, then forwards to the
        // final callback.
        service.deviceOperation.connect(
            device.serial,
            EnableLogCallback(service, device, loggingConfig, callback)
        )
    } else {
        service.deviceOperation.pairDevice(device.serial, loggingConfig, callback)
    }
}
