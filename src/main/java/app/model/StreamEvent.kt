/*
 * Events of a data stream: either a received reading tagged with its realtime data type, or a
 * failure carrying a DeviceError.
 */
package app.model

import app.device.state.DeviceError

sealed interface StreamEvent {
    data class DataReceived(
        val streamDataType: GarminRealTimeDataType,
        val data: SensorLogData<*, *>,
    ) : StreamEvent {
        override fun toString(): String {
            return "${streamDataType.name} $data"
        }
    }

    data class DidFail(val error: DeviceError) : StreamEvent
}
