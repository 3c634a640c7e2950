package app.elnoro.stream

import app.model.ShareStreamData.AccSample

/**
 * Passes the whole accelerometer batch to accDataHandler, just as AccDataHandlerRef does.
 */
class AccDataHandlerRefTwo(private val service: ShareElnoroStreamDataService) : (List<AccSample>) -> Unit {

    override fun invoke(samples: List<AccSample>) {
        service.accDataHandler(samples)
    }
}
