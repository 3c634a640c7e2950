package app.elnoro.stream

import app.model.ShareStreamData
import app.model.TaskExtraConfig

class EnableStreamDataCoroutine7(
    private val service: ShareElnoroStreamDataService,
    private val config: TaskExtraConfig.ElnoroStreamConfig,
) {
    suspend operator fun invoke() {
        // ECG uses a lambda instead of a method reference, and it only forwards each sample.
        service.elnoroService.subscribeEcg(
            config.readEcgHz(),
            service::subscribeResultHandler,
            { sample: ShareStreamData.ECG -> service.ecgDataHandler(sample) },
        )
    }
}
