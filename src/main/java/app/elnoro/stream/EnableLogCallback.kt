package app.elnoro.stream

import app.device.state.DeviceState
import app.model.PairedElnoroDevice
import apimodel.LoggingConfig
import kotlinx.coroutines.launch

/** Callback used while enabling the log: pairs once the connection attempt has reported back. */
class EnableLogCallback(
    private val service: NativeElnoroService,
    private val device: PairedElnoroDevice,
    private val loggingConfig: LoggingConfig,
    private val callback: (Boolean, DeviceState?) -> Unit
) : (Boolean, DeviceState?) -> Unit {

    /**
     * The connect result and state are ignored, so pairing starts either way.
     */
    override fun invoke(connected: Boolean, state: DeviceState?) {
        // This is launched on the service scope because invoke cannot suspend.
        service.scope.launch {
            enableLogInnerCoroutine(service, device, loggingConfig, callback)
        }
    }
}
