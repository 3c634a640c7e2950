/*
 * Function object that hands each received BBI sample to the service's handleStreamRequest.
 */
package app.elnoro.stream

import app.model.SensorSample.BbiSample as BBI

class BbiDataHandlerRef(private val service: ShareElnoroStreamDataService) : (BBI) -> Unit {
    override fun invoke(bbiSample: BBI) {
        service.handleStreamRequest(bbiSample)
    }
}
