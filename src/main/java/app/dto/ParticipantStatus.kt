/*
 * Holds a participant's device, phone and app status as a kotlinx-serializable value; nullable
 * fields allow absent device details.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The annotated serial name, not the Kotlin class path, identifies this type when serialized.
 */
@Serializable
@SerialName("com.ralvilin.dto.ParticipantStatus")
data class ParticipantStatus(
    val timezone: String,
    val deviceType: String?,
    val deviceBatteryPercentage: Float?,
    val deviceFirmware:  String?,
    val deviceUUID:  String?,
    val deviceMac:  String?,
    val unixTimestampLastAppOpen: Long?,
    val unixTimestampLastGarminDeviceSync: Long?,
    val mobileType: String,
    val mobileOsVersion: String,
    val appVersion: String,
)
