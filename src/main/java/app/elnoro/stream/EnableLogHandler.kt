/*
 * Acts as a result callback that starts log enabling: each call launches enableLogCoroutine in the
 * service scope with the stored device, config and callback.
 */
package app.elnoro.stream

import app.device.state.DeviceState
import app.model.PairedElnoroDevice
import apimodel.LoggingConfig
import kotlinx.coroutines.launch

/** Handles log enable results and delegates to the coroutine. */
class EnableLogHandler(
    private val service: NativeElnoroService,
    private val device: PairedElnoroDevice,
    private val loggingConfig: LoggingConfig,
    private val callback: (Boolean, DeviceState?) -> Unit
) : (Boolean, DeviceState?) -> Unit {

    /**
     * The Boolean chooses connect-then-pair or direct pairing, and state is ignored.
     */
    override fun invoke(gbgPairing: Boolean, state: DeviceState?) {
        service.scope.launch {
            enableLogCoroutine(service, gbgPairing, device, loggingConfig, callback)
        }
    }
}
