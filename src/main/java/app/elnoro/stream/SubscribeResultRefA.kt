/*
 * Adapts subscribeResultHandler on a ShareElnoroStreamDataService into a (StreamDataType, Boolean)
 * callback, forwarding both arguments unchanged.
 */
package app.elnoro.stream

import apimodel.StreamDataType

internal class SubscribeResultRefA(private val receiver: ShareElnoroStreamDataService) :
    (StreamDataType, Boolean) -> Unit {
    override fun invoke(streamType: StreamDataType, success: Boolean) = receiver.subscribeResultHandler(streamType, success)
}
