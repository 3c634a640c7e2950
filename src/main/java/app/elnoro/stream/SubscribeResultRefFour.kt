/*
 * Function object that forwards a subscription's stream type and success flag, unchanged, to
 * subscribeResultHandler.
 */
package app.elnoro.stream

import apimodel.StreamDataType

class SubscribeResultRefFour(private val service: ShareElnoroStreamDataService) : (StreamDataType, Boolean) -> Unit {
    override fun invoke(streamData: StreamDataType, result: Boolean) {
        service.subscribeResultHandler(streamData, result)
    }
}
