package app.elnoro.stream

import app.model.SensorSample.GyroSample

/**
 * Function object that passes each gyroscope batch, as one list, to processDataBatch.
 */
class GyroDataHandlerRef(private val service: ShareElnoroStreamDataService) : (List<GyroSample>) -> Unit {
    override fun invoke(samples: List<GyroSample>) {
        service.processDataBatch(samples)
    }
}
