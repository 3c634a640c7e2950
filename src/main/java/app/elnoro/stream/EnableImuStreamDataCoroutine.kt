/*
 * Subscribes to IMU data at the configured rate, sending the subscribe result to the service's
 * result handler and data to processEventBatch.
 */
package app.elnoro.stream

import app.model.TaskExtraConfig

class EnableImuStreamDataCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val config: TaskExtraConfig.ElnoroStreamConfig,
) {
    suspend operator fun invoke() {
        service.elnoroService.subscribeImu(
            config.imuHz,
            service::subscribeResultHandler,
            service::processEventBatch,
        )
    }
}
