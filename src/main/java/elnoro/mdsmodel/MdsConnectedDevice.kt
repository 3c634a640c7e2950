/*
 * Data types for the sensor library's connected-devices reports: a report holds an optional
 * serial, connection and device info, and the device info takes one of two firmware-specific
 * forms.
 */
package elnoro.mdsmodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One report of the sensor library's connected-devices resource. */
data class MdsConnectedDevice(
    val serial: String?,
    val connection: MdsConnection?,
    val deviceInfo: MdsDeviceInfo?
)

/**
 * The SerialName annotations map the fields to the uppercase UUID and Type JSON keys.
 */
@Serializable
data class MdsConnection(@SerialName("UUID") val uuid: String, @SerialName("Type") val type: String)

data class MdsAddressInfo(val name: String, val address: String)

sealed interface MdsDeviceInfo {
    val serial: String
    val productName: String
    val swVersion: String
}
