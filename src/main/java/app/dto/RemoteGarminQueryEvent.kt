/*
 * Serializable batch in which one timezone and set of device type and version strings apply to
 * every query entry in its list.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteGarminQueryEvent(
    val timezone: String,
    val garminDeviceType: String,
    val mobileDeviceType: String,
    val mobileDeviceVersion: String,
    val queryEventDataList: List<RemoteGarminQueryEventData>,
)
