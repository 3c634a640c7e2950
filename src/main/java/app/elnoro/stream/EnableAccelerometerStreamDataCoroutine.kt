/*
 * Subscribes to accelerometer data at the configured rate, with result and data handler objects
 * each built from the shared service.
 */
package app.elnoro.stream

import app.model.TaskExtraConfig

class EnableAccelerometerStreamDataCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val config: TaskExtraConfig.ElnoroStreamConfig,
) {
    suspend operator fun invoke() {
        service.elnoroService.subscribeAcc(
            config.accHz,
            AccSubscribeResultRef(service),
            AccDataHandlerRefTwo(service),
        )
    }
}
