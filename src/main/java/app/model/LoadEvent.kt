/*
 * Represents a load as pending, failed with a device error, reporting numeric progress, or
 * completed.
 */
package app.model

import app.device.state.DeviceError

sealed interface LoadEvent {

    object Pending : LoadEvent
    data class DidFail(val error: DeviceError) : LoadEvent
    data class DidReceiveProgress(val progress: Double) : LoadEvent
    object Completed : LoadEvent

}
