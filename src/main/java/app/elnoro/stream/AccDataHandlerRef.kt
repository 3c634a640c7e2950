/*
 * Function object that hands each accelerometer batch, as one list, to the service's startStreams.
 */
package app.elnoro.stream

import app.model.SensorSample.AccSample

class AccDataHandlerRef(private val service: ShareElnoroStreamDataService) : (List<AccSample>) -> Unit {
    override fun invoke(samples: List<AccSample>) {
        service.startStreams(samples)
    }
}
