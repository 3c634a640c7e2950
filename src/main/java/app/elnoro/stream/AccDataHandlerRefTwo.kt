/*
 * Function object that passes every accelerometer batch, unsplit, to the service's startStreams.
 */
package app.elnoro.stream

import app.model.SensorSample.AccSample

class AccDataHandlerRefTwo(private val service: ShareElnoroStreamDataService) : (List<AccSample>) -> Unit {

    override fun invoke(samples: List<AccSample>) {
        service.startStreams(samples)
    }
}
