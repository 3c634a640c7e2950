/*
 * Represents one change to the connected devices: a device added with its connection, or a device
 * removed by serial.
 */
package connection.device

import apimodel.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable(with = ConnectionChangeSerializer::class)
interface ConnectionChange {
    data class Add(val deviceInfo: DeviceInfo, val connection: Connection) : ConnectionChange
    data class Remove(val serial: String) : ConnectionChange
}
