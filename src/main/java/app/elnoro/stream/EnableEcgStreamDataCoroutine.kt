/*
 * Subscribes to ECG data at the configured rate, sending the subscribe result to the service's
 * result handler and each sample to its handleStreamStop.
 */
package app.elnoro.stream

import app.model.SensorSample
import app.model.TaskExtraConfig

class EnableEcgStreamDataCoroutine(
    private val service: ShareElnoroStreamDataService,
    private val config: TaskExtraConfig.ElnoroStreamConfig,
) {
    suspend operator fun invoke() {
        service.elnoroService.subscribeEcg(
            config.ecgHz,
            service::subscribeResultHandler,
            { sample: SensorSample.EcgSample -> service.handleStreamStop(sample) },
        )
    }
}
