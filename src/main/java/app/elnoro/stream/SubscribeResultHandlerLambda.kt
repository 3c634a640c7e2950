/*
 * Handles a successful subscription: resets the shared retry counter, marks this stream type
 * answered in subscribedStreams, and emits StartedSuccess once all entries are true.
 */
package app.elnoro.stream

import apimodel.StreamDataType
import kotlinx.coroutines.CoroutineScope

class SubscribeResultHandlerLambda(
    private val serviceInstance: ShareElnoroStreamDataService,
    private val streamDataType: StreamDataType
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Resetting here restarts the failure handler's cycle of StartFailed notifications.
        serviceInstance.retryCount = 0

        val streamDataTypes = serviceInstance.subscribedStreams.keys

        // Only keys already present are updated; an unregistered type is never added to the map.
        for (type in streamDataTypes) {

            if (type == streamDataType) {
                serviceInstance.subscribedStreams[type] = true
            }


        }

        // Success is reported only once every subscribed stream has answered.
        if (serviceInstance.subscribedStreams.values.all { it == true }) {
            serviceInstance.streamState.emit(StreamState.StartedSuccess)

        }
    }
}
