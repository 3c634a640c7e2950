package app.elnoro.stream

import app.model.ShareStreamData.GyroSample

/**
 * Function object that passes each gyroscope batch, as one list, to gyroDataHandler.
 */
class GyroDataHandlerRef(private val service: ShareElnoroStreamDataService) : (List<GyroSample>) -> Unit {
    override fun invoke(samples: List<GyroSample>) {
        service.gyroDataHandler(samples)
    }
}
