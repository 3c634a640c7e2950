/*
 * Function object that passes a subscription's stream type and success flag unchanged to the
 * service's subscribeResultHandler.
 */
package app.elnoro.stream

import apimodel.StreamDataType

class SubscribeResultRefThree(private val service: ShareElnoroStreamDataService) : (StreamDataType, Boolean) -> Unit {
    override fun invoke(streamData: StreamDataType, result: Boolean) {
        service.subscribeResultHandler(streamData, result)
    }
}
