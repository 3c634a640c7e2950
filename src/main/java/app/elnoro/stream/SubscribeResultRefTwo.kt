/*
 * Function object that hands the stream type and success flag of a subscription attempt to
 * subscribeResultHandler.
 */
package app.elnoro.stream

import apimodel.StreamDataType

class SubscribeResultRefTwo(private val service: ShareElnoroStreamDataService) : (StreamDataType, Boolean) -> Unit {
    override fun invoke(streamData: StreamDataType, result: Boolean) {
        service.subscribeResultHandler(streamData, result)
    }
}
