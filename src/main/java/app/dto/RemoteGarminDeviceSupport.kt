/*
 * Serializable record of which logging and battery features a Garmin device type supports, with
 * one Boolean flag for each feature.
 */
package app.dto

import app.model.DeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.dto.RemoteGarminDeviceSupport")
data class RemoteGarminDeviceSupport (
    @Serializable(with = GarminDeviceTypeSerializer::class)
    val deviceType: DeviceType,
    val accelerometerLoggingSupported: Boolean,
    val respirationLoggingSupported: Boolean,
    @SerialName("pulseOxxloggingSupported")
    val pulseOxLoggingSupported: Boolean,
    val batteryPercentageSupported: Boolean
)
