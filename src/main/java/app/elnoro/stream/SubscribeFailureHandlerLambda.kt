/*
 * Handles a failed subscription: bumps the service's shared retry counter, retries the same stream
 * type, and periodically emits StartFailed on streamState.
 */
package app.elnoro.stream

import apimodel.StreamDataType
import exception.StreamException
import kotlinx.coroutines.CoroutineScope

class SubscribeFailureHandlerLambda(
    private val serviceInstance: ShareElnoroStreamDataService,
    private val streamDataType: StreamDataType,
    private val failureCountForNotification: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {


        // Incremented before the retry, so this attempt counts even when the retry throws.
        serviceInstance.retryCount++
        try {
            serviceInstance.retrySubscribeStream(streamDataType)
        } catch (e: StreamException) {
            // A failed retry still counts toward the StartFailed signal below.
        }

        // With failureCountForNotification 3, StartFailed fires on the 3rd, 6th, 9th failure; a
        // value of zero makes this remainder throw ArithmeticException.
        if (serviceInstance.retryCount % failureCountForNotification == 0) {
            serviceInstance.streamState.emit(StreamState.StartFailed)
        }
    }
}
