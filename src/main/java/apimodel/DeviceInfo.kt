/*
 * Serializable record of a device's names, serials, version strings and address list; as a plain
 * class, it gets no generated equals or copy.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
class DeviceInfo(
    val manufacturerName: String?,
    val brandName: String?,
    val productName: String?,
    val variant: String?,
    val design: String?,
    val hwCompatibilityId: String?,
    val serial: String?,
    val pcbaSerial: String?,
    val sw: String?,
    val hw: String?,
    val additionalVersionInfo: String?,
    val apiLevel: String?,
    val addressInfo: List<AddressInfo>
)
