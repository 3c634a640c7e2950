/*
 * Function object, given by enableAllStreams as the RRI data callback, that hands each sample to
 * handleStreamEvent.
 */
package app.elnoro.stream

import app.model.SensorSample.RriSample as ElnoroRRI

class EnableAllRriDataRef(private val service: ShareElnoroStreamDataService) : (ElnoroRRI) -> Unit {
    override fun invoke(rriSample: ElnoroRRI) {
        service.handleStreamEvent(rriSample)
    }
}
