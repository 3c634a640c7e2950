/*
 * Describes one scanned device; rssi defaults to null, but bonded defaults to false.
 */
package app.model

data class ScannedDeviceInfo(
    val type: DeviceType,
    val identifier: String,
    val displayName: String,
    val rssi: Int? = null,
    val bonded: Boolean? = false,
    val nativeReference: Any,
    val iconResourceId: Int
)
