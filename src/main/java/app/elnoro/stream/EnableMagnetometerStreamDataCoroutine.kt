/*
 * Subscribes to the magnetometer stream at the rate from the task's stream config, passing the
 * shared stream service's result handler and batch filter as callbacks.
 */
package app.elnoro.stream

import app.model.TaskExtraConfig

class EnableMagnetometerStreamDataCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val config: TaskExtraConfig.ElnoroStreamConfig,
) {
    suspend operator fun invoke() {
        service.elnoroService.subscribeMagneto(
            config.magnetometerHz,
            service::subscribeResultHandler,
            service::processFilterBatch,
        )
    }
}
