/*
 * Flags for whether the device is occupied and connected, both false by default.
 */
package app.model

data class DeviceState(
    val deviceOccupied: Boolean = false,
    val deviceConnected: Boolean = false,
) {
    override fun toString(): String {
        return "deviceOccupied: $deviceOccupied, deviceConnected: $deviceConnected"
    }
}
