/*
 * Reacts to each wearable connection-state change by logging it, then enabling the service's data
 * stream or pausing it.
 */
package app.elnoro.stream

import logging.AppLogger
import app.model.WearableConnectionState as ConnectionState

class ObserveDeviceStatusLambda(
    private val serviceInstance: ShareElnoroStreamDataService
) : suspend (ConnectionState) -> Unit {


    override suspend fun invoke(status: ConnectionState) {

        AppLogger.log("observeDeviceStatusThenTakeAction: ${status}")

        // Only Connected and Disconnected trigger an action; any other state is just logged.
        when (status) {
            ConnectionState.Connected -> serviceInstance.enableDataStream()
            ConnectionState.Disconnected -> {
                serviceInstance.pauseStream()
            }
            else -> {}
        }


    }
}
