/*
 * Turns subscribeResultHandler on a ShareElnoroStreamDataService into a (StreamDataType, Boolean)
 * function value, passing stream type and success through.
 */
package app.elnoro.stream

import apimodel.StreamDataType

internal class SubscribeResultRefB(private val receiver: ShareElnoroStreamDataService) :
    (StreamDataType, Boolean) -> Unit {
    override fun invoke(streamType: StreamDataType, success: Boolean) = receiver.subscribeResultHandler(streamType, success)
}
