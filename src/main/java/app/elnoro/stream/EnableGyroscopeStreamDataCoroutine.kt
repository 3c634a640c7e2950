/*
 * Subscribes to gyroscope data at the configured rate, sending the subscribe result to the
 * service's result handler and data to processDataBatch.
 */
package app.elnoro.stream

import app.model.TaskExtraConfig

class EnableGyroscopeStreamDataCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val config: TaskExtraConfig.ElnoroStreamConfig,
) {
    suspend operator fun invoke() {
        service.elnoroService.subscribeGyro(
            config.gyroscopeHz,
            service::subscribeResultHandler,
            service::processDataBatch,
        )
    }
}
