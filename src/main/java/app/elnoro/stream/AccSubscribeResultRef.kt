/*
 * Function object that relays a subscription outcome (the stream type and a success flag) to
 * subscribeResultHandler.
 */
package app.elnoro.stream

import apimodel.StreamDataType

class AccSubscribeResultRef(private val service: ShareElnoroStreamDataService) : (StreamDataType, Boolean) -> Unit {

    override fun invoke(streamData: StreamDataType, result: Boolean) {
        service.subscribeResultHandler(streamData, result)
    }
}
