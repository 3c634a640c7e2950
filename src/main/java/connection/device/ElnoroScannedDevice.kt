/*
 * Immutable data holder with value equality; rssi defaults to null.
 */
package connection.device

data class ElnoroScannedDevice(
    val serial: String,
    val identifier: String,
    val rssi: Int? = null,
)
