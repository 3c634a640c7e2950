/*
 * Function object that hands each RRI sample to handleStreamEvent, the same target
 * EnableAllRriDataRef uses.
 */
package app.elnoro.stream

import app.model.SensorSample.RriSample as ElnoroRRI

class RriDataHandlerRef(private val service: ShareElnoroStreamDataService) : (ElnoroRRI) -> Unit {
    override fun invoke(rriSample: ElnoroRRI) {
        service.handleStreamEvent(rriSample)
    }
}
